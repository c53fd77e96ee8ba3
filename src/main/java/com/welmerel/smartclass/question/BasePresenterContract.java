package com.welmerel.smartclass.question;

import kotlin.Metadata;

import com.welmerel.mvp.BaseView;

/**
 * Marker interface that adds nothing beyond BaseView.
 */
@Metadata
public interface BasePresenterContract extends BaseView {

}
