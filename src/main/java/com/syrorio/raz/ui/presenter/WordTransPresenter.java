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
        // showLoading is guarded here, but the result handlers below call view without any check.
        if (view != null)
            view.onLoadStart();
        disposables.add(wordApi.translate(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleTranslateResult(resultEntity), throwable -> handleTranslateError(throwable)));
    }

    public void deleteWord(String word) {
        // deleteWord calls addWordToNotebook and syncWord calls removeWordFromNotebook. The method
        // names do not match the API calls, so check which view callback a change should reach.
        disposables.add(wordApi.addWordToNotebook(word).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleDeleteResult(resultEntity), throwable -> handleDeleteError(throwable)));
    }

    public void syncWord(String word) {
        disposables.add(wordApi.removeWordFromNotebook(word).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleSyncResult(resultEntity), throwable -> handleSyncError(throwable)));
    }

    private void handleTranslateResult(ResultEntity resultEntity) throws Exception {
        // Only a null ResultEntity counts as empty; a non-null result with null data is still
        // passed to setWordTrans.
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

    private void handleDeleteResult(ResultEntity resultEntity) throws Exception {
        // A null result produces no callback, so the view never hears about that request.
        if (resultEntity != null) {
            view.showMessage(true, "");
        }
    }

    private void handleDeleteError(Throwable throwable) throws Exception {
        Logger.e(throwable.getMessage());
        view.showMessage(false, throwable.getMessage());
    }

    private void handleSyncResult(ResultEntity resultEntity) throws Exception {
        if (resultEntity != null) {
            view.showMessage(true, "");
        }
    }

    private void handleSyncError(Throwable throwable) throws Exception {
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
