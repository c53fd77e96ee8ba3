// Part of the ExoMedia 4.1.0 stand-in (the library is not served): what TopViewHideShowAnimation and
// BottomViewHideShowAnimation share.
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Fades a view in or out while it slides to its place from offset pixels off it, or back there. The
 * view is made visible or gone at the end.
 */
class ViewHideShowAnimation extends AnimationSet {
    private final View view;
    private final boolean toVisible;

    ViewHideShowAnimation(View view, boolean toVisible, long duration, int offset) {
        super(false);
        this.view = view;
        this.toVisible = toVisible;
        float startAlpha = toVisible ? 0 : 1;
        float endAlpha = toVisible ? 1 : 0;
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setDuration(duration);
        TranslateAnimation translate = new TranslateAnimation(0, 0, toVisible ? offset : 0, toVisible ? 0 : offset);
        translate.setDuration(duration);
        addAnimation(alpha);
        addAnimation(translate);
        setAnimationListener(new Listener());
    }

    private class Listener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
