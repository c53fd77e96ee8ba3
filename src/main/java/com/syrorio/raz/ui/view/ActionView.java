package com.syrorio.raz.ui.view;

/**
 * Adds a separate loading-progress call to the plain show/hide progress pair.
 */
public interface ActionView extends LoadingView {

    void showLoadingProgress();
}
