package com.syrorio.raz.api;

import com.syrorio.raz.db.WordTransEntity;
import com.syrorio.raz.entity.base.ResultEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Unlike BookApi and UserApi, these calls set no observeOn, so results arrive on the
 * Schedulers.io() thread and callers must switch threads before touching views.
 */
public class WordApi {

    com.syrorio.raz.api.service.WordApi wordService;

    public WordApi(Retrofit retrofit) {
        wordService = retrofit.create(com.syrorio.raz.api.service.WordApi.class);
    }

    public Observable<ResultEntity<WordTransEntity>> translate(String word) {
        return wordService.translate(word)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResultEntity> addWordToNotebook(String word) {
        return wordService.addWordBook(word)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResultEntity> removeWordFromNotebook(String word) {
        return wordService.removeWordBook(word)
                .subscribeOn(Schedulers.io());
    }
}
