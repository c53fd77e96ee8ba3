package com.syrorio.raz.ui.view;

import com.syrorio.raz.db.WordTransEntity;

/**
 * Word lookup view: a stored word entry or a translated text, each with its own error path.
 */
public interface TranslateView extends RecycleTitleView {

    void showWordTrans(WordTransEntity wordTrans);

    void showTranslation(boolean discard,String content);

    void showTranslationError(boolean discard,String content);

}
