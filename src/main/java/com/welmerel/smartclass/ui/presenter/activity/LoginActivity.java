/*
 * Login screen with two sign-in flows, a regular one in saveAnswer and an admin one in saveDraft.
 * Each flow requests a token, stores it together with the password, and then fetches the user's
 * info. Both flows end in the shared loginObserver, which saves the user, sets the push alias and
 * tags, and opens HomeActivity. Register and reset-password events from the EventBus are passed to
 * the presenter's showAnswer. Every stream is bound to this activity's lifecycle through RxHelper.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.AuthApi;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.component.push.PushKt;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.event.EventRegisterSuccess;
import com.welmerel.smartclass.event.EventResetPassword;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.contract.AnswerContract;
import com.welmerel.smartclass.ui.delegate.LoginFragment;
import com.welmerel.smartclass.util.ViewUtilsKt;

import java.util.HashSet;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public final class LoginActivity extends BaseActivity2<AnswerContract.Presenter> implements AnswerContract.View {
    /**
     * One observer serves both login flows; it is built in a field initializer with this activity
     * as its Context.
     */
    private final ResultObserver<AppUser> loginObserver = new ResultObserver<AppUser>((Context) this) {
        @Override
        public void onResult(AppUser user) {
            // A null user leaves the screen as it is: progress is not hidden and nothing is
            // started.
            if (user != null) {
                UserDaoProvider.getUserDao().saveUser(user);
                // The alias is the user id behind a fixed prefix, so id 42 gives prod_42.
                PushKt.getPush().setAlias("prod_" + user.getId());
                HashSet<String> set = new HashSet<>();
                String[] tags = user.getTags();
                // The HashSet removes duplicate tags. getTags must not return null here, or the
                // loop throws.
                for (String tag : tags) {
                    set.add(tag);
                }
                PushKt.getPush().setTags((Set) set);
                ((AnswerContract.Presenter) LoginActivity.this.getDelegate()).hideProgress();
                // HomeActivity is started before the weak-password prompt, so
                // UpdatePasswordActivity opens above it; this activity finishes last.
                LoginActivity activity = LoginActivity.this;
                activity.startActivity(new Intent((Context) activity, HomeActivity.class));
                showWeakPasswordPrompt(user);
                LoginActivity.this.finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            ((AnswerContract.Presenter) LoginActivity.this.getDelegate()).hideProgress();
            // Progress is hidden before ResultObserver's default error handling runs.
            super.onError(e);
        }
    };

    // Asks the user to change a password that the server flagged as weak
    private final void showWeakPasswordPrompt(AppUser user) {
        // Only users that isWeakPassword flags see the prompt; for every other user the method
        // returns at once.
        if (!user.isWeakPassword()) {
            return;
        }
        BasePresenter.DefaultImpls.toast$default((AnswerContract.Presenter) this.getDelegate(), (CharSequence) "系统检测到你的密码安全级别过低，安全起见，请修改", 0, 2, null);
        String key = UpdatePasswordActivity.companion.getAllowBackKey();
        // The extras set the allow-back key to true and give the password screen its title from
        // the reset_password string resource.
        Pair[] extras = new Pair[]{TuplesKt.to(key, Boolean.valueOf(true)), TuplesKt.to("arg_title", this.getCxt().getResources().getString(R.string.reset_password))};
        ActivityLauncher.start(this, UpdatePasswordActivity.class, extras);
    }

    @Override
    public AnswerContract.Presenter createDelegate() {
        // Each call returns a new LoginFragment through createPresenter.
        return this.createPresenter();
    }

    @Override
    public void saveAnswer(String username, String password) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        // Regular login: the token request carries the username, the device id and the password,
        // and the null arguments take the API's defaults. TokenExtractor maps the result to a
        // token, LoginTokenSaver stores it with the password, and UserInfoFetcher swaps in the
        // user-info request.
        Observable observable = AuthApi.AuthApiDefaults.getToken$default(AuthApiProvider.getAuthApi(), (String) null, (String) null, (String) null, username, ViewUtilsKt.readDeviceId(this.getCxt()), password, 7, null).map((Func1) TokenExtractor.INSTANCE).doOnNext((Action1) (new LoginTokenSaver(password))).flatMap((Func1) UserInfoFetcher.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "authApi.getToken(usernam\u2026ap { userApi.userInfo() }");
        // The chain is tied to this activity's lifecycle before loginObserver subscribes.
        RxHelper.bindLifecycle(observable, (com.trello.rxlifecycle.components.support.RxFragmentActivity) this).subscribe((Observer) this.loginObserver);
    }

    @Override
    public void saveDraft(String username, String password) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        // Admin login has the same shape but uses getTokenByAdmin and the admin steps. There, a
        // missing token becomes an UnauthorizedException that reaches loginObserver.onError.
        Observable observable = AuthApi.AuthApiDefaults.getTokenByAdmin$default(AuthApiProvider.getAuthApi(), username, password, 0, 4, null).map((Func1) AdminTokenExtractor.INSTANCE).doOnNext((Action1) (new AdminTokenSaver(password))).flatMap((Func1) AdminUserInfoFetcher.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "authApi.getTokenByAdmin(\u2026ap { userApi.userInfo() }");
        RxHelper.bindLifecycle(observable, (com.trello.rxlifecycle.components.support.RxFragmentActivity) this).subscribe((Observer) this.loginObserver);
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // Both event subscriptions are made once the view is set up, and each is bound to the
        // activity lifecycle.
        Observable registerEvents = EventBus.instance.observe(EventRegisterSuccess.class);
        com.trello.rxlifecycle.components.support.RxFragmentActivity lifecycle = (com.trello.rxlifecycle.components.support.RxFragmentActivity) this;
        RxHelper.bindLifecycle(registerEvents, lifecycle).subscribe((Action1) (new Action1() {
            // The phone and password from a successful registration go to the presenter's
            // showAnswer.
            public final void onRegister(EventRegisterSuccess event) {
                ((AnswerContract.Presenter) LoginActivity.this.getDelegate()).showAnswer(event.getPhone(), event.getPassword());
            }

            @Override
            public void call(Object o) {
                onRegister((EventRegisterSuccess) o);
            }
        }));
        RxHelper.bindLifecycle(EventBus.instance.observe(EventResetPassword.class), lifecycle).subscribe((Action1) (new Action1() {
            // A password reset event is handled the same way, passing its phone and password to
            // showAnswer.
            public final void onResetPassword(EventResetPassword event) {
                ((AnswerContract.Presenter) LoginActivity.this.getDelegate()).showAnswer(event.getPhone(), event.getPassword());
            }

            @Override
            public void call(Object o) {
                onResetPassword((EventResetPassword) o);
            }
        }));
    }

    /**
     * Supplies the presenter for createDelegate; each call builds a new instance.
     */
    public LoginFragment createPresenter() {
        return new LoginFragment();
    }
}
