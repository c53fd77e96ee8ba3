package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Card;

/**
 * Answer card contract.
 */
@Metadata
public interface CardContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void submitCard();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showCard(Card card);
    }

}
