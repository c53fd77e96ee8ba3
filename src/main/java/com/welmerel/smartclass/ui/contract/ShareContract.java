package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Share contract.
 */
@h_2
public interface ShareContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void shareText(String text);
        /**
         * Shares with a title, body text and link.
         */
        public void shareDetail(String title, String shareText, String url);
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void reload();
        /**
         * Called after sharing finishes.
         */
        public void onShareDone();
    }

}
