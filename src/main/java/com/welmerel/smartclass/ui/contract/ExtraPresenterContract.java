package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Marker presenter type with no members of its own.
 */
@h_2
public interface ExtraPresenterContract extends com.welmerel.mvp.BasePresenter {

}
