/*
 * Splash screen that decides where the app goes at launch. After view setup it requests a set of
 * runtime permissions. If they are refused it shows a toast and finishes; otherwise checkLogin
 * either opens the login screen after the splash delay or refreshes the stored token. The refresh
 * chain maps the Result to an AccessToken, stores it with TokenSaver and fetches the user through
 * UserInfoFetcher. userInfoObserver saves that user and opens the class named by the "from" extra,
 * falling back to HomeActivity, while keeping the splash up for at least the delay. Errors lead to
 * login or home depending on their type and on whether a token is stored.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.exception.ApiException;
import com.welmerel.component.exception.SessionExpiredException;
import com.welmerel.component.exception.UnauthorizedException;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.ActivityInterceptor;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.AuthApi;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.contract.PlaybackContract;
import com.welmerel.smartclass.ui.delegate.SplashFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

public final class SplashActivity extends BaseActivity2<PlaybackContract.Presenter> implements PlaybackContract.View2 {
    public static final Companion companion = new Companion();
    /**
     * Extra key for the class name of the screen to open after login; it is read at setup and
     * written again in onSaveInstanceState.
     */
    private static String fromKey = "arg_from";
    /**
     * Minimum time in milliseconds the splash stays up. It is both the fixed wait before opening
     * login and the floor for the jump after login.
     */
    private static long splashDelayMillis = 1500L;
    /**
     * Fully qualified class name taken from the extra; a null or unknown name leads to
     * HomeActivity after login.
     */
    private String from;
    /**
     * Empty, so this activity supplies no interceptors to the base class.
     */
    private final ActivityInterceptor[] plugins2 = new ActivityInterceptor[0];
    /**
     * Receives the AppUser produced by the refresh chain in subscribeUserInfo; a null user does
     * nothing and leaves the splash on screen.
     */
    private final ResultObserver<AppUser> userInfoObserver = new ResultObserver<AppUser>(this) {
        @Override
        public void onResult(AppUser appUser) {
            if (appUser != null) {
                UserDaoProvider.getUserDao().saveUser(appUser);
                Class<?> cls;
                try {
                    // Class.forName throws on a null or unknown name, and the catch turns that
                    // into HomeActivity.
                    cls = Class.forName(SplashActivity.access$getFrom$p(SplashActivity.this));
                } catch (Exception unused) {
                    cls = HomeActivity.class;
                }
                final Class<?> cls2 = cls;
                // Holds the milliseconds elapsed since the presenter's getDuration() value. For
                // example, if that value lies 400 ms before now, 400 is stored and the jump below
                // is posted 1100 ms later.
                long currentTimeMillis = System.currentTimeMillis() - ((PlaybackContract.Presenter) SplashActivity.this.getDelegate()).getDuration();
                // keep the splash screen up until the minimum delay has passed
                if (SplashActivity.companion.getDelay() - currentTimeMillis > 0) {
                    ComponentLocator.getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, cls2));
                            SplashActivity.this.finish();
                        }
                    }, SplashActivity.companion.getDelay() - currentTimeMillis);
                    return;
                }
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, cls2));
                SplashActivity.this.finish();
            }
        }

        @Override
        public void onError(Throwable th) {
            // A rejected refresh clears the stored auth data, shows a toast saying login failed
            // and asking to retry, and opens LoginActivity. This branch does not finish the
            // splash, and it returns before super.onError runs.
            if (th instanceof UnauthorizedException) {
                AuthDaoProvider.getAuthDao().clear();
                BasePresenter.DefaultImpls.toast$default((PlaybackContract.Presenter) SplashActivity.this.getDelegate(), (CharSequence) "登录失败，请重试", 0, 2, (Object) null);
                SplashActivity.this.getCxt().startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                return;
            }
            // An expired session opens login and finishes the splash, then carries on into the
            // check below. super.onError runs for every error type except UnauthorizedException.
            if (th instanceof SessionExpiredException) {
                SplashActivity.this.getCxt().startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
            // Other API errors, while a token is still stored, send the user to HomeActivity
            // instead of stopping the launch.
            if ((th instanceof ApiException) && AuthDaoProvider.getAuthDao().getToken() != null) {
                SplashActivity.this.getCxt().startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                SplashActivity.this.finish();
            }
            super.onError(th);
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public final long getDelay() {
            return SplashActivity.getSplashDelay();
        }
    }

    /**
     * Static accessor through which the anonymous observer reads the private from field.
     */
    public static final String access$getFrom$p(SplashActivity $this) {
        return $this.from;
    }

    private final void subscribeUserInfo(Observable<Result<AccessToken>> observable) {
        // Maps the refresh Result to an AccessToken and stores it with TokenSaver in doOnNext, so
        // it is saved before flatMap hands it to UserInfoFetcher. The resulting user goes to
        // userInfoObserver while the chain is bound to this activity's lifecycle.
        Observable userInfo = observable.map(AccessTokenMapper.INSTANCE).doOnNext(TokenSaver.INSTANCE).flatMap(UserInfoFetcher.INSTANCE);
        RxHelper.bindLifecycle(userInfo, this).subscribe((Observer) this.userInfoObserver);
    }

    public static final long getSplashDelay() {
        return splashDelayMillis;
    }

    @Override
    protected ActivityInterceptor[] getInterceptors() {
        return this.plugins2;
    }

    @Override
    public PlaybackContract.Presenter createDelegate() {
        return createPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        // Reads the target class name from the saved bundle or the launch extras, defaulting to
        // null.
        this.from = getExtra(bundle, fromKey, null);
        // Requests the seven runtime permissions together; the single Boolean emitted for the
        // whole set decides whether the login check starts.
        RxPermissions.getInstance(getCxt()).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECEIVE_SMS", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Action1<Boolean>() {
            @Override
            public final void call(Boolean bool) {
                if (bool.booleanValue()) {
                    Logger2.log$default(null, "app权限通过", null, 5, null);
                    SplashActivity.this.checkLogin();
                    return;
                }
                // On refusal a toast asks the user to grant the permissions and the splash
                // finishes, so the app goes no further.
                BasePresenter.DefaultImpls.toast$default((PlaybackContract.Presenter) SplashActivity.this.getDelegate(), (CharSequence) "请授权应用权限", 0, 2, (Object) null);
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Treats a stored token with a non-empty access token as a saved session; anything else,
     * including a null token, goes to login.
     */
    public void checkLogin() {
        AccessToken token = AuthDaoProvider.getAuthDao().getToken();
        if (token != null && token.getAccessToken().length() > 0) {
            ((PlaybackContract.Presenter) getDelegate()).showMessage("正在自动登录");
            // Only the refresh token is passed to refreshToken, and its result feeds the chain in
            // subscribeUserInfo.
            subscribeUserInfo(AuthApi.AuthApiDefaults.refreshToken$default(AuthApiProvider.getAuthApi(), null, null, token.getRefreshToken(), null, 11, null));
            return;
        }
        // With no saved session, waits the full splash delay, then opens LoginActivity and
        // finishes.
        ComponentLocator.getUiHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
        }, splashDelayMillis);
    }

    public SplashFragment createPresenter() {
        return new SplashFragment();
    }

    /**
     * The empty body means the back key is ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores from under fromKey, so onAfterViewSetup can read it back after the activity is
        // recreated.
        if (outState != null) {
            outState.putString(fromKey, this.from);
        }
    }
}
