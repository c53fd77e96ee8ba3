/*
 * Fragment for the score home screen: it tracks the selected level id and subject name and hands
 * menus and results to a SnowlandHomeDelegate. refreshScore chains the account-info and score-info
 * requests through AccountInfoListener and ScoreInfoListener, which read the level through the
 * static accessors. showLoginPrompt logs in with the stored user's phone and refreshes through
 * TokenListener. showScoreDetail opens SnowlandFilterActivity, and onActivityResult stores the
 * level and subject it returns and reports them.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.welmerel.component.AppPreferences;
import com.welmerel.component.util.Logger2;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.component.SnowlandManager;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.contract.ScoreContract;
import com.welmerel.smartclass.ui.delegate.SnowlandHomeDelegate;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandFilterActivity;
import com.syrorio.raz.interfacer.ApiListener;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata
public final class SnowlandHomePresenter extends PlainBaseFragment<ScoreContract.Presenter> implements ScoreContract.View2 {
    public static final Companion Companion = new Companion(null);
    private static String TAG = "SnowlandHomeFragment";
    // The level string is "|"-separated; its second part is the level id
    private int levelId = Integer.parseInt((String) StringsKt.split((CharSequence) SnowlandManager.INSTANCE.getChannelCode(), new String[]{"|"}, false, 0).get(1));
    /**
     * Null when no subject is stored or the stored value is empty; in both cases it is passed on
     * as an empty string.
     */
    private String levelName;
    private HashMap viewCache;

    @Metadata
    public abstract class ApiErrorListener<T> implements ApiListener<T> {
        @Override
        public void onError(String errorMsg) {
            Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
            ((ScoreContract.Presenter) SnowlandHomePresenter.this.getDelegate()).showError(errorMsg);
        }
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * These static accessors give the package's listener classes read access to the private fields
     * and TAG.
     */
    public static final int access$getLevelId$p(SnowlandHomePresenter presenter) {
        return presenter.levelId;
    }

    public static final String access$getLevelName$p(SnowlandHomePresenter presenter) {
        return presenter.levelName;
    }

    public static final String access$getTAG$cp() {
        return TAG;
    }

    @Override
    public ScoreContract.Presenter createDelegate() {
        return createModel();
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger2.debug$default(TAG, "onActivityResult,requestCode=" + requestCode, null, 4, null);
        // The same value is the request code used in showScoreDetail, so only results from the
        // SnowlandFilterActivity started there get past this check.
        if (requestCode != SnowlandManager.INSTANCE.getVersion()) {
            return;
        }
        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            if (intent == null) {
                Intrinsics.throwNpe();
            }
            CharSequence stringExtra = intent.getStringExtra(SnowlandManager.INSTANCE.getLevelSelectedKey());
            // Throws if the selected-level extra is missing; the extra is parsed in the same "|"
            // form as the stored level string.
            Intrinsics.checkExpressionValueIsNotNull(stringExtra, "levelSelectedString");
            this.levelId = Integer.parseInt((String) StringsKt.split(stringExtra, new String[]{"|"}, false, 0).get(1));
            // The subject extra may be null. Unlike onCreate, an empty string is kept as it is,
            // but either way the delegate receives an empty string.
            this.levelName = intent.getStringExtra(SnowlandManager.INSTANCE.getSubjectSelectedKey());
            ((ScoreContract.Presenter) getDelegate()).onScoreResult(this.levelId, this.levelName != null ? this.levelName : "", 1);
        }
    }

    public SnowlandHomeDelegate createModel() {
        return new SnowlandHomeDelegate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init2 is called before any of the manager's keys or its channel code are read below.
        SnowlandManager.INSTANCE.init2();
        // Overwrites the constructor's value with the saved level, falling back to the channel
        // code. For example, "x|7" splits into ["x","7"] and gives 7; a value without "|" or with
        // a non-integer second part throws.
        this.levelId = Integer.parseInt((String) StringsKt.split((CharSequence) AppServices.getPreferences().getString(SnowlandManager.INSTANCE.getLevelSelectedKey(), SnowlandManager.INSTANCE.getChannelCode()), new String[]{"|"}, false, 0).get(1));
        this.levelName = AppPreferences.getString(AppServices.getPreferences(), SnowlandManager.INSTANCE.getSubjectSelectedKey(), null, 2, null);
        // An empty stored subject is treated the same as no subject.
        if (Intrinsics.areEqual(this.levelName, (Object) "")) {
            this.levelName = (String) null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        ((ScoreContract.Presenter) getDelegate()).inflateMenu(inflater, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        return ((ScoreContract.Presenter) getDelegate()).onMenuItemSelected(item);
    }

    @Override
    public void refreshScore() {
        Logger2.debug$default(TAG, "loadAccountInfo", null, 4, null);
        // Clears the stored refresh flag before requesting; AccountInfoListener continues with the
        // score request on success.
        AppServices.getPreferences().remove(SnowlandManager.INSTANCE.getRefreshKey());
        SnowlandManager.INSTANCE.getOauthManager().getAccountInfo(new AccountInfoListener(this));
    }

    @Override
    public void showLoginPrompt() {
        Logger2.debug$default(TAG, "login", null, 4, null);
        AppUser currentUser = UserDaoProvider.getUserDao().getAppUser();
        String phone = currentUser != null ? currentUser.getPhone() : null;
        SnowlandManager snowlandManager = SnowlandManager.INSTANCE;
        // With no stored user or no phone, throwNpe below raises NullPointerException and no login
        // is attempted.
        if (phone != null) {
            snowlandManager.login2(phone, new TokenListener(this));
            return;
        }
        Intrinsics.throwNpe();
    }

    @Override
    public void showScoreDetail() {
        // The result comes back to onActivityResult under this same request code.
        startActivityForResult(new Intent(getCxt(), SnowlandFilterActivity.class), SnowlandManager.INSTANCE.getVersion());
    }
}
