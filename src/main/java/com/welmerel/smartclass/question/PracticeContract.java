package com.welmerel.smartclass.question;

/**
 * The practice screen as its answer card page sees it.
 */
public interface PracticeContract {

    /**
     * The practice screen implements this; the answer card page calls it.
     */
    public interface ViewPresenter {
        /**
         * Hands in the answers given so far.
         */
        void submitAnswer();
    }
}
