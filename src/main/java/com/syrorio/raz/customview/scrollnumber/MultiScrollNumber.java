/*
 * TextView that animates its text from 0 to a given integer over 600 ms, updating on every
 * animation frame.
 */
package com.syrorio.raz.customview.scrollnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows a whole number that counts up from 0 to its value when set.
 */
public class MultiScrollNumber extends AppCompatTextView {
    private ValueAnimator animator;

    public MultiScrollNumber(Context context) {
        super(context);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        // Cancelling the running animator first stops it from writing over the new count; e.g.
        // setNumber(80) during a run to 50 restarts from 0 and ends at 80.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(600);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
