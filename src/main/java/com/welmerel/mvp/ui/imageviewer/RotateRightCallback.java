/*
 * Function that rotateRight registers as an animator's repeat action. Each call adds, on the
 * stored animator, an end action that turns the stored view a further 90 degrees clockwise from
 * its rotation when the animator ends.
 */
package com.welmerel.mvp.ui.imageviewer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RotateRightCallback
        extends Lambda
        implements Function1
{
    final ObjectAnimator animator;
    final View view;

    public final void onAnimationEnd(final Animator it)
    {
        androidx.core.animation.AnimatorKt.doOnEnd(animator, new Function1()
        {
            public final void onAnimationEnd(Animator animator)
            {
                // A rotation of 90 becomes 180; doOnEnd adds a new listener on each call, so
                // repeated calls stack their turns.
                view.setRotation(view.getRotation() + 90.0f);
            }

            @Override
            public Object invoke(Object p1)
            {
                onAnimationEnd((Animator) p1);
                return Unit.INSTANCE;
            }
        });
    }

    @Override public Object invoke(Object p1){onAnimationEnd((Animator) p1); return Unit.INSTANCE;}

    RotateRightCallback(ObjectAnimator animator, View view)
    {
        super(1);
        this.animator = animator;
        this.view = view;
    }
}
