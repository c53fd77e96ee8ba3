package com.welmerel.smartclass.ui.view;

import android.animation.AnimatorListenerAdapter;

/**
 * An AnimatorListener whose callbacks do nothing, so a subclass overrides only the ones it needs.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
