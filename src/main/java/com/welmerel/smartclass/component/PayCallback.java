/*
 * Observes the order-sync response and, when it carries no error code or the code "0", reports the
 * payment to the OAuth manager before telling the listener. Any other code, or a stream error,
 * goes to the listener's onError with the server message, or "failed" when there is none.
 */
package com.welmerel.smartclass.component;

import android.content.Context;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.Logger2;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.model.SnowlandResult;
import com.syrorio.raz.interfacer.ApiListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public final class PayCallback extends ResultObserver<SnowlandResult> {
    final ApiListener listener;
    final RxAppCompatActivity activity;
    final String orderNo;

    @Override
    public void onResult(SnowlandResult snowlandResult) {
        // A null result also yields a null code and so takes the success branch.
        String errorCode = snowlandResult != null ? snowlandResult.getErrorCode() : null;
        String str;
        if (errorCode != null && !"0".equals(snowlandResult.getErrorCode())) {
            ApiListener apiListener = this.listener;
            str = snowlandResult.getMessage();
            if (str == null) str = "failed";
            apiListener.onError(str);
        }
        else {
            Logger2.log(this.getTag(), "reportPaySuccess");
            SnowlandManager.INSTANCE.getOauthManager().reportPaySuccess(this.orderNo, (ApiListener<Object>)new ApiListener<Object>() {
                @Override
                public void onSuccess(Object any) {
                    Logger2.log(getTag(), "reportPaySuccess success");
                    // The refresh flag in preferences is raised only after the report succeeds,
                    // and the listener then gets the literal "success".
                    AppServices.getPreferences().putBoolean(SnowlandManager.INSTANCE.getRefreshKey(), true);
                    listener.onSuccess("success");
                }

                @Override
                public void onError(String str) {
                    Logger2.log(getTag(), "reportPaySuccess failed");
                    listener.onError(str);
                }
            });
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ApiListener apiListener = this.listener;
        // A throwable without a message, or a null throwable, is reported as "failed".
        String str = throwable != null ? throwable.getMessage() : null;
        if (str == null) str = "failed";
        apiListener.onError(str);
    }

    /**
     * orderNo is kept for the reportPaySuccess call made once the sync result arrives.
     */
    PayCallback(String string, ApiListener apiListener, RxAppCompatActivity aVar, final Context context) {
        super(context);
        this.orderNo = string;
        this.listener = apiListener;
        this.activity = aVar;
    }
}
