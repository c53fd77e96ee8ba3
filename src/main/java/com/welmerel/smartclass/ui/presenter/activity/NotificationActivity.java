/*
 * School notice screen whose refresh fetches the student's info and hands it to the
 * NotificationPage presenter. This class starts no request on its own; only refresh loads data,
 * and each refresh call makes a new subscription.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.StudentInfo;
import com.welmerel.smartclass.ui.contract.NoticeContract;
import com.welmerel.smartclass.ui.delegate.NotificationPage;

import rx.Observer;

public final class NotificationActivity extends BaseActivity2<NoticeContract.Presenter> implements NoticeContract.View {
    @Override
    public NoticeContract.Presenter createDelegate() {
        return this.createPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        this.setTitleText("学校通知");
    }

    @Override
    public void refresh() {
        // The optional String array parameter is left at its Kotlin default, and the request is
        // bound to this activity's lifecycle.
        RxHelper.bindLifecycle(UserApi.UserApiDefaults.fetchStudentInfo$default(UserApiProvider.getUserApi(), (String[]) null, 1, null), (com.trello.rxlifecycle.components.support.RxFragmentActivity) this)
                .subscribe((Observer) new ResultObserver<StudentInfo>(this.getCxt()) {
            @Override
            public void onResult(StudentInfo result) {
                // A null result is skipped, and the presenter keeps what it showed before.
                if (result != null) {
                    ((NoticeContract.Presenter) NotificationActivity.this.getDelegate()).showStudentInfo(result);
                }

            }
        });
    }

    public NotificationPage createPresenter() {
        return new NotificationPage();
    }
}
