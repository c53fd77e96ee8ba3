/*
 * Shows one notification in a dialog backed by a presenter from the delegate package that has the
 * same simple name as this class. The notification travels as a Parcelable under
 * "key.notification". newInstance puts it into the arguments. On a first creation onCreate takes
 * it from the arguments; on recreation it takes it from saved state. onSaveInstanceState writes it
 * back under that key. getNotification only works once onCreate has set the field.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseDialogFragment;
import com.welmerel.smartclass.model.Notification;
import com.welmerel.smartclass.ui.contract.NotificationContract;

import java.util.HashMap;

import androidx.core.os.BundleKt;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationDetailFragment
        extends BaseDialogFragment<NotificationContract.Presenter>
        implements NotificationContract.View {
    private HashMap viewCache;
    public static final NotificationDetailFragment.Companion Companion = new NotificationDetailFragment.Companion((DefaultConstructorMarker) null);
    /**
     * Set in onCreate; if it is read before that, getNotification throws instead of returning
     * null.
     */
    public Notification notification;

    @Override
    public NotificationContract.Presenter createDelegate() {
        return createPresenter();
    }

    /**
     * Throws an uninitialized-property exception while the field is still null, so a returned
     * value is never null.
     */
    @Override
    public Notification getNotification() {
        Notification notification = this.notification;
        if (notification == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notification");
        }

        return notification;
    }

    public void setNotification(Notification notification) {
        // Rejects null, so once set the field always holds a notification.
        Intrinsics.checkParameterIsNotNull(notification, "<set-?>");
        this.notification = notification;
    }

    public com.welmerel.smartclass.ui.delegate.NotificationDetailFragment createPresenter() {
        return new com.welmerel.smartclass.ui.delegate.NotificationDetailFragment();
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, so the arguments are the source. A missing bundle
        // or a missing entry falls back to Notification's empty instance rather than null.
        if (savedInstanceState == null) {
            Notification fromArguments;
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                fromArguments = (Notification) arguments.getParcelable("key.notification");
                if (fromArguments == null) {
                    fromArguments = Notification.Companion.getEmpty();
                }
            } else {
                fromArguments = Notification.Companion.getEmpty();
            }

            this.setNotification(fromArguments);
        } else {
            Parcelable saved = savedInstanceState.getParcelable("key.notification");
            // Throws if the saved bundle lacks the key. onSaveInstanceState below writes it on
            // every save, so a recreated instance finds it there.
            Intrinsics.checkExpressionValueIsNotNull(saved, "savedInstanceState.getParcelable(Notification.KEY)");
            this.setNotification((Notification) saved);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getNotification throws here if onCreate never set the field.
        outState.putParcelable("key.notification", this.getNotification());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public static final NotificationDetailFragment newInstance(Notification notification) {
        return Companion.newInstance(notification);
    }

    public static final class Companion {
        public final NotificationDetailFragment newInstance(Notification notification) {
            Intrinsics.checkParameterIsNotNull(notification, "notification");
            NotificationDetailFragment fragment = new NotificationDetailFragment();
            Bundle bundle = BundleKt.bundleOf(TuplesKt.to("key.notification", notification));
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
