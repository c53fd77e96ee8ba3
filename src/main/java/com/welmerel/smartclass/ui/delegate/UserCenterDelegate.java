/*
 * Builds the user center page: it fills a profile header from the stored app user and makes five
 * entries open their own activities. initialize fills the header once and binds the clicks, while
 * reset only refills the header, so it can run again after the user data changes. The header reads
 * the user from the DAO anew for each field instead of keeping one copy, so each field shows the
 * DAO's state at the moment it is read. All views are looked up by id, and a missing view throws
 * NullPointerException.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.widget.TextView;

import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.util.ViewUtils;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.model.School;
import com.welmerel.smartclass.ui.contract.ResetContract;
import com.welmerel.smartclass.ui.presenter.activity.AddressesActivity;
import com.welmerel.smartclass.ui.presenter.activity.NotificationActivity;
import com.welmerel.smartclass.ui.presenter.activity.OrderListActivity;
import com.welmerel.smartclass.ui.presenter.activity.ProfileActivity;
import com.welmerel.smartclass.ui.presenter.activity.SettingActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UserCenterDelegate extends DialogBaseView<ResetContract.View2> implements ResetContract.Presenter {
    private final int layoutId;

    public UserCenterDelegate() {
        // Only the layout id is set here; initialize fills the header and binds the click entries
        // later.
        this.layoutId = R.layout.home_ucenter;
    }

    /**
     * Fills the avatar, nickname and school line; a null user never throws here, because each
     * field falls back to an empty or null value, so only the view lookups can fail.
     */
    private final void getPromptDialog3() {
        View view = this.findView(R.id.avatar);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        // The DAO may return null, and each read below handles that case.
        AppUser user = UserDaoProvider.getUserDao().getAppUser();
        String avatar;
        // A null user and a null avatar both fall back to an empty string, so setImageURI is never
        // given null.
        if (user == null || (avatar = user.getAvatar()) == null) {
            avatar = "";
        }
        ((SimpleDraweeView) view).setImageURI(avatar);
        // The nickname is set even when the user is null, which leaves its text null.
        view = this.findView(R.id.nickname);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        user = UserDaoProvider.getUserDao().getAppUser();
        ((TextView) view).setText(user != null ? user.getUsername() : null);
        user = UserDaoProvider.getUserDao().getAppUser();
        // Only a user whose isToB is true gets a school and class; a null user takes the else
        // branch.
        if (user != null && user.isToB()) {
            view = this.findView(R.id.school);
            if (view == null) {
                Intrinsics.throwNpe();
            }

            user = UserDaoProvider.getUserDao().getAppUser();
            School school;
            String schoolName;
            // A missing user or school leaves the school text null instead of throwing.
            if (user != null && (school = user.getSchool()) != null) {
                schoolName = school.getName();
            } else {
                schoolName = null;
            }
            ((TextView) view).setText(schoolName);
            view = this.findView(R.id.klass);
            if (view == null) {
                Intrinsics.throwNpe();
            }

            user = UserDaoProvider.getUserDao().getAppUser();
            ((TextView) view).setText(user != null ? user.getKlass() : null);
            ((TextView) view).setVisibility(View.VISIBLE);
        } else {
            // The class field is hidden in this branch; the bound branch makes it visible again
            // when a later reset() runs for a bound user.
            view = this.findView(R.id.school);
            // The school view then shows a fixed prompt string in place of a school name.
            if (view == null) {
                Intrinsics.throwNpe();
            }

            ((TextView) view).setText("绑定可查看更多信息");
            view = this.findView(R.id.klass);
            if (view == null) {
                Intrinsics.throwNpe();
            }

            ((TextView) view).setVisibility(View.GONE);
        }

    }

    @Override
    public void initialize() {
        // The header is filled first, then one click handler is bound per entry; each handler
        // launches its activity from this delegate's activity and passes no extras.
        this.getPromptDialog3();
        View view = this.findView(R.id.profile);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        // ViewUtils.setOnClick takes a Kotlin function; the bridge invoke casts its argument to
        // View and returns Unit.
        ViewUtils.setOnClick(view, (Function1) (new Function1() {
            public Object invoke(Object arg) {
                this.invoke((View) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ActivityLauncher.start(UserCenterDelegate.this.getActivity(), ProfileActivity.class, new Pair[0]);
            }
        }));
        // The settings, notification, address and order entries repeat the profile pattern, each
        // with a different target activity.
        view = this.findView(R.id.settings);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ViewUtils.setOnClick(view, (Function1) (new Function1() {
            public Object invoke(Object arg) {
                this.invoke((View) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ActivityLauncher.start(UserCenterDelegate.this.getActivity(), SettingActivity.class, new Pair[0]);
            }
        }));
        view = this.findView(R.id.notification);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ViewUtils.setOnClick(view, (Function1) (new Function1() {
            public Object invoke(Object arg) {
                this.invoke((View) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ActivityLauncher.start(UserCenterDelegate.this.getActivity(), NotificationActivity.class, new Pair[0]);
            }
        }));
        view = this.findView(R.id.address);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ViewUtils.setOnClick(view, (Function1) (new Function1() {
            public Object invoke(Object arg) {
                this.invoke((View) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ActivityLauncher.start(UserCenterDelegate.this.getActivity(), AddressesActivity.class, new Pair[0]);
            }
        }));
        view = this.findView(R.id.orders);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ViewUtils.setOnClick(view, (Function1) (new Function1() {
            public Object invoke(Object arg) {
                this.invoke((View) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ActivityLauncher.start(UserCenterDelegate.this.getActivity(), OrderListActivity.class, new Pair[0]);
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Rereads the user and redraws the header without rebinding the clicks that initialize set.
     */
    @Override
    public void reset() {
        this.getPromptDialog3();
    }
}
