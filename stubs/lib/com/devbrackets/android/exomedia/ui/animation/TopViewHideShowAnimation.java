// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Fades a view in or out while it slides down from, or up to, above its place. The view is made
 * visible or gone at the end.
 */
public class TopViewHideShowAnimation extends AnimationSet {
    private final View view;
    private final boolean toVisible;

    public TopViewHideShowAnimation(View view, boolean toVisible, long duration) {
        super(false);
        this.view = view;
        this.toVisible = toVisible;
        float startAlpha = toVisible ? 0 : 1;
        float endAlpha = toVisible ? 1 : 0;
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setDuration(duration);
        int height = view.getHeight();
        TranslateAnimation translate = new TranslateAnimation(0, 0, toVisible ? -height : 0, toVisible ? 0 : -height);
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
