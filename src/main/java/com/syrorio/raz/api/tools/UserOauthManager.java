/*
 * Wraps the account, score, login and payment-check endpoints of UserApi in callback form and
 * keeps the login session in step with the server. Requests are tracked in one CompositeDisposable
 * that release() disposes. session, userApi and config are set by UserOauthManager_MembersInjector
 * and must be in place before any method runs. login() reads client credentials from config and,
 * on success, stores the returned token through session before calling the listener; logout() and
 * getUserToken() go straight to session and config.
 */
package com.syrorio.raz.api.tools;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syrorio.raz.api.UserApi;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.entity.AccountEntity;
import com.syrorio.raz.entity.ScoreInfoEntity;
import com.syrorio.raz.entity.UserToken;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.interfacer.ApiListener;
import com.syrorio.raz.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class UserOauthManager {

    /**
     * Package-private, like userApi and config, so the injector in this package can assign it; all
     * three are null until injection.
     */
    AuthManager session;

    protected CompositeDisposable disposables;
    UserApi userApi;
    AuthStore config;

    public UserOauthManager() {
        this.disposables = new CompositeDisposable();
    }

    public void getAccountInfo(final ApiListener<AccountEntity> listener) {
        // No observeOn is applied, so the listener is called on the thread where getAccount()
        // emits; the same holds for getScoreInfo and reportPaySuccess.
        disposables.add(userApi.getAccount().subscribe(new Consumer<ResultEntity<AccountEntity>>() {
            @Override
            public void accept(ResultEntity<AccountEntity> entity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(entity.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public void getScoreInfo(final ApiListener<ScoreInfoEntity> listener) {
        disposables.add(userApi.getScoreInfo().subscribe(new Consumer<ResultEntity<ScoreInfoEntity>>() {
            @Override
            public void accept(ResultEntity<ScoreInfoEntity> entity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(entity.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public String getUserToken() {
        return config.getAuthorization();
    }

    public void login(@NonNull String mobile, final ApiListener<UserToken> listener) {
        String id = config.getClientId();
        String secret = config.getSecret();
        // If either credential is null or empty, the call logs an error and returns with no
        // request sent and no listener call, so the caller gets no callback at all.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(secret)) {
            Logger.e("=====>snowland:\u8bf7\u5148\u914d\u7f6e\u6b63\u786e\u7684clientId\u548csecret");
            return;
        }
        disposables.add(userApi.login(mobile, id, secret).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultEntity<UserToken>>() {
            @Override
            public void accept(ResultEntity<UserToken> entity) throws Exception {
                UserToken data = entity.data;
                if (data != null) {
                    // Stores the access token, its type, expires_in and the local time in
                    // milliseconds at receipt; saving happens before onSuccess, so code in the
                    // listener already finds the token in session.
                    session.saveToken(data.access_token, data.token_type, data.expires_in, System.currentTimeMillis());
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(entity.message);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public void logout() {
        session.clearSession(true);
    }

    public void release() {
        if (disposables != null && !disposables.isDisposed()) {
            // cancels all pending requests
            disposables.dispose();
        }
    }

    public void reportPaySuccess(String order, final ApiListener listener) {
        // The raw listener receives the whole ResultEntity, not just its data, so the caller must
        // inspect its fields itself.
        disposables.add(userApi.checkTradeStatus(order).subscribe(new Consumer<ResultEntity>() {
            @Override
            public void accept(ResultEntity resultEntity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(resultEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

}
