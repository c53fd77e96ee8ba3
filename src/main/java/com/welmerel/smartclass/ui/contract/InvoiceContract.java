package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Invoice contract; the view gives the trade info.
 */
@h_2
public interface InvoiceContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public com.welmerel.smartclass.model.TradeInfo getTradeInfo();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Shows the invoice built for the trade.
         */
        public void showInvoice(com.welmerel.smartclass.model.Invoice invoice);
    }

}
