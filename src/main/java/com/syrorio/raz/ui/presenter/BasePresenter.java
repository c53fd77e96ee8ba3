/*
 * Holds the view reference and one CompositeDisposable that subclasses add their subscriptions to,
 * which ties those subscriptions' lifetime to attachView and detachView.
 */
package com.syrorio.raz.ui.presenter;

import android.support.annotation.NonNull;

import com.syrorio.raz.ui.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<T extends BaseView> {

    protected T view;
    protected CompositeDisposable disposables;

    /**
     * 解绑Activity和Presenter实现
     */
    public void detachView() {
        if(disposables!=null&&!disposables.isDisposed()){
            disposables.dispose();
        }
        view = null;
    }

    /***
     * 绑定presenter和activity
     *
     * @param view
     */
    public void attachView(@NonNull T view) {
        this.view = view;
        // A new container is made on every attach, because a disposed CompositeDisposable stays
        // disposed and would dispose at once anything added after a reattach.
        disposables=new CompositeDisposable();

    }




}
