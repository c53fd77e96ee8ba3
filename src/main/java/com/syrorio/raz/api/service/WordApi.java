/*
 * Declares the Retrofit word endpoints, which translate a word and add it to or remove it from the
 * word book, each passing the word as a query parameter.
 */
package com.syrorio.raz.api.service;

import com.syrorio.raz.db.WordTransEntity;
import com.syrorio.raz.entity.base.ResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WordApi {
    @GET("api/passport/v1/sso/translation")
    Observable<ResultEntity<WordTransEntity>> translate(@Query("word") String word);

    @GET("api/passport/v1/sso/add-word-book")
    Observable<ResultEntity> addWordBook(@Query("word") String word);

    @GET("api/passport/v1/sso/del-word-book")
    Observable<ResultEntity> removeWordBook(@Query("word") String word);
}
