package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Card;

/**
 * Answer card contract.
 */
@h_2
public interface CardContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void submitCard();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showCard(Card card);
    }

}
