package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

/**
 * Text input contract; Companion is an empty shared holder.
 */
@Metadata
public interface TextContract {
    Companion COMPANION = Companion.INSTANCE;

    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getText();

        /**
         * Clears the input, usually after it has been read.
         */
        public void clearText();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {

    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
