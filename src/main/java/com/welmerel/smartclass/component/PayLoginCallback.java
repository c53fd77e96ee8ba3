/*
 * Continues a payment after an automatic login: once the login succeeds, it pays the order with
 * the access token. The token argument is not used; the token is read back from SnowlandManager,
 * which LoginCallback fills before forwarding.
 */
package com.welmerel.smartclass.component;

import static com.welmerel.smartclass.component.SnowlandManager.INSTANCE;

import com.syrorio.raz.entity.UserToken;
import com.syrorio.raz.interfacer.ApiListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public final class PayLoginCallback implements ApiListener<UserToken> {
    final ApiListener listener;
    final String orderNo;
    final RxAppCompatActivity activity;

    public void handleLoginToken(UserToken token) {
        SnowlandManager snowlandManager = INSTANCE;
        String str = orderNo;
        UserToken userToken = INSTANCE.getUserToken();
        // Throws if the shared slot is empty at this point; otherwise its access_token is used for
        // the order sync.
        if (userToken == null) throw new NullPointerException();
        String accessToken = userToken.access_token;
        snowlandManager.payOrderWithToken(str, accessToken, activity, listener);
    }

    @Override
    public void onSuccess(UserToken token) {
        this.handleLoginToken(token);
    }

    public void onError(String str) {
        this.listener.onError(str);
    }

    PayLoginCallback(ApiListener apiListener, String string, RxAppCompatActivity aVar) {
        this.listener = apiListener;
        this.orderNo = string;
        this.activity = aVar;
    }
}
