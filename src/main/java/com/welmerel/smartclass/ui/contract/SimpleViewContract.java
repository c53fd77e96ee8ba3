package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Marker view type with no members of its own.
 */
@h_2
public interface SimpleViewContract extends com.welmerel.mvp.BaseView {

}
