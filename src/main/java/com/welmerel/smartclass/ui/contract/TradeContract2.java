package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.TradeInfo;

/**
 * Trade contract; the presenter is empty.
 */
@h_2
public interface TradeContract2 {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Sends the shipping details for trade id.
         */
        void submitTrade(int id, String name, String phone, String city, String address, String zipcode);
        TradeInfo getTradeInfo();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
    }

}
