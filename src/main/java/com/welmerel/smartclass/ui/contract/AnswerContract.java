/*
 * The presenter shows an answer with a judge string, and the view saves an answer id with its
 * judge either as a final answer or as a draft.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

public interface AnswerContract {
    public static interface Presenter extends BasePresenter<View> { public void showAnswer(String answer, String judge); }
    public static interface View extends BaseView<Presenter> {
        public void saveAnswer(String answerId, String judge);
        public void saveDraft(String answerId, String judge);
    }
}
