/*
 * Pairs a presenter and a view for an assignment screen, each typed on the other through
 * BasePresenter and BaseView.
 */
package com.welmerel.smartclass.question;

import kotlin.Metadata;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.AssignmentArgs;

public interface AssignmentContract {

    public interface AssignmentPresenter extends BasePresenter<AssignmentView> {

        void onTimeout(long paramLong);

        void onAnswerChanged(int paramInt1, int paramInt2);

        void onSubmit();

        void onNext();
    }


    /**
     * The view supplies the assignment args and the lock and retry flags that the presenter can
     * query.
     */
    public interface AssignmentView extends BaseView<AssignmentPresenter> {
        void showMessage(String paramString);

        AssignmentArgs getArgs();

        boolean isLocked();

        void showLoading();

        void hideLoading();

        void showAnswer();

        void showResult();

        void onRetry();

        boolean isRetryable();
    }
}
