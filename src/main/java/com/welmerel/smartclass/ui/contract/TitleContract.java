package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Title contract; the presenter is raw and not typed to this view.
 */
@h_2
public interface TitleContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getTitle();

    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter {

    }

}
