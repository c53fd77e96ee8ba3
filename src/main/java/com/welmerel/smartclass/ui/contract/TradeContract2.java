/*
 * Pairs a trade view, which submits an id, name, phone, city, address and zipcode and exposes
 * TradeInfo, with an empty presenter.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.TradeInfo;

@Metadata
public interface TradeContract2 {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void submitTrade(int id, String name, String phone, String city, String address, String zipcode);
        TradeInfo getTradeInfo();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
    }

}
