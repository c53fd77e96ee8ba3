package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

/**
 * Web office viewer contract; Companion is an empty shared holder.
 */
public interface TextContract {
    Companion COMPANION = Companion.INSTANCE;

    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getUrl();

        /**
         * The detail button was tapped: the document is opened outside the web viewer.
         */
        public void onDetailClick();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Builds the web view and loads the document of getUrl() into it.
         */
        void setupWebView();

        void setFullscreen(boolean should);
    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
