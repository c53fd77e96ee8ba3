package com.welmerel.smartclass.question;

import kotlin.Metadata;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.AnswerCard;

@Metadata
public interface QuestionContract {

    /**
     * Presenter side for one question. getView returns the enclosing assignment's view, which is
     * how a question reaches assignment-level actions.
     */
    @Metadata
    public interface QuestionPresenter extends BaseView<QuestionView> {
        AssignmentContract.AssignmentView getView();

        String getQuestionId();

        AnswerCard getAnswerCard();

        void submit();
    }

    @Metadata
    public interface QuestionView extends BasePresenter {

    }
}
