/*
 * Builds the live-course home screen and keeps its subject and grade selections in the shared
 * LiveDao. initialize creates a pager with one recommended-courses page per subject and writes the
 * shown subject back to the dao on each page change. It then wires tabs, a one-image banner, a
 * grade label, search and a row of shortcut buttons. Tapping the grade label shows a dialog that
 * is created once and then reused. Picking a grade updates the label and the dao, rebuilds the
 * pager pages and reselects the stored subject. Inner handlers reach private state through static
 * accessors, which throw if called before initialize has assigned the fields.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewGroupKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.util.ViewUtils;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.LiveDao;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.model.Subject;
import com.welmerel.smartclass.ui.BannerBinderKt;
import com.welmerel.smartclass.ui.contract.PresenterBase;
import com.welmerel.smartclass.ui.contract.ViewBase;
import com.welmerel.smartclass.ui.dialog.GradeListFragment;
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog;
import com.welmerel.smartclass.ui.presenter.activity.DemoListActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveCalendarActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveMaterialsActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveSearchActivity;
import com.welmerel.smartclass.ui.presenter.activity.MyLiveCourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.NewsActivity;
import com.welmerel.smartclass.ui.presenter.fragment.RecommendedCoursesFragment;
import com.pelmetor.widget.CycleViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Live course home: a subject pager, a banner, a grade picker, search, and shortcut buttons. The
 * chosen grade and subject are kept in LiveDaoHolder.getLiveDao().
 */
@Metadata
public final class LiveHomeFragment extends DialogBaseView<ViewBase> implements PresenterBase, View.OnClickListener {
    private final int layoutId = R.layout.home_live;
    /**
     * Describes the selectGradeDialog property whose value is held by gradeDialogLazy;
     * getSelectGradeDialog reads its single entry.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LiveHomeFragment.class), "selectGradeDialog", "getSelectGradeDialog()Lcom/welmerel/smartclass/ui/dialog/SelectGradeDialog;"))};
    /**
     * The factory runs only on the first getValue, so every later tap reuses the same dialog and
     * the same grade listener.
     */
    private final Lazy gradeDialogLazy = LazyKt.lazy((Function0) new GradeDialogFactory());
    private LiveAdapter liveAdapter;
    private ViewPager pager;
    private TextView gradeTv;
    /**
     * Filled from the live_banner_urls string array at the start of initialize.
     */
    private String[] bannerUrls;

    @Override
    public void initialize() {
        String[] stringArray = getContext().getResources().getStringArray(R.array.live_banner_urls);
        Intrinsics.checkExpressionValueIsNotNull(stringArray, "cxt.resources.getStringA…R.array.live_banner_urls)");
        bannerUrls = stringArray;

        liveAdapter = new LiveAdapter();

        View view = findView(R.id.pager);
        if (view == null) Intrinsics.throwNpe();
        ViewPager pager = (ViewPager) view;

        pager.setAdapter(liveAdapter);
        // Opens on the subject saved in the dao; if that subject is not in the list, indexOf gives
        // -1 and ViewPager clamps it to the first page.
        pager.setCurrentItem(getSubjects(this).indexOf(LiveDaoHolder.getLiveDao().getSubject()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change stores the newly shown subject, so the grade-change rebuild
                // returns to it.
                LiveDaoHolder.getLiveDao().setSubject((Subject) getSubjects(LiveHomeFragment.this).get(position));
            }
        });
        this.pager = pager;

        view = findView(R.id.tab);
        if (view == null) Intrinsics.throwNpe();
        TabLayout tabLayout = (TabLayout) view;

        // getPager works here only because this.pager was assigned just above; scrollable mode
        // lets tabs for many subjects extend past the screen width.
        tabLayout.setupWithViewPager(getPager(this));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        Function1<Integer, Unit> bindToViews = (Function1<Integer, Unit>) new BannerClickHandler();
        List bannerIds = CollectionsKt.listOf(R.mipmap.banner_live);

