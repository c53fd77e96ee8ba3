/*
 * Presenter side of a pair whose view type is BasePresenterContract.
 */
package com.welmerel.smartclass.question;

import kotlin.Metadata;

import com.welmerel.mvp.BasePresenter;

public interface QuestionPageView extends BasePresenter<BasePresenterContract> {

}
