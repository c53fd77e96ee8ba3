package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Text input contract; Companion is an empty shared holder.
 */
@h_2
public interface TextContract {
    Companion COMPANION = Companion.INSTANCE;

    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getText();

        /**
         * Clears the input, usually after it has been read.
         */
        public void clearText();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {

    }

    @h_2
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
