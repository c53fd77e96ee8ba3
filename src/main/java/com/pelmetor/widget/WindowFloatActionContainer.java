/*
 * Hosts content in its own floating overlay window that the user can drag around the screen and
 * that snaps to the nearest screen edge on release. show adds the view through the WindowManager,
 * and the first global layout then docks it at the right edge. Touch interception turns raw finger
 * movement into clamped moveIf calls on the shared winLayoutParams. On release or cancel,
 * animateIf drives positionX or positionY through an ObjectAnimator, whose setters write those
 * same params back to the WindowManager. show must run before any positioning method, since they
 * all dereference winLayoutParams.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;

public class WindowFloatActionContainer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener{
    private final static String TAG = "WindowFloatActionContainer";
    private WindowManager windowManager;
    /**
     * Created by show on its first call and reused on later calls; its x and y are the window's
     * top-left offset in pixels and are the one record of the window position.
     */
    private WindowManager.LayoutParams winLayoutParams;
    /**
     * Raw screen coordinates of the gesture: where the finger went down, where it was at the
     * previous event, and where it is now. Raw values are needed because the window moves under
     * the finger, which would shift view-relative coordinates.
     */
    private PointF lastDownPoint = new PointF();
    private PointF lastPosition = new PointF();
    private PointF currentPosition = new PointF();
    private int touchSlopSquare;
    /**
     * Display size captured once in init; all edge clamping and snapping measure against it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Window size that show copies into the layout params; it stays 0 when the view is built
     * through a constructor instead of create.
     */
    private int winLayoutParamsWidth;
    private int winLayoutParamsHeight;
    /**
     * When false, a release does not snap, though animateIf(true) still can.
     */
    private boolean animate = true;

    public WindowFloatActionContainer(Context context) {
        super(context);
        init();
    }

    public WindowFloatActionContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindowFloatActionContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static WindowFloatActionContainer create(Context context, int winLayoutParamsWidth, int winLayoutParamsHeight) {
        final WindowFloatActionContainer container = new WindowFloatActionContainer(context);
        container.winLayoutParamsWidth = winLayoutParamsWidth;
        container.winLayoutParamsHeight = winLayoutParamsHeight;
        return container;
    }

    public static WindowFloatActionContainer create(Context context, int winLayoutParamsWidth, int winLayoutParamsHeight, Boolean animate) {
        final WindowFloatActionContainer container = new WindowFloatActionContainer(context);
        container.winLayoutParamsWidth = winLayoutParamsWidth;
        container.winLayoutParamsHeight = winLayoutParamsHeight;
        container.animate = animate;
        return container;
    }

    /**
     * Squared distance avoids a square root; callers compare it against the squared slop.
     */
    private float distanceSquare(PointF p1, PointF p2) {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
    }

    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Ten times the squared system slop, so a drag starts once the finger has moved about 3.16
        // slops; a slop of 8 px gives 640, roughly 25 px.
        touchSlopSquare = 10 * touchSlop * touchSlop;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Layout only happens once show has attached the view, so winLayoutParams is set by the
        // time the listener fires.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Runs only when snapping is enabled or forced. If the window already touches or passes any
     * edge, it stays put. Otherwise it animates toward the nearest edge, with ties resolved in the
     * order left, right, top, bottom. Example: a 200x200 window at (300, 800) on a 1080x1920
     * screen has distances 300, 580, 800 and 920, so x animates from 300 to 0.
     */
    public void animateIf(boolean enforce) {
        if (!animate && !enforce) {
            return;
        }
        final int rightBoundary = screenWidth - getWidth();
        final int bottomBoundary = screenHeight - getHeight();
        final int distanceToLeft = winLayoutParams.x;
        final int distanceToRight = rightBoundary - winLayoutParams.x;
        final int distanceToTop = winLayoutParams.y;
        final int distanceToBottom = bottomBoundary - winLayoutParams.y;
        final int minDistance = Math.min(Math.min(distanceToLeft, distanceToRight), Math.min(distanceToTop, distanceToBottom));
        if (minDistance <= 0) {
            return;
        }
        // Snap to the nearest screen edge
        ObjectAnimator animator = null;
        if (minDistance == distanceToLeft) {
            // The property name resolves to setPositionX and getPositionX by the animator's naming
            // rule, so each frame goes through updateViewLayout.
            animator = ObjectAnimator.ofInt(this, "positionX", winLayoutParams.x, 0);
        } else if (minDistance == distanceToRight) {
            animator = ObjectAnimator.ofInt(this, "positionX", winLayoutParams.x, rightBoundary);
        } else if (minDistance == distanceToTop) {
            animator = ObjectAnimator.ofInt(this, "positionY", winLayoutParams.y, 0);
        } else if (minDistance == distanceToBottom) {
            animator = ObjectAnimator.ofInt(this, "positionY", winLayoutParams.y, bottomBoundary);
        }
        if (null != animator) {
            animator.setDuration(250L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * isAttachedToWindow needs API 19; checking it keeps a detached view from being passed to
     * removeView.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void destroy() {
        if (isAttachedToWindow()) {
            windowManager.removeView(this);
        }
    }

    int getPositionX() {
        return winLayoutParams.x;
    }

    int getPositionY() {
        return winLayoutParams.y;
    }

    /**
     * Clamps each delta so the top-left stays between 0 and the screen size minus the view size,
     * then moves by what is left. Example: x = 50 with deltaX = -80 becomes -50 and lands at 0.
     * The compound assignment back to int drops the fraction.
     */
    protected void moveIf(float deltaX, float deltaY) {
        if (deltaX < 0) {
            deltaX = Math.max(-winLayoutParams.x, deltaX);
        }
        if (deltaX > 0) {
            deltaX = Math.min(screenWidth - getWidth() - winLayoutParams.x, deltaX);
        }
        if (deltaY > 0) {
            deltaY = Math.min(screenHeight - getHeight() - winLayoutParams.y, deltaY);
        }
        if (deltaY < 0) {
            deltaY = Math.max(-winLayoutParams.y, deltaY);
        }
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        winLayoutParams.x += deltaX;
        winLayoutParams.y += deltaY;
        windowManager.updateViewLayout(this, winLayoutParams);
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so this placement runs only after the first layout and later layouts
        // keep the user's position.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final int rightBoundary = screenWidth - getWidth();
        final int bottomBoundary = screenHeight - getHeight();
        // Start docked at the right edge, at the golden-section height
        winLayoutParams.x = rightBoundary;
        // Example: a bottomBoundary of 1720 gives y = 657.
        winLayoutParams.y = (int)(0.38200003f * bottomBoundary);
        windowManager.updateViewLayout(this, winLayoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                lastDownPoint.set(ev.getRawX(), ev.getRawY());
                lastPosition.set(lastDownPoint);
                currentPosition.set(lastDownPoint);
                // Not intercepting lets children receive the gesture while the window is moved
                // from here.
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentPosition.set(ev.getRawX(), ev.getRawY());
                // The window follows only after the finger leaves the slop area around the down
                // point; smaller moves are tracked but ignored.
                if (distanceSquare(currentPosition, lastDownPoint) > touchSlopSquare) {
                    moveIf(currentPosition.x - lastPosition.x,  currentPosition.y - lastPosition.y);
                }
                // Updated on every move, even below the threshold, so the first real move applies
                // only the step since the previous event.
                lastPosition.set(currentPosition);
                result = false;
                break;
            case MotionEvent.ACTION_UP:
                // Intercepting the up after a drag makes the framework send the child a cancel, so
                // a drag does not also count as a click. This case falls through, so the snap runs
                // on up as well.
                result = distanceSquare(currentPosition, lastDownPoint) >= touchSlopSquare;
            case MotionEvent.ACTION_CANCEL:
                animateIf(false);
                break;
        }
        return result;
    }

    void setPositionX(int positionX) {
        winLayoutParams.x = positionX;
        windowManager.updateViewLayout(this, winLayoutParams);
    }

    void setPositionY(int positionY) {
        winLayoutParams.y = positionY;
        windowManager.updateViewLayout(this, winLayoutParams);
    }

    /**
     * Must not be called while the view is attached, since WindowManager.addView rejects a view
     * that is already added; call destroy first.
     */
    public void show() {
        if (null == winLayoutParams) {
            // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
            // TYPE_PHONE.
            final int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            winLayoutParams = new WindowManager.LayoutParams();
            winLayoutParams.type = type;
            // Not focusable, so key input keeps going to the windows behind it.
            winLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            winLayoutParams.format = PixelFormat.TRANSLUCENT;
            winLayoutParams.width = winLayoutParamsWidth;
            winLayoutParams.height = winLayoutParamsHeight;
            // Top-start gravity makes x and y offsets from the top-left corner, which the edge
            // arithmetic assumes.
            winLayoutParams.gravity = Gravity.TOP | Gravity.START;
        }
        windowManager.addView(this, winLayoutParams);
    }
}
