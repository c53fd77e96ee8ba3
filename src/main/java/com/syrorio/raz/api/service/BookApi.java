/*
 * Declares the Retrofit endpoints for book data: category and theme lists, book details, paged
 * search and filter results, and posting reading records. Each method returns an Observable of
 * ResultEntity, which is the body shape that this package's adapter factory checks for a zero
 * code. Query and form values arrive as string maps whose keys the caller supplies.
 */
package com.syrorio.raz.api.service;

import com.syrorio.raz.entity.BookBean;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.CatEntity;
import com.syrorio.raz.entity.EventBookResultEntity;
import com.syrorio.raz.entity.SubjectEntity;
import com.syrorio.raz.entity.base.PageEntity;
import com.syrorio.raz.entity.base.ResultEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BookApi {
    @GET("api/passport/v1/sso/cat-list")
    Observable<ResultEntity<List<CatEntity>>> getCatList();

    @GET("api/passport/v1/sso/book-info")
    Observable<ResultEntity<BookDetailEntity>> getBookInfo(@QueryMap Map<String, String> map);

    @GET("api/passport/v1/sso/theme-list")
    Observable<ResultEntity<List<SubjectEntity>>> getThemeList();

    @FormUrlEncoded
    @POST("api/passport/v1/sso/record")
    Observable<ResultEntity<EventBookResultEntity>> postRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/student/v1/activity/submit-read-data")
    Observable<ResultEntity<EventBookResultEntity>> submitReadData(@FieldMap Map<String, String> map);

    /**
     * An absolute URL here bypasses the base URL, and the raw ResultEntity leaves the payload
     * untyped.
     */
    @GET("http://storage.example/status")
    Observable<ResultEntity> getStatus(@QueryMap Map<String, String> map);

    @GET("api/passport/v1/sso/search-book")
    Observable<ResultEntity<PageEntity<BookBean>>> searchBook(@QueryMap Map<String, String> map);

    @GET("api/passport/v1/sso/filter-book")
    Observable<ResultEntity<PageEntity<BookBean>>> filterBook(@QueryMap Map<String, String> map);
}
