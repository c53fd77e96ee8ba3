/*
 * Invoice detail activity: before view setup it reads an Invoice and a TradeInfo from the extras,
 * falling back to their empty instances, and titles the screen from the trade. After setup it
 * requests the invoice for the trade number from the pay API and passes any non-null result to the
 * delegate's showInvoice.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.Invoice;
import com.welmerel.smartclass.model.TradeInfo;
import com.welmerel.smartclass.ui.contract.InvoiceContract;
import com.welmerel.smartclass.ui.delegate.InvoiceFragment;

import kotlin.jvm.internal.Intrinsics;

public final class InvoiceActivity extends BaseActivity2<InvoiceContract.Presenter> implements InvoiceContract.View2 {
    /**
     * Set in onBeforeViewSetup; getTradeInfo throws if it is read before that.
     */
    public TradeInfo tradeInfo;
    public Invoice invoice;

    @Override
    public InvoiceContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        setInvoice(getExtra(bundle, Invoice.Companion.getKEY(), Invoice.Companion.getEmpty()));
        setTradeInfo(getExtra(bundle, TradeInfo.Companion.getKEY(), TradeInfo.Companion.getEmpty()));
        setTitleText(getTradeInfo().getTitle());
    }

    /**
     * Both setters reject null, so the fields hold a value once setup has run.
     */
    public void setInvoice(Invoice invoice) {
        Intrinsics.checkParameterIsNotNull(invoice, "<set-?>");
        this.invoice = invoice;
    }

    public void setTradeInfo(TradeInfo tradeInfo) {
        Intrinsics.checkParameterIsNotNull(tradeInfo, "<set-?>");
        this.tradeInfo = tradeInfo;
    }

    @Override
    public TradeInfo getTradeInfo() {
        TradeInfo tradeInfo = this.tradeInfo;
        if (tradeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tradeInfo");
        }
        return tradeInfo;
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        // Fetches by trade number rather than using the invoice from the extras, so the shown
        // invoice comes from the server response.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi().fetchInvoice(getTradeInfo().getTradeNo()), this)
                .subscribe(new ResultObserver<Invoice>(getCxt()) {
            @Override
            public void onResult(Invoice invoice) {
                if (invoice != null) {
                    ((InvoiceContract.Presenter) InvoiceActivity.this.getDelegate()).showInvoice(invoice);
                }
            }
        });
    }

    public InvoiceFragment newPresenter() {
        return new InvoiceFragment();
    }
}
