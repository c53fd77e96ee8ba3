/*
 * Builds the settings screen by attaching click handlers to four views: password reset, update
 * check, cache clearing and logout. The first two start UpdatePasswordActivity and UpdateActivity.
 * Cache clearing runs ClearCacheCallable off the main thread, and logout asks for confirmation
 * before clearing stored auth data. All wiring happens in initialize, so those views must already
 * exist in the activity_setting layout when it runs.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerel.component.exception.UnauthorizedException;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.ui.contract.SimplePresenterContract;
import com.welmerel.smartclass.ui.contract.SimpleViewContract;
import com.welmerel.smartclass.ui.presenter.activity.UpdateActivity;
import com.welmerel.smartclass.ui.presenter.activity.UpdatePasswordActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingFragment extends DialogBaseView<SimpleViewContract> implements SimplePresenterContract {
    private final int layoutId;
    private final int toolbarId;

    public SettingFragment() {
        layoutId = R.layout.activity_setting;
        toolbarId = R.id.toolbar;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    @Override
    public void initialize() {
        findView(R.id.reset_password)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = SettingFragment.this.getContext();
                        Intent intent = new Intent(SettingFragment.this.getContext(), UpdatePasswordActivity.class);
                        // The screen title is sent as the arg_title extra, taken from the
                        // reset_password string resource.
                        intent.putExtra("arg_title", SettingFragment.this.getContext().getResources().getString(R.string.reset_password));
                        context.startActivity(intent);
                    }
                });

        findView(R.id.check_update)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingFragment.this.getContext().startActivity(new Intent(SettingFragment.this.getContext(), UpdateActivity.class));
                    }
                });

        findView(R.id.clear_cache)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion runs on the io scheduler and the result is observed on the main
                        // thread. The toast therefore appears on the UI thread once the single
                        // Unit value arrives, which is after the whole directory has been removed.
                        rx.Observable.fromCallable(ClearCacheCallable.INSTANCE)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.functions.Action1() {
                                    @Override
                                    public void call(Object result) {
                                        DefaultImpls.toast$default(SettingFragment.this, "", 0, 2, null);
                                    }
                                });
                    }
                });

        findView(R.id.logout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingFragment fragment = SettingFragment.this;
                        CharSequence message = "";
                        // The Function0 passed here is the confirm action; nothing is cleared
                        // unless the user accepts the prompt.
                        DefaultImpls.prompt$default(fragment, null, "", null, null, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Stored auth data is cleared before the UnauthorizedException is
                                // handed, with this screen's context, to the shared component
                                // config handler.
                                AuthDaoProvider.getAuthDao().clear();
                                AppServices.getComponentConfig().handle(SettingFragment.this.getContext(), new UnauthorizedException());
                                return Unit.INSTANCE;
                            }
                        }, message, null, false, 205, null);
                    }
                });
    }
}
