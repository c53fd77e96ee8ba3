/*
 * Runs view animations used for score and button effects. It can move a view up by its own height,
 * enlarge and then hide an image, widen a view from its left edge, grow and fade a circle, and
 * scale a button once before pulsing it forever. It is a lazily created singleton. performAnimate
 * and playCircle each clear a boolean on that shared instance when they start, and when the
 * animation ends they call ScoreAnimatorCallback.CallBack(true) only if that boolean is still
 * false. Because there is one instance, starting either method resets its flag for every caller.
 */
package com.syrorio.raz.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.syrorio.raz.interfacer.animation.ScoreAnimator;

public class AnimationBreathingUtils {

    /**
     * Cleared by performAnimate and read in its end listener; while it is true, the completion
     * callback is skipped.
     */
    private boolean cancelled;
    /**
     * The same role as cancelled, but for playCircle.
     */
    private boolean circleCancelled;
    private Activity activity;
    private ScoreAnimator.ScoreAnimatorCallback callback;


    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call. JVM
     * class initialization guarantees a single instance even if first calls happen concurrently.
     */
    private static class SingletonHolder {
        static final AnimationBreathingUtils instance = new AnimationBreathingUtils();
    }


    private AnimationBreathingUtils() {
    }

    public static AnimationBreathingUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Serialization hook: if an instance is ever deserialized, the singleton is returned in its
     * place.
     */
    private Object readResolve() {
        return getInstance();
    }


    /**
     * 向上移动
     *
     * @param view           动画对象
     */
    public static void translateAnimate(final View view, Animator.AnimatorListener scoreAnimator) {

        // Moves from 0 to minus the view's current height over 1000 ms. The height is read now, so
        // a view that is not yet laid out reports 0 and does not move.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(scoreAnimator);
        objectAnimator.start();

    }

    public void fadeOutIv(final ImageView imageView) {

        // Grows from 1x to 2.5x about the view's center over 500 ms.
        ScaleAnimation animationSet = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.setDuration(500);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only if the animation is still attached. If something cleared
                // it first, such as hideRepeatBtn, the image stays visible.
                if (imageView.getAnimation() != null) {
                    imageView.clearAnimation();
                    imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imageView.startAnimation(animationSet);

    }

    public void hideRepeatBtn(final ImageView imageView) {

        // Clearing the animation stops the endless pulse started by showRepeatBtn; visibility is
        // left unchanged.
        if (imageView.getAnimation() != null) {
            imageView.clearAnimation();
        }

    }

    public void performAnimate(@NonNull final View imageView, final @Nullable ScoreAnimator.ScoreAnimatorCallback callback) {

        cancelled = false;
        this.callback = callback;
        // X scales from 0 to 1 while Y stays at 1, with the pivot at the left and top edges, so
        // the view widens from its left edge over 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener uses the callback parameter it captured, not the field, so a later
                // call does not redirect this run's completion.
                if (!cancelled) {
                    if (callback != null)
                        callback.CallBack(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scaleAnimation.setDuration(1000);
        imageView.setAnimation(scaleAnimation);

        imageView.startAnimation(scaleAnimation);

    }

    /*
    播放圆圈放大并淡出的动画
     */
    public void playCircle(Activity context, final ImageView imageView, final ScoreAnimator.ScoreAnimatorCallback callback) {

        this.activity = context;
        circleCancelled = false;

        // Alpha goes from 1 to 0 while scale goes from 1 to 1.7 about the center.
        // AnimationSet(true) makes both share one interpolator, and the set's setDuration applies
        // 1000 ms to both children.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.7f, 1.0f, 1.7f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(1000);

        imageView.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback fires only if no later playCircle has set circleCancelled in the
                // meantime.
                if (!circleCancelled) {
                    if (callback != null)
                        callback.CallBack(true);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imageView.startAnimation(animationSet);
    }

    /*
        显示重复按钮，先缩放一次，再循环往返缩放

     */
    public void showRepeatBtn(final ImageView imageView, final float start, final float end) {

        // The first pass scales from start to end about the center in 750 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(750);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the first pass, a reverse animation from end to start repeats forever (-1
                // means infinite) in REVERSE mode. For example, start 1.0 and end 1.2 grows to
                // 1.2, then swings 1.2 to 1.0 and back every 750 ms until cleared.
                ScaleAnimation scaleAnimation = new ScaleAnimation(end, start, end, start, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(750);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(-1);
                imageView.setAnimation(scaleAnimation);
                imageView.startAnimation(imageView.getAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(scaleAnimation);

    }

}
