/*
 * Invoice submission activity: it reads a TradeInfo from the extras and, when submitTrade is
 * called, asks the pay API to create an invoice for that trade number. On a non-null result it
 * shows a toast, posts EventInvoiceSubmitSuccess with the trade number and the new invoice id on
 * the event bus, and finishes.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventInvoiceSubmitSuccess;
import com.welmerel.smartclass.model.Invoice;
import com.welmerel.smartclass.model.TradeInfo;
import com.welmerel.smartclass.ui.contract.TradeContract2;
import com.welmerel.smartclass.ui.delegate.InvoiceEditFragment;

import kotlin.jvm.internal.Intrinsics;

public final class InvoiceEditActivity extends BaseActivity2<TradeContract2.Presenter> implements TradeContract2.View2 {
    public TradeInfo tradeInfo;

    @Override
    public TradeContract2.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    public void submitTrade(int invoiceType, String companyName, String texPayerId, String contactName, String phone, String address) {
        // Every string argument must be non-null, or these checks throw before any request is
        // made.
        Intrinsics.checkParameterIsNotNull(companyName, "companyName");
        Intrinsics.checkParameterIsNotNull(texPayerId, "");
        Intrinsics.checkParameterIsNotNull(contactName, "contactName");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(address, "address");
        // The request takes phone before contactName, the reverse of this method's parameter
        // order, so keep the two orders in step when either changes.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi()
                .createInvoice(getTradeInfo().getTradeNo(), invoiceType, companyName, texPayerId, phone, contactName, address),
                this)
                .subscribe(new ResultObserver<Invoice>(getCxt()) {
            @Override
            public void onResult(Invoice invoice) {
                // A null invoice leaves the screen open with no toast or event.
                if (invoice != null) {
                    ViewDelegate.DefaultImpls.toast$default((TradeContract2.Presenter) InvoiceEditActivity.this.getDelegate(), "",
                            0, 2, null);
                    // The event is posted before finish, so listeners learn the new invoice id
                    // even though this screen closes.
                    EventBus.instance.post(new EventInvoiceSubmitSuccess(InvoiceEditActivity.this.getTradeInfo().getTradeNo(), invoice.getId()));
                    InvoiceEditActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        setTradeInfo(getExtra(bundle, TradeInfo.Companion.getKEY(), TradeInfo.Companion.getEmpty()));
        setTitleText("");
    }

    public void setTradeInfo(TradeInfo tradeInfo) {
        Intrinsics.checkParameterIsNotNull(tradeInfo, "<set-?>");
        this.tradeInfo = tradeInfo;
    }

    @Override
    public TradeInfo getTradeInfo() {
        // Throws if tradeInfo has not been set yet, which happens in onBeforeViewSetup.
        TradeInfo tradeInfo = this.tradeInfo;
        if (tradeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tradeInfo");
        }
        return tradeInfo;
    }

    public InvoiceEditFragment newPresenter() {
        return new InvoiceEditFragment();
    }
}
