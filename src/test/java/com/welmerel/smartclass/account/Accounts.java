package com.welmerel.smartclass.account;

import android.Manifest;

import com.welmerel.smartclass.api.AuthApi;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.model.AccessToken;

/** Shared by the account tests: the permissions the splash asks for, and a token got as the app gets it. */
final class Accounts {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Accounts() {
    }

    @SuppressWarnings("unchecked")
    static AccessToken token(String username, String password) {
        retrofit2.adapter.rxjava.Result<AccessToken> result = (retrofit2.adapter.rxjava.Result<AccessToken>)
                AuthApi.AuthApiDefaults.getToken$default(AuthApiProvider.getAuthApi(), null, null, null, username, "test-device", password, 7, null)
                        .toBlocking().first();
        if (!result.response().isSuccessful()) {
            throw new AssertionError("login refused: " + result.response().code());
        }
        return result.response().body();
    }
}
