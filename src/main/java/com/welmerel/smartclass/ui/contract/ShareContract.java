/*
 * Pairs a share view, which shares plain text or a title, text and url, with a presenter that
 * reloads and learns when sharing ends.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

public interface ShareContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void shareText(String text);
        public void shareDetail(String title, String shareText, String url);
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void reload();
        public void onShareDone();
    }

}
