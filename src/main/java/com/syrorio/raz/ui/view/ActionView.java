package com.syrorio.raz.ui.view;

/**
 * Adds the call that ends the screen once its answers are submitted.
 */
public interface ActionView extends LoadingView {

    void finishWithResult();
}
