package com.welmerel.smartclass.question;

import c.h_2;

import com.welmerel.mvp.BaseView;

/**
 * Marker interface that adds nothing beyond BaseView.
 */
@h_2
public interface BasePresenterContract extends BaseView {

}
