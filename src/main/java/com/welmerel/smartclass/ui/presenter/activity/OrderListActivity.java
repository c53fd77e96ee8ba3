/*
 * Order list screen that, before its view is built, sets the title and subscribes to
 * invoice-submitted events. After the view is built, it loads the succeeded trades. An invoice
 * event passes its trade number and invoice id to the presenter's showPayment, and a trade result
 * goes to showTradeInfos.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventInvoiceSubmitSuccess;
import com.welmerel.smartclass.model.TradeInfos;
import com.welmerel.smartclass.ui.contract.TradeContract;
import com.welmerel.smartclass.ui.delegate.OrderListPage;

import rx.Observer;
import rx.functions.Action1;

public final class OrderListActivity extends BaseActivity2<TradeContract.Presenter> implements TradeContract.View {
    @Override
    public TradeContract.Presenter createDelegate() {
        // createPresenter is declared to return OrderListPage, so the result is cast to the
        // contract type.
        return (TradeContract.Presenter) this.createPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // Orders load only after view setup, while the event subscription already exists.
        this.loadOrders();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        this.setTitleText("我的订单");
        // The subscription is made before view setup, so invoice events arriving while the view is
        // being built are already handled; it is bound to this activity's lifecycle.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventInvoiceSubmitSuccess.class), (com.trello.rxlifecycle.components.support.RxFragmentActivity) this).subscribe((Action1) (new Action1() {
            public final void onInvoiceSubmitted(EventInvoiceSubmitSuccess event) {
                ((TradeContract.Presenter) OrderListActivity.this.getDelegate()).showPayment(event.getTradeNo(), event.getInvoiceId());
            }

            @Override
            public void call(Object o) {
                onInvoiceSubmitted((EventInvoiceSubmitSuccess) o);
            }
        }));
    }

    private final void loadOrders() {
        // Only succeeded trades are requested, and errors fall to ResultObserver's default
        // handling.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi().fetchSucceededTrades(), (com.trello.rxlifecycle.components.support.RxFragmentActivity) this)
                .subscribe((Observer) new ResultObserver<TradeInfos>(this.getCxt()) {
            @Override
            public void onResult(TradeInfos result) {
                // A null result is ignored, and showTradeInfos is not called.
                if (result != null) {
                    ((TradeContract.Presenter) OrderListActivity.this.getDelegate()).showTradeInfos(result);
                }

            }
        });
    }

    public OrderListPage createPresenter() {
        return new OrderListPage();
    }
}
