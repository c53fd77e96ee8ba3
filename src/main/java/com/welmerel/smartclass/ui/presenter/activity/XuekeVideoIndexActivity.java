package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.RxBus;
import com.welmerel.component.lifecycle.RxLifecycles;
import com.welmerel.component.subscriber.ApiSubscriber;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.api.PayApiHolder;
import com.welmerel.smartclass.api.UserApiHolder;
import com.welmerel.smartclass.base.BaseActivity;
import com.welmerel.smartclass.data.UserSession;
import com.welmerel.smartclass.event.EventLoginSuccess;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.model.ProductApiReturn;
import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.ui.contract.XuekeVideoIndexContract;
import com.welmerel.smartclass.ui.delegate.XuekeVideoIndexDelegate;

import java.util.List;

import rx.functions.Action1;
import rx.Observable;

public final class XuekeVideoIndexActivity extends BaseActivity implements XuekeVideoIndexContract.Presenter {

    @Override
    public ViewDelegate getPresenter() {
        return (ViewDelegate) createPresenter();
    }

    @Override
    public Observable<List<XuekeVideo>> fetchVideos(int skip, int limit, String filter) {
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        // pages are numbered from 1
        int pageIndex = skip / limit + 1;
        // Each page result is unwrapped to a plain list, or null when the response carries no
        // items.
        Observable dataObservable = RxLifecycles.bind(UserApiHolder.getUserApi().getXuekeVideos(UserSession.getInstance().getToken(), UserSession.getInstance().getUser().getId(), pageIndex, filter), this).d(XuekeVideoListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(dataObservable, "userApi.getXuekeVideos(x\u2026{ it?.items?.toList() } }");
        return dataObservable;
    }

    /**
     * Reloads product 3 and pushes its ownership and remaining times to the delegate.
     */
    @Override
    public void refreshOwnership() {
        RxLifecycles.bind(PayApiHolder.getPayApi().product(3), this).a(new ApiSubscriber<ProductApiReturn>(getCxt()) {
            @Override
            public void onSuccess(ProductApiReturn response) {
                Product product;
                Product productInfo = null;
                if (response != null) {
                    productInfo = response.getProduct();
                }

                ((XuekeVideoIndexContract.Delegate) XuekeVideoIndexActivity.this.getDelegate()).showOwnership((product = productInfo) != null && product.isOwned(), product != null ? product.getRemainTimes() : -1);
            }
        });
    }

    /**
     * Both login and payment success trigger the same ownership refresh, since either can change
     * what the user owns.
     */
    @Override
    protected void registerEvents(Bundle inState) {
        Observable<EventLoginSuccess> loginSuccessObservable = RxBus.Companion.register(EventLoginSuccess.class);

        RxLifecycles.bind(loginSuccessObservable, this).b(new Action1() {
            public final void onLoginSuccess(EventLoginSuccess event) {
                XuekeVideoIndexActivity.this.refreshOwnership();
            }

            @Override
            public void call(Object o) {
                onLoginSuccess((EventLoginSuccess) o);
            }
        });

        Observable<EventPaySuccess>
                productObservable = RxBus.Companion.register(EventPaySuccess.class);

        RxLifecycles.bind(productObservable, this).b(new Action1() {
            public final void onPaySuccess(EventPaySuccess event) {
                XuekeVideoIndexActivity.this.refreshOwnership();
            }

            @Override
            public void call(Object o) {
                onPaySuccess((EventPaySuccess) o);
            }
        });
    }

    public XuekeVideoIndexDelegate createPresenter() {
        return new XuekeVideoIndexDelegate();
    }
}
