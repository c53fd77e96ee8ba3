/*
 * Flies a view along a quadratic curve while shrinking it, then bursts twenty star images across a
 * layout and fades them out. startAnimation stores the screen size, activity, callback and type in
 * the shared singleton. It runs a 2000 ms path animation alongside a matching 3x-to-1x scale,
 * plays a sound, and starts a 2000 ms countdown that ticks every 1000 ms. A tick with one whole
 * second left adds the stars to R.id.viewGroup and passes each one to showStarBurst, which moves
 * and fades it over 3000 ms and then detaches it. The countdown's end hides the flown view.
 */
package com.syrorio.raz.interfacer.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.syrorio.raz.R;
import com.syrorio.raz.util.DeviceUtil;
import com.syrorio.raz.util.SoundPoolUtils;

public class ScoreAnimator {
    /**
     * Eagerly built singleton that every caller shares, so each startAnimation call replaces the
     * previous activity, callback, type and timer.
     */
    private static ScoreAnimator instance = new ScoreAnimator();
    private ValueAnimator animator;
    private int screenWidth;
    private int screenHeight;
    /**
     * Whole seconds left on the countdown, written by each tick; for example, 1500 ms left gives
     * 1.
     */
    private long secondsLeft;
    private CountDownStarTimer countDownTimer;
    private Activity activity;
    /**
     * Six star images; star i uses entry i % 6, so the 20 stars cycle through the set three times
     * and then use two more.
     */
    private int[] starLightImages = {R.mipmap.bookroom_img_star_light_s1, R.mipmap.bookroom_img_star_light_big_s2,
    R.mipmap.bookroom_img_star_light_big_s3,R.mipmap.bookroom_img_star_light_big_s4,
    R.mipmap.bookroom_img_star_light_big_s5,R.mipmap.bookroom_img_star_light_big_s6};

    /**
     * Read when the path animation ends; when true, the callback is skipped.
     */
    private boolean cancelled;
    private ScoreAnimatorCallback callBack;
    // 动画类型，决定贝塞尔曲线的起点、终点与控制点
    private int animationType;

    public static ScoreAnimator getInstance() {
        return instance;
    }