        view = findView(R.id.flipper);
        if (view == null) Intrinsics.throwNpe();
        CycleViewFlipper bannerView = (CycleViewFlipper) view;

        // Only one banner image is listed; take keeps at most the first, which goes to the binder
        // along with the indicator view and the click handler.
        List bannerIds1 = CollectionsKt.take((Iterable) bannerIds, 1);

        view = findView(R.id.indicator);
        if (view == null) Intrinsics.throwNpe();
        BannerBinderKt.bind(bannerView, bannerIds1, (ImageView) view, bindToViews);

        view = findView(R.id.grade);
        if (view == null) Intrinsics.throwNpe();
        TextView gradeView = ((TextView) view);

        gradeView.setText(LiveDaoHolder.getLiveDao().getGrade().getName());
        gradeView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is given the stored grade before it is shown, so it opens on the
                // current choice rather than the one it last held.
                getGradeDialog(LiveHomeFragment.this).setSelectedGrade(LiveDaoHolder.getLiveDao().getGrade());
                getGradeDialog(LiveHomeFragment.this).show(getFragmentManager(), "Select Grade");
            }
        });

        this.gradeTv = gradeView;

        view = findView(R.id.search);
        if (view == null) Intrinsics.throwNpe();
        Function1<View, Unit> onSearchClick = (Function1<View, Unit>) new SearchClickHandler();
        ViewUtils.setOnClick(view, onSearchClick);

        // Every child of the function container is handled by onClick
        view = findView(R.id.function_container);
        if (view == null) Intrinsics.throwNpe();
        // Children whose ids are not among onClick's cases still get the listener but do nothing.
        Iterator<View> iterator = ViewGroupKt.getChildren((ViewGroup) view).iterator();
        while (iterator.hasNext()) iterator.next().setOnClickListener((View.OnClickListener) this);
    }


    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onClick(View view) {
        // A null view, or an id outside the four shortcut ids, is ignored; each shortcut opens its
        // activity with no extras.
        if (view != null) {
            switch (view.getId()) {
                case R.id.my_live_course:
                    ActivityLauncher.start(getContext(), MyLiveCourseActivity.class, new Pair[0]);
                    break;
                case R.id.relative_res:
                    ActivityLauncher.start(getContext(), LiveMaterialsActivity.class, new Pair[0]);
                    break;
                case R.id.demo_lesson:
                    ActivityLauncher.start(getContext(), DemoListActivity.class, new Pair[0]);
                    break;
                case R.id.calendar:
                    ActivityLauncher.start(getContext(), LiveCalendarActivity.class, new Pair[0]);
                    break;
            }
        }
    }

    /**
     * Page count and order follow getSubjects, so a page position equals the subject's index,
     * which the page listener and the grade rebuild both rely on.
     */
    private final class LiveAdapter extends FragmentStatePagerAdapter {

        public LiveAdapter() {
            super(LiveHomeFragment.this.getFragmentManager());
        }

        @Override
        public int getCount() {
            return getSubjects(LiveHomeFragment.this).size();
        }

        /**
         * Returns a new page on each call, keyed only by the subject's id.
         */
        public RecommendedCoursesFragment getFragment(int position) {
            return RecommendedCoursesFragment.Companion.newInstance(
                    ((Subject) getSubjects(LiveHomeFragment.this).get(position)).getId()
            );
        }

        public String getTitle(int position) {
            return ((Subject) getSubjects(LiveHomeFragment.this).get(position)).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(position);
        }
    }

    @Metadata
    private final class GradeDialogFactory extends Lambda implements Function0 {
        public GradeDialogFactory() {
            super(0);
        }

        /**
         * Creates the grade dialog and attaches the selection callback; the returned
         * GradeListFragment must also be a SelectGradeDialog for the cast in getSelectGradeDialog
         * to succeed.
         */
        public final GradeListFragment create() {
            GradeListFragment gradeList = new GradeListFragment();

            @Metadata
            final class GradeSelectedListener extends Lambda implements Function1 {
                public GradeSelectedListener() {
                    super(1);
                }

                public final void onSelected(Grade grade) {
                    Intrinsics.checkParameterIsNotNull(grade, "it");
                    LiveDao dao = LiveDaoHolder.getLiveDao();
                    getGradeTv(LiveHomeFragment.this).setText(grade.getName());
                    dao.setGrade(grade);
                    // Setting the adapter again makes ViewPager drop its pages and request new
                    // ones from getItem, now that the grade is stored. It also resets the current
                    // page, so the next line restores the dao's subject.
                    getPager(LiveHomeFragment.this).setAdapter(getLiveAdapter(LiveHomeFragment.this));
                    getPager(LiveHomeFragment.this).setCurrentItem(getSubjects(LiveHomeFragment.this).indexOf(LiveDaoHolder.getLiveDao().getSubject()));
                }

                @Override
                public Object invoke(Object param1) {
                    // Bridges the Kotlin Function1 call by casting the argument to Grade and
                    // returning Unit.
                    onSelected((Grade) param1);
                    return Unit.INSTANCE;
                }
            }

            gradeList.setOnGradeSelected((Function1<? super Grade, Unit>) (Function1) (new GradeSelectedListener()));
            return gradeList;
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    @Metadata
    private final class BannerClickHandler extends Lambda implements Function1 {
        public BannerClickHandler() {
            super(1);
        }

        /**
         * The banner position is ignored, so any banner image opens the news screen.
         */
        public final void onBannerClick(int pos) {
            ActivityLauncher.start(getContext(), NewsActivity.class, new Pair[0]);
        }

        @Override
        public Object invoke(Object param1) {
            onBannerClick(((Number) param1).intValue());
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class SearchClickHandler extends Lambda implements Function1 {
        public SearchClickHandler() {
            super(1);
        }

        public final void onSearchClick(View view) {
            // Throws if the clicked view is null; otherwise the view is not used.
            Intrinsics.checkParameterIsNotNull(view, "it");
            ActivityLauncher.start(getContext(), LiveSearchActivity.class, new Pair[0]);
        }

        @Override
        public Object invoke(Object param1) {
            onSearchClick((View) param1);
            return Unit.INSTANCE;
        }
    }

    /**
     * The static accessors let the inner classes reach the host's state; this one returns the live
     * subject list.
     */
    public static final ArrayList getSubjects(LiveHomeFragment liveHome) {
        return liveHome.getGradeSubjects();
    }

    public static final LiveAdapter getLiveAdapter(LiveHomeFragment liveHome) {
        LiveAdapter adapter = liveHome.liveAdapter;
        // Reading the adapter before initialize assigns it throws
        // UninitializedPropertyAccessException instead of returning null.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveAdapter");
        }

        return adapter;
    }

    public static final ViewPager getPager(LiveHomeFragment liveHome) {
        ViewPager pager = liveHome.pager;
        // Same rule as the adapter: the pager exists only after initialize.
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }

        return pager;
    }

    public static final SelectGradeDialog getGradeDialog(LiveHomeFragment liveHome) {
        return liveHome.getSelectGradeDialog();
    }

    public static final TextView getGradeTv(LiveHomeFragment liveHome) {
        TextView tv = liveHome.gradeTv;
        // The grade label is assigned in initialize, and the grade callback depends on it.
        if (tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gradeTv");
        }

        return tv;
    }

    /**
     * Returns the single dialog instance held by the lazy, cast to SelectGradeDialog.
     */
    private final SelectGradeDialog getSelectGradeDialog() {
        Lazy lazy = this.gradeDialogLazy;
        KProperty property = delegatedProperties[0];
        return (SelectGradeDialog) lazy.getValue();
    }

    private final ArrayList<Subject> getGradeSubjects() {
        // The list comes from SUBJECTS and does not depend on the stored grade.
        return SUBJECTS.INSTANCE.getLIVES_SUBJECTS();
    }
}
