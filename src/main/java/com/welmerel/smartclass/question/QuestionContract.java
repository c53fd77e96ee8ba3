package com.welmerel.smartclass.question;

import c.h_2;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.AnswerCard;

@h_2
public interface QuestionContract {

    /**
     * Presenter side for one question. getView returns the enclosing assignment's view, which is
     * how a question reaches assignment-level actions.
     */
    @h_2
    public interface QuestionPresenter extends BaseView<QuestionView> {
        AssignmentContract.AssignmentView getView();

        String getQuestionId();

        AnswerCard getAnswerCard();

        void submit();
    }

    @h_2
    public interface QuestionView extends BasePresenter {

    }
}