    /**
     * Types 1 and 2 each pick their own start and end points in dp, converted to px. The view's
     * translation follows the curve, so these points are offsets from the view's laid-out
     * position.
     */
    public void startAnimation(Activity activity, View view, int animatorType, ScoreAnimatorCallback callback) {
        // The screen size is kept for showStarBurst, which positions stars relative to half the
        // width.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        cancelled = false;
        this.callBack = callback;
        this.activity = activity;
        this.animationType = animatorType;

        BezierEvaluator evaluator;
        if (animatorType == 1) {
            evaluator = new BezierEvaluator();
            // The curve runs from (17.7, 534) dp to (291.3, 28) dp; BezierEvaluator supplies the
            // control point.
            animator = ValueAnimator.ofObject(evaluator, new PointF(DeviceUtil.dip2px(17.7f), DeviceUtil.dip2px(534f)), new PointF(DeviceUtil.dip2px(291.3f), DeviceUtil.dip2px(28f)));

        } else if (animatorType == 2) {
            evaluator = new BezierEvaluator();
            animator = ValueAnimator.ofObject(evaluator, new PointF(DeviceUtil.dip2px(21.3f), DeviceUtil.dip2px(290.7f)), new PointF(DeviceUtil.dip2px(572f), DeviceUtil.dip2px(28.7f)));
        }
        // When neither type matches and no earlier call has left an animator, nothing starts and
        // the callback never fires.
        if (animator == null) {
            return;
        }
        animator.setDuration(2000);
        // Accelerating, so the view starts slowly and speeds up toward the end point.
        animator.setInterpolator(new AccelerateInterpolator());
        //动画的结束监听
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator calls onAnimationEnd after a cancel as well as on a normal finish, so
                // this flag alone decides whether the callback runs.
                if (!cancelled) {
                    if (callBack != null) {
                        callBack.CallBack(true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //动画的更新监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF currentPosition = (PointF) animation.getAnimatedValue();
                view.setTranslationX(currentPosition.x);
                view.setTranslationY(currentPosition.y);
            }
        });
        // Scales from triple size down to normal over the same 2000 ms, so the view lands at its
        // real size as the path ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 3.0f, 1.0f)
                , PropertyValuesHolder.ofFloat("scaleY", 3.0f, 1.0f));
        objectAnimator.setDuration(2000).start();
        //将动画作用到具体的View上
        animator.setTarget(view);
        //开始动画
        view.setVisibility(View.VISIBLE);
        animator.start();
        // Spans the same 2000 ms as the flight; its tick near the last second launches the stars
        // and its finish hides the view.
        countDownTimer = new CountDownStarTimer(2000, 1000, view);
        countDownTimer.start();
        SoundPoolUtils.getInstance().setSoundPool(R.raw.curtainsopen);
    }

    /**
     * The view must already sit inside a ViewGroup, because the fade's end casts its parent to
     * ViewGroup and removes the view from it.
     */
    public void showStarBurst(final View view) {
        final PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // the faded star leaves the layout it was added to
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
        anim.setDuration(3000).start();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(3000);
        // The evaluator below ignores this value and computes every point from the fraction alone.
        valueAnimator.setObjectValues(new PointF(screenWidth / 2, 500));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // Per-star offsets: randomX is in [-100, 100) px sideways, and randomY is in [0, 300) px
        // and scales the fall.
        final float randomX = (float) (Math.random() * 200) - 100;
        final float randomY = (float) (Math.random() * 300);
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {

            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

                // The fraction, already passed through the decelerate interpolator, stretched to
                // the range 0 to 3.
                float time = fraction * 3;
                Log.e("", "" + time);
                PointF point = new PointF();
                // Sideways drift grows linearly from half the screen width; for example, randomX
                // 50 at fraction 0.5 lands 75 px right of centre.
                point.x = randomX * fraction * 3 + screenWidth / 2;
                // Drop grows with the square of time from the top; for example, randomY 200 at
                // time 1.5 gives 200 * 0.5 * 2.25 = 225 px, and at the end the drop reaches
                // randomY * 4.5.
                point.y = randomY * 0.5f * time * time;
                return point;
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                // setX and setY place the star absolutely within its parent, unlike the
                // translation used in startAnimation.
                view.setX(p.x);
                view.setY(p.y);
            }


        });

    }

    /**
     * Receives true when the path animation ends while cancelled is false.
     */
    public interface ScoreAnimatorCallback {
        public void CallBack(boolean success);
    }

    /**
     * As an inner class, it reads animationType from the singleton on every frame.
     */
    class BezierEvaluator implements TypeEvaluator<PointF> {

        public BezierEvaluator() {
        }

        // 二阶贝塞尔曲线，控制点由动画类型决定
        public PointF evaluateBezier(float t, PointF startValue, PointF endValue) {

            // For t = 0.5 the weights are 0.25 for the start, 0.5 for the control point and 0.25
            // for the end.
            final float u = 1 - t;
            PointF result = new PointF();
            PointF controlPointF = new PointF();
            if (animationType == 0) {
                controlPointF.set(DeviceUtil.dip2px(10.3f), DeviceUtil.dip2px(69.7f));
            } else if (animationType == 1) {
                controlPointF.set(DeviceUtil.dip2px(23.5f), DeviceUtil.dip2px(80f));
            }

            // Per axis, B(t) = u²·start + 2tu·control + t²·end, so t = 0 gives the start point and
            // t = 1 gives the end point.
            result.x = u * u * startValue.x + 2 * t * u * controlPointF.x + t * t * endValue.x;
            result.y = u * u * startValue.y + 2 * t * u * controlPointF.y + t * t * endValue.y;
            return result;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            return evaluateBezier(fraction, startValue, endValue);
        }
    }

    /**
     * Shares the singleton's activity and secondsLeft with startAnimation.
     */
    class CountDownStarTimer extends CountDownTimer {
        View view;

        public CountDownStarTimer(long millisInFuture, long countDownInterval, View view) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onFinish() {
            // Hides the flown view after 2000 ms; the stars it spawned keep running their own 3000
            // ms animations.
            view.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            secondsLeft = millisUntilFinished / 1000;
            // Integer division, so this matches any tick with 1000 to 1999 ms left.
            if (secondsLeft == 1) {
                // The activity's layout must contain R.id.viewGroup; the stars go there, not into
                // the flown view's parent.
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.viewGroup);

                // Two passes: the first builds and attaches twenty 20 dp stars at alpha 0, and the
                // second makes each one opaque and starts its burst.
                ImageView[] starLight = new ImageView[20];
                for(int i = 0;i<starLight.length;i++){
                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(20f), DeviceUtil.dip2px(20f)));
                    imageView.setAlpha(0f);
                    starLight[i] = imageView;
                    imageView.setImageResource(starLightImages[i%6]);
                    viewGroup.addView(imageView);
                }
                for (int i = 0; i < starLight.length; i++) {
                    starLight[i].setAlpha(1f);
                    showStarBurst(starLight[i]);
                }
            }

        }
    }
}
