/*
 * The presenter shows TradeInfos and a payment given a url and a payment type code, and the view
 * adds nothing to BaseView.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.TradeInfos;

public interface TradeContract {
    public static interface Presenter extends BasePresenter<View> {
        public void showTradeInfos(TradeInfos tradeinfos);
        public void showPayment(String url, int payType);
    }
    public static interface View extends BaseView<Presenter> {
    }
}
