/*
 * Fragment hosting a VideoHomeDelegate that loads product ownership and opens special detail
 * pages. hideProgress clears the video refresh flag, fetches a product and tells the delegate
 * whether it is owned. onCreate re-runs hideProgress on each EventPaySuccess from the event bus,
 * so ownership is fetched again after a payment. showProgress fetches a special by id and starts
 * SpecialDetailActivity with it. Both requests are bound to this fragment's lifecycle through
 * RxHelper.bindLifecycle and answered through ResultObserver subclasses.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.model.ProductApiReturn;
import com.welmerel.smartclass.model.Special;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.ui.contract.VideoControlContract;
import com.welmerel.smartclass.ui.delegate.VideoHomeDelegate;
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity;

import java.util.HashMap;

import kotlin.Metadata;
import rx.functions.Action1;

@Metadata
public final class SpecialPresenter extends PlainBaseFragment<VideoControlContract.Presenter> implements VideoControlContract.View2 {
    private HashMap viewCache;

    @Override
    public VideoControlContract.Presenter createDelegate() {
        // The cast only succeeds if VideoHomeDelegate implements VideoControlContract.Presenter;
        // otherwise it throws ClassCastException.
        return (VideoControlContract.Presenter) createModel();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public VideoHomeDelegate createModel() {
        return new VideoHomeDelegate();
    }

    @Override
    public void hideProgress() {
        // The refresh flag is removed before the fetch is issued, whatever the fetch's outcome.
        AppServices.getPreferences().remove(Video.Companion.getKEY_NEED_REFRESH());
        RxHelper.bindLifecycle(PayApiProvider.getPayApi().fetchProduct(1), this).subscribe(new ResultObserver<ProductApiReturn>(getCxt()) {
            @Override
            public void onResult(ProductApiReturn result) {
                Product product;
                // A null result or a result without a product counts as not owned, so the delegate
                // receives false.
                if (result != null) {
                    product = result.getProduct();
                } else {
                    product = null;
                }
                ((VideoControlContract.Presenter) SpecialPresenter.this.getDelegate()).onFavoriteChanged(product != null && product.isOwned());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxHelper.bindLifecycle(EventBus.instance.observe(EventPaySuccess.class), this).subscribe(new Action1() {
            public final void onEvent(EventPaySuccess event) {
                // Re-fetching on every payment event keeps the delegate's owned state in step with
                // purchases made elsewhere.
                SpecialPresenter.this.hideProgress();
            }

            @Override
            public void call(Object o) {
                // The raw Action1 receives Object; the cast assumes the observed EventPaySuccess
                // type.
                onEvent((EventPaySuccess) o);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void showProgress(int specialId) {
        RxHelper.bindLifecycle(UserApiProvider.getUserApi().fetchSpecialDetail(specialId), this).subscribe(new ResultObserver<Special>(getCxt()) {
            @Override
            public void onResult(Special special) {
                // When the response carries no special, no screen is opened.
                if (special != null) {
                    Context cxt = SpecialPresenter.this.getCxt();
                    Intent intent = new Intent(SpecialPresenter.this.getCxt(), SpecialDetailActivity.class);
                    // The id, the special itself as a Parcelable and its title under "arg_title"
                    // all go on the intent; the Parcelable cast requires Special to implement
                    // Parcelable.
                    intent.putExtra(SpecialDetailActivity.Companion.getIdKey(), special.getId());
                    intent.putExtra(SpecialDetailActivity.Companion.getSpecialKey(), (Parcelable) special);
                    intent.putExtra("arg_title", special.getTitle());
                    cxt.startActivity(intent);
                }
            }
        });
    }
}
