package com.welmerel.smartclass.question;

import c.h_2;

import com.welmerel.mvp.BasePresenter;

/**
 * Marker interface with no members of its own; it only carries the BasePresenter type.
 */
@h_2
public interface QuestionPageView extends BasePresenter {

}
