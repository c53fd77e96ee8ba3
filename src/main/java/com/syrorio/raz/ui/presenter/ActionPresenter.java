/*
 * Sends one answer result to the book API and tells the attached view how it went. The loading
 * state is shown first, then the view either finishes with a result or shows a toast with the
 * error message.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.ui.view.ActionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ActionPresenter extends BasePresenter<ActionView> {

    BookApi bookApi;

    LocalStore practiceApi;

    /**
     * Needs attachView to have run, because both view and disposables are used at once. The
     * subscription is kept in disposables, so detachView cancels a submit that is still pending.
     */
    public void submitAnswer(int second,int type,String identifier,String answer,int bookPageId) {
        view.showLoading();
        disposables.add(bookApi.submitEventResult(second,type,identifier,answer,bookPageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity resultEntity) throws Exception {
                        view.hideLoading();
                        view.finishWithResult();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.showToast(throwable.getMessage());
                    }
                }));
    }

}
