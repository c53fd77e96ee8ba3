/*
 * Pairs an invoice view, which supplies a TradeInfo, with a presenter that shows an Invoice.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface InvoiceContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public com.welmerel.smartclass.model.TradeInfo getTradeInfo();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void showInvoice(com.welmerel.smartclass.model.Invoice invoice);
    }

}
