/*
 * Declares the Retrofit endpoints for the account: expiry check, book and list rankings, score
 * info, token request and payment type. Each returns an Observable of ResultEntity, so the body's
 * code decides between success and error.
 */
package com.syrorio.raz.api.service;

import com.syrorio.raz.entity.AccountEntity;
import com.syrorio.raz.entity.CurrentBookRankEntity;
import com.syrorio.raz.entity.RankEntity;
import com.syrorio.raz.entity.ScoreInfoEntity;
import com.syrorio.raz.entity.UserToken;
import com.syrorio.raz.entity.base.PageEntity;
import com.syrorio.raz.entity.base.ResultEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {
    @GET("api/passport/v1/sso/is-expired")
    Observable<ResultEntity<AccountEntity>> isExpired();

    @GET("api/passport/v1/sso/current-rank")
    Observable<ResultEntity<CurrentBookRankEntity>> getCurrentRank(@Query("bid") int bid);

    @FormUrlEncoded
    @POST("oauth2/token")
    Observable<ResultEntity<UserToken>> requestToken(@FieldMap Map<String, String> map);

    @GET("api/passport/v1/sso/score-info")
    Observable<ResultEntity<ScoreInfoEntity>> getScoreInfo();

    @GET("api/passport/v1/sso/rank-list")
    Observable<ResultEntity<PageEntity<RankEntity>>> getRankList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/passport/v1/sso/payment-type")
    Observable<ResultEntity> submitPaymentType(@FieldMap Map<String, String> map);
}
