/*
 * Pairs a card view that can submit the card with a presenter that is handed a Card to show.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Card;

public interface CardContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void submitCard();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showCard(Card card);
    }

}
