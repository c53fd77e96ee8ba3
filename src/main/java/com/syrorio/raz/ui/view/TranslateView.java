package com.syrorio.raz.ui.view;

import com.syrorio.raz.db.WordTransEntity;

/**
 * Word lookup view: the looked-up word, the outcome of word-book changes, and loading states.
 */
public interface TranslateView extends RecycleTitleView {

    void showWord(WordTransEntity wordTrans);

    void showMessage(boolean success,String content);

    void showLoading(boolean show,String content);

}
