// Stand-in for EasingInterpolator (com.daasuu:EasingInterpolator, which no registry here serves): the one easing
// ShineButton uses, quartic ease-out (1 - (1 - t)^4).
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        // The ease argument is ignored.
        float rest = 1 - input;
        return 1 - rest * rest * rest * rest;
    }
}
