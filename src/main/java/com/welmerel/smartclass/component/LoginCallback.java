/*
 * Handles the result of a phone login by storing the token in SnowlandManager's shared static slot
 * before forwarding it. Listeners such as PayLoginCallback can then read the token from there.
 */
package com.welmerel.smartclass.component;

import static com.welmerel.smartclass.component.SnowlandManager.INSTANCE;

import com.welmerel.component.util.Logger2;
import com.syrorio.raz.entity.UserToken;
import com.syrorio.raz.interfacer.ApiListener;

public final class LoginCallback implements ApiListener<UserToken> {
    final ApiListener listener;
    final String phone;

    public void handleToken(UserToken token) {
        INSTANCE.setUserToken(token);
        // A null token is stored first, then a NullPointerException is thrown and the listener is
        // never called.
        if (INSTANCE.getUserToken() == null) {
            throw new NullPointerException();
        }
        Logger2.log(INSTANCE.getTag(), "snowland:phone=" + phone + ",token=***");
        this.listener.onSuccess(token);
    }

    LoginCallback(ApiListener apiListener, String string) {
        this.listener = apiListener;
        this.phone = string;
    }

    @Override
    public void onSuccess(UserToken token) {
        this.handleToken(token);
    }

    @Override
    public void onError(String str) {
        this.listener.onError(str);
    }
}
