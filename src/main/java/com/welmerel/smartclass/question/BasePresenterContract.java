/*
 * Marks the view side of a pair whose presenter type is QuestionPageView.
 */
package com.welmerel.smartclass.question;

import kotlin.Metadata;

import com.welmerel.mvp.BaseView;

public interface BasePresenterContract extends BaseView<QuestionPageView> {

}
