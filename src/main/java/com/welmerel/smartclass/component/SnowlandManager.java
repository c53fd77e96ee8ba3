/*
 * Central static hub for the reading module: it initializes the SDK once, caches the user token
 * and the cid-to-phase-label map, and runs login and order payment. Callbacks are chained:
 * payOrder without a token initializes, logs in with the stored user's phone through
 * LoginCallback, then PayLoginCallback syncs the order and PayCallback reports the payment.
 * loadPhaseMap serves the cached map or fetches categories, where CatListCallback rebuilds the map
 * before PhaseMapCallback returns it. All state lives in static fields shared by the singleton and
 * these callbacks.
 */
package com.welmerel.smartclass.component;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.api.tools.BookManager;
import com.syrorio.raz.api.tools.UserOauthManager;
import com.syrorio.raz.entity.CatEntity;
import com.syrorio.raz.entity.UserToken;
import com.syrorio.raz.interfacer.ApiListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public final class SnowlandManager {
    public static final SnowlandManager INSTANCE = new SnowlandManager();
    private static String logTag = "Snowland";
    private static String levelSelectedKey = "level_selected";
    private static String subjectSelectedKey = "subject_selected";
    private static String refreshKey = "snowland_need_refresh";
    private static int version = 1;
    private static String channelCode = "1|37";
    /**
     * Set only when SDK init and config both complete; a failure leaves it false so a later init2
     * call tries again.
     */
    private static boolean initialized;
    // cid -> school phase label(s)
    private static final Map<Integer, String> phaseMap = new LinkedHashMap();

    private SnowlandManager() {}

    public final UserToken getUserToken() {
        return userToken;
    }

    /**
     * Static, so the instance setter and getter share one token across the process; it stays null
     * until LoginCallback stores one.
     */
    private static UserToken userToken;

    public final UserOauthManager getOauthManager() {
        SnowlandInitializer instance = SnowlandInitializer.getInstance();
        return instance.getOauthManager();
    }

    public final BookManager getBookManager() {
        SnowlandInitializer instance = SnowlandInitializer.getInstance();
        return instance.getBookManager();
    }

    public final void setUserToken(UserToken userToken) {
        this.userToken = userToken;
    }

    public final String getLevelSelectedKey() {
        return levelSelectedKey;
    }

    public final String getSubjectSelectedKey() {
        return subjectSelectedKey;
    }

    public final String getRefreshKey() {
        return refreshKey;
    }

    public final int getVersion() {
        return version;
    }

    public final String getChannelCode() {
        return channelCode;
    }

    // Initializes with the flag defaulting to true
    public final void init2() {
        init2(true);
    }

    public final void init2(boolean boolNeedKeyFrom) {
        if (initialized) {
            return;
        }
        try {
            Application app = (Application) AppServices.getApp();
            SnowlandInitializer.getInstance()
                    .init(app, boolNeedKeyFrom, TokenExpiredLogger.INSTANCE);
            SnowlandInitializer.getInstance().config("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
            initialized = true;
        }
        catch (Throwable t) {
            Logger2.error(logTag, "雪地阅读初始化失败");
            // Toast length 1 is LENGTH_LONG, and the message asks the user to kill and restart the
            // app. The error is swallowed, so callers continue uninitialized.
            Toast.makeText((Context)AppServices.getApp(), "雪地阅读模块初始化失败，请杀死进程重新启动", 1).show();
        }
    }

    public final void loadPhaseMap(ApiListener<Map<Integer, String>> apiListener) {
        // An empty map is treated as not loaded. Any non-empty map, even one filled by a plain
        // loadCatList call, is returned without a refetch.
        if (!phaseMap.isEmpty()) {
            apiListener.onSuccess(phaseMap);
        }
        else {
            loadCatList((ApiListener<List<CatEntity>>)new PhaseMapCallback(apiListener));
        }
    }

    public final void loadCatList(ApiListener<List<CatEntity>> apiListener) {
        INSTANCE.getBookManager().getCatList((ApiListener<List<CatEntity>>)new CatListCallback(apiListener));
    }

    public final void login2(String phone, ApiListener<UserToken> apiListener) {
        Logger2.log(logTag, "login with phone:" + phone);
        INSTANCE.getOauthManager().login(phone, (ApiListener<UserToken>)new LoginCallback(apiListener, phone));
    }

    public final void payOrder(String orderNo, RxAppCompatActivity activity, ApiListener<String> apiListener) {
        // With no cached token, one is obtained first by logging in with the phone of the stored
        // app user; both lookups throw NullPointerException when absent.
        if (SnowlandManager.userToken == null) {
            INSTANCE.init2();
            SnowlandManager snowlandManager = INSTANCE;
            AppUser userInfo = UserDaoProvider.getUserDao().getAppUser();
            if (userInfo == null) {
                throw new NullPointerException();
            }
            String phone = userInfo.getPhone();
            if (phone == null) {
                throw new NullPointerException();
            }
            snowlandManager.login2(phone, (ApiListener<UserToken>)new PayLoginCallback(apiListener, orderNo, activity));
        }
        else {
            // A token is already held, so the order is synced directly with its access token.
            UserToken userToken = SnowlandManager.userToken;
            if (userToken == null) {
                throw new NullPointerException();
            }
            String accessToken = userToken.access_token;
            INSTANCE.payOrder(orderNo, accessToken, activity, apiListener);
        }
    }

    private final void payOrder(String orderNo, String token, RxAppCompatActivity activity, ApiListener<String> apiListener) {
        final Context context = (Context)activity;
        // RxHelper binds the sync request to the activity before PayCallback subscribes to its
        // result.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi().syncSnowlandOrder(orderNo, token), activity).subscribe((Observer)new PayCallback(orderNo, apiListener, activity, context));
    }

    /**
     * Public route into the private payOrder, used by PayLoginCallback once login has filled the
     * token.
     */
    public final void payOrderWithToken(String orderNo, String token, RxAppCompatActivity activity, ApiListener<String> apiListener) {
        payOrder(orderNo, token, activity, apiListener);
    }

    public final String getTag() {
        return logTag;
    }

    private final String toPhaseLabel(String str) {
        // Codes "1", "2" and "4" map to primary, junior and senior school; any other code,
        // including "3", gives "其他". A null code makes the string switch throw
        // NullPointerException.
        switch (str) {
            case "1": {
                return "小学";
            }
            case "2": {
                return "初中";
            }
            case "4": {
                return "高中";
            }
            default:
                break;
        }
        return "其他";
    }

    public final String getPhaseLabel(String sph) {
        return toPhaseLabel(sph);
    }

    static {
        // Reassigns the same values the field initializers already set.
        logTag = "Snowland";
        levelSelectedKey = "level_selected";
        subjectSelectedKey = "subject_selected";
        refreshKey = "snowland_need_refresh";
        version = 1;
        channelCode = "1|37";
    }

    /**
     * Returns the live static map, not a copy, so CatListCallback's clear and put calls change
     * what loadPhaseMap serves.
     */
    public final Map getPhaseMap() {
        return phaseMap;
    }
}
