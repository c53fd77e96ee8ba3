/*
 * Turns user, ranking, payment and login requests into parameter maps or direct arguments for the
 * Retrofit user service, and returns its Observables with thread switching applied. The service
 * proxy is created once in the constructor and shared by all calls, and no request is sent until a
 * caller subscribes.
 */
package com.syrorio.raz.api;

import com.syrorio.raz.entity.AccountEntity;
import com.syrorio.raz.entity.CurrentBookRankEntity;
import com.syrorio.raz.entity.RankEntity;
import com.syrorio.raz.entity.ScoreInfoEntity;
import com.syrorio.raz.entity.UserToken;
import com.syrorio.raz.entity.base.PageEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * Wraps the Retrofit user service; every call subscribes on Schedulers.io() and delivers results on
 * the Android main thread.
 */
public class UserApi {

    com.syrorio.raz.api.service.UserApi userService;

    public UserApi(Retrofit retrofit) {
        userService = retrofit.create(com.syrorio.raz.api.service.UserApi.class);
    }

    public Observable<ResultEntity<AccountEntity>> getAccount() {
       // Account data comes from the service's isExpired call, and the response carries an
       // AccountEntity.
       return userService.isExpired().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultEntity<CurrentBookRankEntity>>  getCurrentBookRank(int bid) {
        // bid is passed to the service as an int argument, not through a map.
        return userService.getCurrentRank(bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultEntity<PageEntity<RankEntity>>> getRankList(int bid, int page, int type){
        // The arguments arrive as bid, page, type, and all three are sent as decimal text under
        // their own keys, so the order of the puts does not matter.
        Map<String, String> map = new HashMap<>();
        map.put("bid", String.valueOf(bid));
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        return userService.getRankList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultEntity> checkTradeStatus( String tradeNo){
        Map<String, String> map = new HashMap<>();
        // type is always sent as "1", so only the trade number varies between calls.
        map.put("type", "1");
        map.put("tradeNo", tradeNo);
        return userService.submitPaymentType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultEntity<UserToken>> login(String username, String client_id, String client_secret) {
        Map<String, String> map = new HashMap<>();
        // grant_type is fixed to "password", and uuid is read from DeviceUtil.getIME() on each
        // call, so every login request carries the device identifier along with the client
        // credentials.
        map.put("grant_type", "password");
        map.put("username", username);
        map.put("uuid", DeviceUtil.getIME());
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        return userService.requestToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ResultEntity<ScoreInfoEntity>> getScoreInfo() {
        return userService.getScoreInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
