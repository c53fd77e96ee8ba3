/*
 * Adds showing and hiding a loading indicator to BaseView.
 */
package com.syrorio.raz.ui.view;

public interface LoadingView extends BaseView {

    void showLoading();


    void hideLoading();

}
