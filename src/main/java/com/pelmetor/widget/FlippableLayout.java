/*
 * Shows one of two children and flips between them with a two-half 3D rotation about the layout's
 * centre. A flip first turns the layout from its current angle (0 for the front, 180 for the back)
 * to 90. FlipNext then posts SwapViews, which swaps the children's visibility, toggles mSide and
 * turns on from 90 to 180 or 0. onFinishInflate assigns mFront and mBack, so it must run before
 * any flip or setSide. On HONEYCOMB and later, setSide jumps straight to a side by cancelling any
 * animation and setting rotationX.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.pelmetor.animation.Rotate3dAnimation;

/**
 * 3维翻转
 */

public class FlippableLayout extends FrameLayout {

    /**
     * Either SIDE_FRONT or SIDE_BACK; SwapViews multiplies it by -1, so 1 becomes -1 and back
     * again.
     */
    private int mSide = 1;
    private View mFront;
    private View mBack;
    /**
     * Used by setSideProxy on older platforms, where both halves then run with zero duration.
     */
    private static final int ANIM_IMEDIATE_DURATION = 0;
    private static final int ANIM_DURATION = 200;
    private static final float ANIM_ZDEPTH = 80.0f;
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = -1;

    public FlippableLayout(Context context) {
        super(context);
    }

    public FlippableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlippableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlippableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyRotation(int side, float fromDegree, float toDegree, int duration) {
        float centerX = this.getWidth() / 2.0f;
        float centerY = this.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, ANIM_ZDEPTH, true);
        rotation.setDuration(duration);
        // Keeps the layout at the end angle of 90 until SwapViews starts the second half.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener carries the side the flip starts from, which tells SwapViews which way to
        // finish.
        rotation.setAnimationListener(new FlipNext(side, duration));

        startAnimation(rotation);
    }

    private void flip(int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Clears any 180 left by setSideProxy, since the animation now supplies the whole
            // angle.
            setRotationX(0);
        }

        // From the back this turns 180 to 90 and SwapViews finishes 90 to 0; from the front it
        // turns 0 to 90, then 90 to 180.
        applyRotation(mSide, (mSide == SIDE_FRONT ? 0 : 180), 90, duration);
    }

    private void setSideProxy(int side) {
        // Without setRotationX the side can only be changed through the animation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The listener is removed first, so ending the first half cannot post a SwapViews that
            // would change the side again.
            Animation running = getAnimation();
            if (running != null) {
                running.setAnimationListener(null);
            }
            clearAnimation();
            if (side == SIDE_FRONT) {
                mFront.setVisibility(VISIBLE);
                mBack.setVisibility(INVISIBLE);
            }
            else if (side == SIDE_BACK) {
                mBack.setVisibility(VISIBLE);
                mFront.setVisibility(INVISIBLE);
            }
            // At 180, the back child's own 180 from onFinishInflate adds up to a full turn, so the
            // back reads upright.
            setRotationX((side == SIDE_BACK ? 180 : 0));

            mSide = side;
        }
        else {
            if (mSide == side) {
                return;
            }
            flip(ANIM_IMEDIATE_DURATION);
        }
    }

    @Override
    public void addView(View child) {
        // Each overload refuses a third child: with two already hosted the count is 2 and the add
        // throws.
        if (this.getChildCount() > 1) {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (this.getChildCount() > 1) {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (this.getChildCount() > 1) {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (this.getChildCount() > 1) {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (this.getChildCount() > 1) {
            throw new IllegalArgumentException("FlippableLayout can host only 2 direct children");
        }
        super.addView(child, params);
    }

    public void flip() {
        flip(ANIM_DURATION);
    }

    /**
     * During an animated flip this value changes only when SwapViews runs at the halfway point.
     */
    public int getSide() {
        return mSide;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflation adds children through the addView checks, so an inflated layout ends up with
        // exactly two.
        if (this.getChildCount() < 2) {
            throw new IllegalArgumentException("2 child at least");
        }

        mFront = getChildAt(0);
        mBack = getChildAt(1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setRotationX(0);
            mBack.setRotationX(180);
        }

        // Only the front shows at first, matching mSide starting as SIDE_FRONT.
        mBack.setVisibility(View.INVISIBLE);
    }

    public void setSide(int side) {
        setSideProxy(side);
    }

    private class FlipNext implements Animation.AnimationListener {

        final int side;
        final int duration;

        FlipNext(int side, int duration) {
            this.side = side;
            this.duration = duration;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting starts the second half from the message queue after this callback returns,
            // not inside it.
            post(new SwapViews(side, duration));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    private class SwapViews implements Runnable {
        final int side;
        final int duration;

        SwapViews(int side, int duration) {
            this.side = side;
            this.duration = duration;
        }

        @Override
        public void run() {
            float centerX = getWidth() / 2.0f;
            float centerY = getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            if (this.side == SIDE_FRONT) {
                mFront.setVisibility(View.INVISIBLE);
                mBack.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 180, centerX, centerY, ANIM_ZDEPTH, false);
            }
            else {
                mBack.setVisibility(View.INVISIBLE);
                mFront.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, ANIM_ZDEPTH, false);
            }
            // side still holds the side from before the flip, so mSide is toggled here rather than
            // copied from it.
            mSide *= -1;
            rotation.setDuration(duration);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            startAnimation(rotation);
        }
    }

}
