/*
 * Home screen activity that, on setup, either reloads its delegate or selects the stored home
 * navigation entry. It then refreshes the cached user and control rules from the user API and
 * saves each result through the user DAO, with both requests bound to the activity lifecycle
 * through RxHelper. Back presses go through a confirmation prompt whose confirm callback runs the
 * default back handling. A new intent carrying a true arg_refresh_assignment flag triggers another
 * reload.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.model.ControlRules;
import com.welmerel.smartclass.ui.contract.PlanContract;
import com.welmerel.smartclass.ui.delegate.HomeTabsPage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeActivity extends BaseActivity2<PlanContract.Presenter> implements PlanContract.View2 {
    public static final HomeCompanion companion = new HomeCompanion(null);

    private static final String TAG = "HomeActivity";

    public static final class HomeCompanion {
        private HomeCompanion() {
        }

        public HomeCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Lets the exit confirmation callback fall through to the default back handling.
    public static final void callSuperOnBackPressed(HomeActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * The casts of getDelegate() to PlanContract.Presenter in this class expect the delegate to be
     * of the type supplied here.
     */
    @Override
    public PlanContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        // The refresh flag wins: when it is true the delegate reloads instead of selecting the
        // saved navigation id, and a missing extra counts as false.
        if (getIntent().getBooleanExtra("arg_refresh_assignment", false)) {
            ((PlanContract.Presenter) getDelegate()).reload();
        } else {
            ((PlanContract.Presenter) getDelegate()).onPlanSelected(HomeNaviDaoProvider.getHomeNaviDao().getHomeNaviId());
        }
        // Fetches user info with its default arguments and stores the result, bound to this
        // activity's lifecycle through RxHelper.
        RxHelper.bindLifecycle(UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi(), null, 1, null), this)
                .subscribe(new ResultObserver<AppUser>(getCxt()) {
            @Override
            public void onResult(AppUser appUser) {
                UserDaoProvider.getUserDao().saveUser(appUser);
            }
        });
        loadControlRules();
    }

    public HomeTabsPage newPresenter() {
        return new HomeTabsPage();
    }

    @Override
    public void onBackPressed() {
        PlanContract.Presenter presenter = (PlanContract.Presenter) getDelegate();
        // The default back action runs only inside this callback, so the activity stays open until
        // the prompt's confirm action fires.
        ViewDelegate.DefaultImpls.prompt$default(presenter, "", "确认退出应用？", null, null, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                HomeActivity.callSuperOnBackPressed(HomeActivity.this);
                return Unit.INSTANCE;
            }
        }, "", null, false, 204, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent, or one without the flag, is ignored here; the initial plan selection
        // happens only in onAfterViewSetup.
        if (intent != null && intent.getBooleanExtra("arg_refresh_assignment", false)) {
            ((PlanContract.Presenter) getDelegate()).reload();
        }
    }

    private final void loadControlRules() {
        RxHelper.bindLifecycle(UserApiProvider.getUserApi().fetchControlRules(), this)
                .subscribe(new ResultObserver<ControlRules>(getCxt()) {
            @Override
            public void onResult(ControlRules controlRules) {
                UserDaoProvider.getUserDao().saveControlRules(controlRules);
            }
        });
    }

    /**
     * Gives the static helper and the prompt callback a way to reach the superclass back
     * behaviour, which a caller outside the class cannot reach through super.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
