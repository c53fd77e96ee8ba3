/*
 * Looks up a word's translation, and adds words to or removes them from a notebook, through the
 * word API. Each request runs on a subscription tied to the view's lifetime, with results observed
 * on the main thread. A translation shows the word or an empty state; add and remove report
 * success or the error message through showMessage.
 */
package com.syrorio.raz.ui.presenter;

import android.support.annotation.NonNull;

import com.syrorio.raz.api.WordApi;
import com.syrorio.raz.db.WordTransEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.ui.view.TranslateView;
import com.syrorio.raz.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WordTransPresenter extends BasePresenter<TranslateView> {

    WordApi wordApi;

    public void translateWord(String word) {
        // The loading call is skipped when no view is attached, but the request below still needs
        // the disposables that attachView creates.
        if (view != null)
            view.onLoadStart();
        disposables.add(wordApi.translate(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleTranslateResult(resultEntity), throwable -> handleTranslateError(throwable)));
    }

    public void addWord(String word) {
        disposables.add(wordApi.addWordToNotebook(word).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleAddResult(resultEntity), throwable -> handleAddError(throwable)));
    }

    public void removeWord(String word) {
        disposables.add(wordApi.removeWordFromNotebook(word).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleRemoveResult(resultEntity), throwable -> handleRemoveError(throwable)));
    }

    private void handleTranslateResult(ResultEntity resultEntity) throws Exception {
        // Any non-null response counts as found, and its data is cast to WordTransEntity without
        // looking at the response code.
        if (resultEntity != null) {
            view.showContent();
            view.showWord((WordTransEntity) resultEntity.data);
        } else {
            view.showEmpty();
        }
    }

    private void handleTranslateError(Throwable throwable) throws Exception {
        Logger.e(throwable.getMessage());
        view.showEmpty();
    }

    private void handleAddResult(ResultEntity resultEntity) throws Exception {
        if (resultEntity != null) {
            // Success is reported with an empty message; add and remove share the same success and
            // error handling.
            view.showMessage(true, "");
        }
    }

    private void handleAddError(Throwable throwable) throws Exception {
        Logger.e(throwable.getMessage());
        view.showMessage(false, throwable.getMessage());
    }

    private void handleRemoveResult(ResultEntity resultEntity) throws Exception {
        if (resultEntity != null) {
            view.showMessage(true, "");
        }
    }

    /**
     * The throwable's message is both logged and shown to the user.
     */
    private void handleRemoveError(Throwable throwable) throws Exception {
        Logger.e(throwable.getMessage());
        view.showMessage(false, throwable.getMessage());
    }


    @Override
    public void detachView() {
        super.detachView();
    }



    /***
     * 绑定presenter和activity
     *
     * @param view
     */

    @Override
    public void attachView(@NonNull TranslateView view) {
        super.attachView(view);
    }
}
