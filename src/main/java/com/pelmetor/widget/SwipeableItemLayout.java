package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Frame holding exactly two children, a content view and a button view; the content slides
 * sideways to uncover the button. The content's left edge moves between 0 (closed) and
 * mMaxSpace2Swipe (fully open).
 */
public class SwipeableItemLayout extends FrameLayout {
    static final String TAG = SwipeableItemLayout.class.getSimpleName();
    private Scroller mScroller;

    private int mContentId;
    private int mButtonId;
    /**
     * Signed open limit for the content's left edge: minus the button width for a right button,
     * plus the width for a left button. Only set in onLayout, so it is 0 before the first layout.
     */
    private int mMaxSpace2Swipe;
    private int mBtnGravity;
    /**
     * Share of the button that moves with the content; 0.5 with a 100 px button puts it 50 px
     * beyond its final spot at rest, and it arrives when the content is fully open.
     */
    private float mOutEdge = 0.5f;  // default.
    private boolean mCanSwipe = true;

    public SwipeableItemLayout(Context context) {
        super(context);
        init(null);
    }

    public SwipeableItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwipeableItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Tells whether the content view can still move in the given direction
     * (positive to the right, negative to the left). */
    public boolean canSwipe(int dirction) {
        if (!mCanSwipe)
            return false;

        View vContent = findViewById(mContentId);
        int leftEdge = vContent.getLeft();
        if (mBtnGravity == Gravity.LEFT)
            return !((leftEdge <= 0 && dirction < 0)
                    || (leftEdge >= mMaxSpace2Swipe && dirction > 0));

        // For a right button: a left edge at or past 0 means there is no room to move right,
        // and one at or below the negative limit means no room to move left.
        boolean left2InLight = (leftEdge >= 0);

        if (left2InLight && dirction > 0)
            return false;   // no space left to swipe right
        else if (leftEdge <= mMaxSpace2Swipe && dirction < 0)
            return false;   // no space left to swipe left
        else
            return true;
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();

        // Each animation frame moves by the difference from the current left edge, because swipe()
        // takes a relative amount, not an absolute position.
        if(mScroller.computeScrollOffset())
        {
            View vContent = findViewById(mContentId);
            int cur = mScroller.getCurrX();
            int now = vContent.getLeft();
            swipe(cur-now);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getButtonGravity() {
        return mBtnGravity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the count is checked; the two children still have to carry the ids given as
        // contentId and buttonId.
        if (getChildCount() != 2)
            throw new IllegalArgumentException("only 2 views allowed.");

        // make the content view is on the top of all the other views,
        // so that it can cover the button view to provide proper swipe effect.
        View vContent = findViewById(mContentId);
        vContent.bringToFront();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View vContent = findViewById(mContentId);
        View vBtn = findViewById(mButtonId);
        // Every layout pass closes the content and hides the button, so a relayout drops any open
        // state without animating.
        vBtn.setEnabled(false);

        // make the content view takes all the width.
        int mMarginVertical = 0;
        vContent.layout(0, 0, getWidth(), vContent.getMeasuredHeight());

        // for simple, only the button width can be used as the swipeable width,
        // and any other space cannot be up for swipe.
        int btnWidth = vBtn.getMeasuredWidth();
        // Any gravity other than RIGHT or LEFT leaves the limit unchanged, and swipe() then
        // ignores every move.
        switch (mBtnGravity) {
            case Gravity.RIGHT:
                mMaxSpace2Swipe = -btnWidth;
                break;
            case Gravity.LEFT:
                mMaxSpace2Swipe = btnWidth;
                break;
        }

        // place the button just beyond the right edge of the view box.
        int btnLeft = getWidth();
        int btnTop = mMarginVertical;
        int btnRight = btnLeft + btnWidth;
        int btnBottom = btnTop + vBtn.getMeasuredHeight();
        vBtn.layout(btnLeft, btnTop, btnRight, btnBottom);
    }

    public void setCanSwipe(boolean canSwipe) {
        mCanSwipe = canSwipe;
        if (!mCanSwipe)
            swipeOff();
    }

    public void swipe(int pixels)
    {
        View vContent = findViewById(mContentId);
        View vBtn = findViewById(mButtonId);

        // Move the content view along with the touch finger.
        int leftBeforeSwipe = vContent.getLeft();
        switch (mBtnGravity) {
            case Gravity.RIGHT:
                // Returns early when the content is already at either end, which also stops the
                // animation from calling swipe() past the limit.
                if ((leftBeforeSwipe >= 0 && pixels > 0)
                        || (leftBeforeSwipe <= mMaxSpace2Swipe && pixels < 0))
                    return;
                int newLeft = leftBeforeSwipe + pixels;

                // make sure the content view does not pass through the max
                // space to be swiped left or right.
                newLeft = (newLeft <= mMaxSpace2Swipe) ? mMaxSpace2Swipe : newLeft;
                newLeft = (newLeft >= 0) ? 0 : newLeft;
                // The button only takes clicks when the content is fully open; both checks can
                // fire only at the exact ends.
                if (newLeft == mMaxSpace2Swipe) {
                    vBtn.setEnabled(true);
                }
                if (newLeft == 0) {
                    vBtn.setEnabled(false);
                }
                vContent.layout(newLeft, vContent.getTop(), newLeft + vContent.getWidth(),
                        vContent.getBottom());

                // make the button view also along with the moving.
                int btnOriginLeft = (int) (getWidth() - vBtn.getWidth() * (1-mOutEdge));
                int btnLeft = (int) (btnOriginLeft + (vContent.getLeft() * mOutEdge + 0.5f));
                vBtn.layout(btnLeft, vBtn.getTop(), btnLeft + vBtn.getWidth(), vBtn.getBottom());
                break;

            case Gravity.LEFT:

                if ((leftBeforeSwipe <= 0 && pixels < 0)
                        || (leftBeforeSwipe >= mMaxSpace2Swipe && pixels > 0))
                    return;
                newLeft = leftBeforeSwipe + pixels;

                // make sure the content view does not pass through the max
                // space to be swiped left or right.
                newLeft = (newLeft >= mMaxSpace2Swipe) ? mMaxSpace2Swipe : newLeft;
                newLeft = (newLeft <= 0) ? 0 : newLeft;
                if (newLeft == mMaxSpace2Swipe) {
                    vBtn.setEnabled(true);
                }
                if (newLeft == 0) {
                    vBtn.setEnabled(false);
                }
                vContent.layout(newLeft, vContent.getTop(), newLeft + vContent.getWidth(),
                        vContent.getBottom());

                // make the button view also along with the moving.
                btnOriginLeft = -(int) (vBtn.getWidth() * mOutEdge);

                btnLeft = (int) (btnOriginLeft + (vContent.getLeft() * mOutEdge + 0.5f));
                vBtn.layout(btnLeft, vBtn.getTop(), btnLeft + vBtn.getWidth(), vBtn.getBottom());
                break;
        }

        // move it back to the end of the edge and out of sight
        // when the content view backed out.
        if (vContent.getLeft() == 0) {
            int btnLeft = getWidth();
            vBtn.layout(btnLeft, vBtn.getTop(), btnLeft + vBtn.getWidth(), vBtn.getBottom());
        }
    }

    public void swipe(int pixels, boolean force)
    {
        // A forced move stops a running open/close animation first, so the finger and the scroller
        // do not both move the content.
        if(force)
        {
            if(!mScroller.isFinished())
                mScroller.abortAnimation();
        }

        swipe(pixels);
    }

    public void swipeOff()
    {
        // Ignored while an animation runs, so a second call cannot restart the scroll from a
        // mid-way position.
        if(!mScroller.isFinished())
            return;

        View vContent = findViewById(mContentId);
        int leftNow = vContent.getLeft();
        if (leftNow == 0)
            return;

        mScroller.startScroll(leftNow, 0, 0-leftNow, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void swipeOn()
    {
        if(!mScroller.isFinished())
            return;

        View vContent = findViewById(mContentId);
        int leftNow = vContent.getLeft();
        if (leftNow == mMaxSpace2Swipe)
            return;

        // The distance given is mMaxSpace2Swipe and not mMaxSpace2Swipe - leftNow; from a
        // half-open -40 with a -100 limit the scroller aims at -140, and swipe() clamps it to
        // -100.
        mScroller.startScroll(leftNow, 0, mMaxSpace2Swipe, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void swipeOnOrOff() {
        View vContent = findViewById(mContentId);
        View vBtn = findViewById(mButtonId);
        int leftNow = Math.abs(vContent.getLeft());
        // Snaps open once the content has moved past half the button width, otherwise closes; 60
        // px of a 100 px button opens.
        if (leftNow > vBtn.getWidth() * 0.5f)
            swipeOn();
        else
            swipeOff();
    }

    private void init(AttributeSet attrs) {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        // Without attributes both ids stay 0 and every lookup through findViewById(0) yields no
        // view.
        if(attrs == null) return;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeableItemLayout);
        mContentId = a.getResourceId(R.styleable.SwipeableItemLayout_contentId, 0);
        mButtonId = a.getResourceId(R.styleable.SwipeableItemLayout_buttonId, 0);
        mBtnGravity = a.getInt(R.styleable.SwipeableItemLayout_btnGravity, Gravity.RIGHT);
        mOutEdge = a.getFloat(R.styleable.SwipeableItemLayout_outEdge, 0.5f);
        a.recycle();

        if (mContentId == 0 || mButtonId == 0)
            throw new IllegalArgumentException("content id and button id not specified.");
    }
}
