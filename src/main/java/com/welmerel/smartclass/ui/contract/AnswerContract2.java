/*
 * Pairs an answer view, which exposes the chosen index and typed text and can clear them, with a
 * presenter told the submit outcome.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface AnswerContract2 {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        int getAnswerIndex();
        String getAnswerText();
        void clearAnswer();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void onSubmitResult(boolean submitted);
    }

}
