/*
 * Lists notices for one target, fetched page by page from the user API. Three values are fixed at
 * creation: target id, target kind and channel key. newInstance puts them into the arguments,
 * onCreate reads them back, and onSaveInstanceState writes them again under the same keys, so they
 * survive recreation. loadNotifications sends offset, size, kind and id to fetchNotices.
 * getNotificationTitle returns the channel key as the title.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.Notification;
import com.welmerel.smartclass.ui.contract.NotificationListContract;
import com.welmerel.smartclass.ui.delegate.NotificationFragment;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;
import java.util.List;

import androidx.core.os.BundleKt;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.functions.Func1;

public final class NotificationListFragment
        extends PlainBaseFragment<NotificationListContract.Presenter>
        implements NotificationListContract.View {
    private HashMap viewCache;
    /**
     * Starts as an empty string, so getNotificationTitle does not return null before onCreate sets
     * it.
     */
    private String channelKey = "";
    private int targetKind;
    private int targetId;
    public static final NotificationListFragment.Companion Companion = new NotificationListFragment.Companion((DefaultConstructorMarker) null);

    @Override
    public NotificationListContract.Presenter createDelegate() {
        return createPresenter();
    }

    /**
     * bindLifecycle wraps the raw request first and map runs after it, so the Result-to-list
     * conversion happens on the lifecycle-bound stream. A null Result or payload becomes a null
     * list.
     */
    @Override
    public Observable<List<Notification>> loadNotifications(int offset, int size) {
        Observable it = RxHelper.bindLifecycle(UserApiProvider.getUserApi()
                .fetchNotices(offset, size, this.targetKind, this.targetId), (RxFragment) this)
                .map((Func1) NotificationListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(it, "userApi.getNotifications…?.parse { it?.notices } }");
        return (Observable) it;
    }

    public void setChannelKey(String channelKey) {
        Intrinsics.checkParameterIsNotNull(channelKey, "<set-?>");
        this.channelKey = channelKey;
    }

    @Override
    public String getNotificationTitle() {
        return this.channelKey;
    }

    public NotificationFragment createPresenter() {
        return new NotificationFragment();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fallback is given here. If getArgument yields null for a key, intValue throws, and
        // setChannelKey rejects a null channel key.
        Object value = this.getArgument(savedInstanceState, "key.target.id");
        this.targetId = ((Number) value).intValue();
        value = this.getArgument(savedInstanceState, "key.target.kind");
        this.targetKind = ((Number) value).intValue();
        value = this.getArgument(savedInstanceState, "key.channel");
        this.setChannelKey((String) value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putInt("key.target.id", this.targetId);
        outState.putInt("key.target.kind", this.targetKind);
        // These keys match the ones newInstance and onCreate use, so a recreated fragment restores
        // the same target and channel.
        outState.putString("key.channel", this.getNotificationTitle());
    }

    public static final NotificationListFragment newInstance(int targetKind, int targetId, String channelKey) {
        return Companion.newInstance(targetKind, targetId, channelKey);
    }

    public static final class Companion {
        public final NotificationListFragment newInstance(int targetKind, int targetId, String channelKey) {
            // Only the channel key is null-checked; the two ints cannot be null.
            Intrinsics.checkParameterIsNotNull(channelKey, "channelKey");
            NotificationListFragment fragment = new NotificationListFragment();
            Bundle bundle = BundleKt.bundleOf(TuplesKt.to("key.target.id", targetId), TuplesKt.to("key.target.kind", targetKind), TuplesKt.to("key.channel", channelKey));
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
