/*
 * List screen presenter for videos. It turns skip/limit paging into a page number for the user API
 * and maps each response to a list of videos. It also shows whether the product is owned and how
 * many plays remain. That ownership refresh runs on every relogin or pay-success event received
 * while this activity's subscriptions are bound.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.mvp.BaseActivity;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.event.EventRelogin;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.model.ProductApiReturn;
import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.ui.contract.XuekeVideoIndexContract;
import com.welmerel.smartclass.ui.delegate.XuekeVideoIndexDelegate;

import java.util.List;

import rx.functions.Action1;
import rx.Observable;

public final class XuekeVideoIndexActivity extends BaseActivity<XuekeVideoIndexContract.Delegate> implements XuekeVideoIndexContract.Presenter {

    @Override
    public XuekeVideoIndexContract.Delegate createDelegate() {
        // createPresenter builds a new XuekeVideoIndexDelegate on each call.
        return (XuekeVideoIndexContract.Delegate) createPresenter();
    }

    @Override
    public Observable<List<XuekeVideo>> fetchVideos(int skip, int limit, String filter) {
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        // pages are numbered from 1
        int pageIndex = skip / limit + 1;
        // Worked pages: skip 40 and limit 20 give page 3, while skip 30 gives page 2 because
        // integer division truncates; limit 0 throws ArithmeticException. The request uses the
        // stored access token and app user id, and XuekeVideoListMapper turns each Result into a
        // list or null.
        Observable dataObservable = RxHelper.bindLifecycle(UserApiProvider.getUserApi().getXuekeVideos(AuthDaoProvider.getAuthDao().getToken().getAccessToken(), UserDaoProvider.getUserDao().getAppUser().getId(), pageIndex, filter), this).map(XuekeVideoListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(dataObservable, "userApi.getXuekeVideos(x\u2026{ it?.items?.toList() } }");
        return dataObservable;
    }

    @Override
    public void refreshOwnership() {
        // Fetches the product with argument 3 and reports ownership and remaining plays to the
        // delegate.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi().fetchProduct(3), this).subscribe(new ResultObserver<ProductApiReturn>(getCxt()) {
            @Override
            public void onResult(ProductApiReturn response) {
                Product product;
                Product productInfo = null;
                // With no response or no product, the delegate receives false and -1.
                if (response != null) {
                    productInfo = response.getProduct();
                }

                ((XuekeVideoIndexContract.Delegate) XuekeVideoIndexActivity.this.getDelegate()).showOwnership((product = productInfo) != null && product.isOwned(), product != null ? product.getRemainTimes() : -1);
            }
        });
    }

    @Override
    protected void onAfterViewSetup(Bundle inState) {
        // Relogin and pay success both lead to the same ownership refresh; neither handler uses
        // the event's contents.
        Observable<EventRelogin> loginSuccessObservable = EventBus.instance.observe(EventRelogin.class);

        RxHelper.bindLifecycle(loginSuccessObservable, this).subscribe(new Action1() {
            public final void onLoginSuccess(EventRelogin event) {
                XuekeVideoIndexActivity.this.refreshOwnership();
            }

            @Override
            public void call(Object o) {
                onLoginSuccess((EventRelogin) o);
            }
        });

        Observable<EventPaySuccess>
                productObservable = EventBus.instance.observe(EventPaySuccess.class);

        RxHelper.bindLifecycle(productObservable, this).subscribe(new Action1() {
            public final void onPaySuccess(EventPaySuccess event) {
                XuekeVideoIndexActivity.this.refreshOwnership();
            }

            @Override
            public void call(Object o) {
                onPaySuccess((EventPaySuccess) o);
            }
        });
    }

    /**
     * Builds the delegate that createDelegate returns.
     */
    public XuekeVideoIndexDelegate createPresenter() {
        return new XuekeVideoIndexDelegate();
    }
}
