/*
 * Toast messages every screen view inherits; BaseFragment implements both.
 */
package com.syrorio.raz.ui.view;

public interface BaseView {

    void showToast(String text);

    void showToastError(String text);

}
