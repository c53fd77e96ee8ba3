/*
 * Builds a home services grid: a banner flipper and three rows of service buttons, each dispatched
 * through one shared click handler. initialize binds the banner and sets this object as the
 * listener on every direct child of the three rows. onClick then branches on the clicked view's
 * id. Five school services only show a notice, the home-school chat entry first checks the user's
 * control rules, and the remaining ids open activities or a web page. Ids with no branch do
 * nothing.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.ControlRules;
import com.welmerel.smartclass.model.Rule;
import com.welmerel.smartclass.model.VideoKt;
import com.welmerel.smartclass.ui.BannerBinderKt;
import com.welmerel.smartclass.ui.contract.ExtraPresenterContract;
import com.welmerel.smartclass.ui.contract.ExtraViewContract;
import com.welmerel.smartclass.ui.presenter.activity.SessionsActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoIndexActivity;
import com.welmerel.smartclass.ui.presenter.activity.VoteListActivity;
import com.welmerel.smartclass.ui.presenter.activity.WebviewActivity;
import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.ViewDelegate;
import com.pelmetor.widget.CycleViewFlipper;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.core.view.ViewGroupKt;

public final class HomeServicesPage extends DialogBaseView<ExtraViewContract> implements View.OnClickListener, ExtraPresenterContract {
    private final int layoutId = R.layout.home_finding;

    /**
     * Adapts the banner binder's index callback. Whatever index is passed, the same intro page
     * opens.
     */
    final class IntroBannerAction extends Lambda<Unit> implements Function1<Integer, Unit> {
        IntroBannerAction() {
            super(1);
        }

        public final void openBannerIntro(int idx) {
            WebviewActivity.Companion.start(getActivity(), "http://media.example/intro.html");
        }

        @Override
        public Unit invoke(Integer integer) {
            openBannerIntro(integer.intValue());
            return Unit.INSTANCE;
        }
    }

    @Override
    public void initialize() {
        Function1 handler = new IntroBannerAction();
        // A single drawable in the list means the flipper has exactly one banner.
        List banners = CollectionsKt.listOf(R.mipmap.banner_eng_raz);
        CycleViewFlipper lessonAdsFlipper = (CycleViewFlipper)findView(R.id.flipper);
        ImageView indicator = (ImageView)findView(R.id.indicator);
        BannerBinderKt.bind(lessonAdsFlipper, banners, indicator, (Function1<? super Integer, Unit>)handler);

        View schoolRow1 = findView(R.id.school_service_row_1);
        // Any child later added to these rows in the layout is routed to onClick automatically. If
        // its id matches no branch, a tap has no effect.
        Iterator<View> it = ViewGroupKt.getChildren((ViewGroup)schoolRow1).iterator();
        while (it.hasNext()) it.next().setOnClickListener(this);

        View schoolRow2 = findView(R.id.school_service_row_2);
        Iterator it1 = ViewGroupKt.getChildren((ViewGroup)schoolRow2).iterator();
        while (it1.hasNext())((View)it1.next()).setOnClickListener(this);

        View otherRow1 = findView(R.id.other_service_row_1);
        Iterator it2 = ViewGroupKt.getChildren((ViewGroup)otherRow1).iterator();
        while (it2.hasNext()) ((View)it2.next()).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which fails every branch, so nothing happens.
        Integer id = view != null ? view.getId() : null;
        // These five services are not wired to screens. They only show a toast that the school has
        // not enabled them.
        if (id != null && id == R.id.select_course || id != null && id == R.id.query_results
                || id != null && id == R.id.attendance_management
                || id != null && id == R.id.my_class_schedule
                || id != null && id == R.id.teacher_evaluation) {
            ViewDelegate.DefaultImpls.toast$default(this, (CharSequence)"你所在的学校暂未开通此服务", 0, 2, null);
        } else if (id != null && id == R.id.home_school_communication) {
            // Rules are read at click time. With no rules object at all, the sessions screen opens
            // without any check.
            ControlRules controlRules = UserDaoProvider.getUserDao().getControlRules();
            if (controlRules != null) {
                List<Rule> rules = controlRules.getRules();
                // Chat is closed when any chat rule is marked forbidden
                boolean chatForbidden = false;
                // A null list counts as not forbidden. For example, rules [chat allowed, chat
                // forbidden] stop at the second rule and show the toast, while [chat allowed]
                // opens sessions.
                if (rules != null) {
                    for (Rule rule : rules) {
                        if (rule.isChatRule() && rule.isForbidden()) {
                            chatForbidden = true;
                            break;
                        }
                    }
                }
                if (chatForbidden)
                    ViewDelegate.DefaultImpls.toast$default(this, (CharSequence)"学校暂未开放此功能", 0, 2, null);
                else
                    ActivityLauncher.start(getActivity(), SessionsActivity.class, new Pair[0]);
            } else ActivityLauncher.start(getActivity(), SessionsActivity.class, new Pair[0]);
        } else if (id != null && id == R.id.my_votes) {
            ActivityLauncher.start(getActivity(), VoteListActivity.class, new Pair[0]);
        } else if (id != null && id == R.id.mswk) {
            // The two video entries differ only in their title and source constant. Both open the
            // same index activity.
            ActivityLauncher.start(getActivity(), VideoIndexActivity.class, new Pair[]{
                    new Pair(VideoIndexActivity.getTitleKey(), "名师微课"),
                    new Pair(VideoIndexActivity.getSourceKey(), VideoKt.getSOURCE_MSWK()) });
        } else if (id != null && id == R.id.school_videos) {
            ActivityLauncher.start(getActivity(), VideoIndexActivity.class, new Pair[]{
                    new Pair(VideoIndexActivity.getTitleKey(), "名校视频"),
                    new Pair(VideoIndexActivity.getSourceKey(), VideoKt.getSOURCE_SCHOOL()) });
        } else if (id != null && id == R.id.career_planning) {
            WebviewActivity.Companion.start(getActivity(), "http://planning.example/");
        }
    }
}
