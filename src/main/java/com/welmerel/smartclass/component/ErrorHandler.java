/*
 * Turns errors from the app's components into user feedback. Every throwable is logged first. It
 * is then sorted by type: known exception types show a short fixed toast, and business errors show
 * their own message. An unauthorized error clears the session in the background and sends the user
 * to the login screen. Other runtime exceptions are rethrown. Other checked exceptions get a
 * generic toast, and non-Exception throwables are dropped after logging.
 */
package com.welmerel.smartclass.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welmerel.component.exception.ApiException;
import com.welmerel.component.exception.BusinessException;
import com.welmerel.component.config.ComponentConfig;
import com.welmerel.component.exception.StorageException;
import com.welmerel.component.exception.UnauthorizedException;
import com.welmerel.component.util.Logger2;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;

import io.ea.question.db.TransactionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ErrorHandler extends ComponentConfig {

    private final String tag = "BaseExHandler";

    private final void showToast(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handle(Context context, Throwable throwable) {
        CharSequence errorMsg = null;

        // Logging runs before sorting by type, so even rethrown runtime exceptions and ignored
        // Errors are recorded.
        Logger2.error(tag, "error", throwable);

        // The specific types are tested before RuntimeException, so if any of them extend it they
        // still get a toast and are not rethrown.
        if (throwable instanceof StorageException) {
            // A null context falls back to the application object, so the toast can still be
            // shown.
            context = context == null ? AppServices.getApp() : context;
            errorMsg = "内存不足，存储失败";
        } else if (throwable instanceof ApiException) {
            context = context == null ? AppServices.getApp() : context;
            errorMsg = "网络连接失败，请重试";
        } else if (throwable instanceof BusinessException) {
            context = context == null ? AppServices.getApp() : context;
            errorMsg = throwable.getMessage();
            // A BusinessException without a message yields an empty toast rather than passing null
            // to Toast.
            if (errorMsg == null) {
                errorMsg = "";
            }
        } else if (throwable instanceof TransactionException) {
            context = context == null ? AppServices.getApp() : context;
            errorMsg = "内存不足，存储失败";
        } else if (throwable instanceof UnauthorizedException) {
            // Session is no longer valid: clear local data in the background and return to login
            Observable.fromCallable(LogoutTask.INSTANCE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Logout failures are only logged, and navigation to login does not
                            // wait for the background task to finish.
                            Logger2.error(tag, "logout error", e);
                        }
                    });

            // With a null context or another Context type, such as a Service, the session is still
            // cleared but no login screen is opened.
            if (context instanceof Activity ||
                    context instanceof Application) {
                Intent i = new Intent(context, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK replaces the existing task, so Back cannot
                // return to screens from the old session. NEW_TASK also lets an Application
                // context start the activity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

            return;
        } else if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        } else if (throwable instanceof Exception) {
            context = context == null ? AppServices.getApp() : context;
            errorMsg = "发生未知错误，请重启应用";
        } else {
            // Throwables that are not Exceptions, such as Errors, are logged above and otherwise
            // ignored.
            return;
        }

        showToast(context, errorMsg);
    }

}
