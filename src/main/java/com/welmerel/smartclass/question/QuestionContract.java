/*
 * Links QuestionPresenter, a BaseView typed on QuestionView, with QuestionView, a BasePresenter
 * typed on QuestionPresenter.
 */
package com.welmerel.smartclass.question;

import kotlin.Metadata;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.AnswerCard;

public interface QuestionContract {

    /**
     * Gives access to the nested assignment view declared in AssignmentContract.
     */
    public interface QuestionPresenter extends BaseView<QuestionView> {
        AssignmentContract.AssignmentView getAssignmentView();

        String getTitle();

        AnswerCard getAnswerCard();

        void close();
    }

    public interface QuestionView extends BasePresenter<QuestionPresenter> {

    }
}
