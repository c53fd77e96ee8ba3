/*
 * Side-effect step in the admin login stream, run through doOnNext. It stores the received token
 * in the auth DAO and stores the password captured at construction in the user DAO. The token
 * itself passes on unchanged to the next step.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AccessToken;

import rx.functions.Action1;

final class AdminTokenSaver<T> implements Action1 {
    final String password;

    public final void saveToken(AccessToken token) {
        AuthDaoProvider.getAuthDao().setToken(token);
        UserDaoProvider.getUserDao().setPassword(this.password);
    }

    @Override
    public void call(Object o) {
        saveToken((AccessToken) o);
    }

    AdminTokenSaver(String password) {
        this.password = password;
    }
}
