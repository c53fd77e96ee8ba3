package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Answer entry contract; the view holds the answer index and text.
 */
@h_2
public interface AnswerContract2 {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        int getAnswerIndex();
        String getAnswerText();
        void clearAnswer();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * false means the submit did not go through, so the answer should stay.
         */
        void onSubmitResult(boolean submitted);
    }

}
