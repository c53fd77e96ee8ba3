/*
 * Drives the video home page: a tab strip and pager holding one video list per subject of the
 * current grade, a banner flipper, a grade picker, and search and product entries. The grade and
 * subject stored in the video DAO are the shared state. Pager swipes write the subject back, and
 * picking a grade stores it, swaps in the first subject if the new grade lacks the current one,
 * and rebuilds the pager. The pager adapter rereads the subject list on every call. initialize
 * must run before a grade is picked or onFavoriteChanged runs, because both use views it stores.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.component.util.Logger2;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.VideoDao;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.Subject;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.ui.BannerBinderKt;
import com.welmerel.smartclass.ui.contract.VideoControlContract;
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.SearchVideoActivity;
import com.welmerel.smartclass.ui.presenter.fragment.VideoListPresenter;
import com.welmerel.smartclass.util.ViewUtilsKt;
import com.pelmetor.widget.CycleViewFlipper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class VideoHomeDelegate extends DialogBaseView<VideoControlContract.View2> implements VideoControlContract.Presenter {
    /**
     * Holds the property reference for the lazy dialog; the static block fills it in.
     */
    static final KProperty[] delegatedProperties;
    public static final VideoHomeDelegate.Companion companion;
    private static String TAG;
    /**
     * Creates the grade dialog the first time getSelectGradeDialog is called and reuses that
     * instance afterwards.
     */
    private final Lazy selectGradeDialogLazy$delegate = LazyKt.lazy((Function0) (new Function0() {
        public Object invoke() {
            return this.createDialog();
        }

        public final SelectGradeDialog createDialog() {
            SelectGradeDialog address = new SelectGradeDialog();
            // Runs when a grade is picked; it uses gradeView and pager, so initialize must have
            // run first, or an uninitialized-property exception is thrown.
            address.setOnGradeSelected((Function1) (new Function1() {
                public Object invoke(Object arg) {
                    this.invoke((Grade) arg);
                    return Unit.INSTANCE;
                }

                public final void invoke(Grade it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    VideoDao dao = VideoDaoProvider.getVideoDao();
                    TextView gradeView = VideoHomeDelegate.this.gradeView;
                    if (gradeView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gradeTv");
                    }

                    gradeView.setText((CharSequence) it.getName());
                    // The grade is stored before getGradeSubjects is read below, so the subject
                    // check sees the new grade's list.
                    dao.setGrade(it);
                    // True when the new grade offers no subject with the currently selected subject's id
                    Iterable subjects = (Iterable) VideoHomeDelegate.this.getGradeSubjects();
                    boolean subjectMissing;
                    // An empty subject list counts as missing; otherwise the loop stops at the
                    // first subject whose id equals the stored subject's id.
                    if (subjects instanceof Collection && ((Collection) subjects).isEmpty()) {
                        subjectMissing = true;
                    } else {
                        Iterator iterator = subjects.iterator();

                        while (true) {
                            if (!iterator.hasNext()) {
                                subjectMissing = true;
                                break;
                            }

                            Subject subject = (Subject) iterator.next();
                            // For example, if the stored subject has id 5 and the new grade offers
                            // ids 2 and 5, the loop stops at 5 and the subject stays as it is.
                            if (subject.getId() == VideoDaoProvider.getVideoDao().getSubject().getId()) {
                                subjectMissing = false;
                                break;
                            }
                        }
                    }

                    if (subjectMissing) {
                        // The toast names the picked grade, the lost subject and the replacement,
                        // which is the new grade's first subject; first throws
                        // NoSuchElementException if that list is empty.
                        ViewDelegate.DefaultImpls.toast$default(VideoHomeDelegate.this, (CharSequence) (it.getName() + "没有" + VideoDaoProvider.getVideoDao().getSubject().getName() + "学科，已切换到" + ((Subject) CollectionsKt.first(VideoHomeDelegate.this.getGradeSubjects())).getName()), 0, 2, null);
                        // The replacement is stored so that the pager selection below can find it
                        // in the list.
                        VideoDaoProvider.getVideoDao().setSubject((Subject) CollectionsKt.first(VideoHomeDelegate.this.getGradeSubjects()));
                    }

                    ViewPager pager = VideoHomeDelegate.this.pager;
                    if (pager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                    }

                    // Reassigning the adapter makes the pager drop its pages and query the adapter
                    // again, which now reads the new grade's subjects.
                    pager.setAdapter((PagerAdapter) VideoHomeDelegate.this.videoAdapter);
                    // indexOf relies on Subject equality, and a result of -1 is clamped to item 0
                    // by the pager; because the page listener is attached, the subject at the
                    // chosen position is also stored.
                    pager.setCurrentItem(VideoHomeDelegate.this.getGradeSubjects().indexOf(VideoDaoProvider.getVideoDao().getSubject()));
                }
            }));
            return address;
        }
    }));
    private final int layoutId;
    private View titleView;
    private TextView gradeView;
    private VideoHomeDelegate.VideoPagerAdapter videoAdapter;
    private ViewPager pager;

    public VideoHomeDelegate() {
        this.layoutId = R.layout.home_video;
    }

    /**
     * Returns the single lazily built dialog.
     */
    private final SelectGradeDialog getSelectGradeDialog() {
        Lazy lazy = this.selectGradeDialogLazy$delegate;
        KProperty property = delegatedProperties[0];
        return (SelectGradeDialog) lazy.getValue();
    }

    /**
     * Reads the DAO's grade on every call, so callers get the subjects of the grade stored at that
     * moment.
     */
    private final ArrayList<Subject> getGradeSubjects() {
        return ViewUtilsKt.getSubjects(VideoDaoProvider.getVideoDao().getGrade());
    }

    @Override
    public void initialize() {
        // The adapter is created first because the pager and the grade callback both use it.
        this.videoAdapter = new VideoHomeDelegate.VideoPagerAdapter();
        View view = this.findView(R.id.pager);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ViewPager pager = (ViewPager) view;
        VideoHomeDelegate.VideoPagerAdapter adapter = this.videoAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoAdapter");
        }

        pager.setAdapter((PagerAdapter) adapter);
        // Opens on the stored subject's tab; the listener is added afterwards, so this first
        // selection does not write back to the DAO.
        pager.setCurrentItem(this.getGradeSubjects().indexOf(VideoDaoProvider.getVideoDao().getSubject()));
        ViewPager.OnPageChangeListener pageChangeListener = (ViewPager.OnPageChangeListener) (new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Each swipe or tab tap stores the selected page's subject, which keeps the DAO in
                // step with the pager.
                VideoDaoProvider.getVideoDao().setSubject(VideoHomeDelegate.this.getGradeSubjects().get(position));
            }
        });
        pager.addOnPageChangeListener(pageChangeListener);
        this.pager = pager;
        view = this.findView(R.id.tab);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        TabLayout tabLayout = (TabLayout) view;
        // The tabs take their labels from getPageTitle, which returns the subject names.
        tabLayout.setupWithViewPager(this.pager);
        // Mode 0 is TabLayout.MODE_SCROLLABLE, so a long row of subject tabs can scroll sideways.
        tabLayout.setTabMode(0);
        Function1 bannerListener = (Function1) (new Function1() {
            public Object invoke(Object arg) {
                this.invoke(((Number) arg).intValue());
                return Unit.INSTANCE;
            }

            // Maps the banner index to a value for showProgress: index 1 gives 37, and index 0 or
            // any other index gives 913.
            public final void invoke(int index) {
                int member;
                switch (index) {
                    case 0:
                        member = 913;
                        break;
                    case 1:
                        member = 37;
                        break;
                    default:
                        member = 913;
                }

                VideoHomeDelegate.this.getPresenter().showProgress(member);
            }
        });
        List banners = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.mipmap.ic_video_banner_3), Integer.valueOf(R.mipmap.ic_video_banner_4)});
        view = this.findView(R.id.flipper);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        CycleViewFlipper flipper = (CycleViewFlipper) view;
        view = this.findView(R.id.indicator);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        // The flipper, the indicator and the click callback are passed to BannerBinderKt.bind
        // together with the image ids.
        BannerBinderKt.bind(flipper, banners, (ImageView) view, bannerListener);
        view = this.findView(R.id.grade);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        TextView gradeView = (TextView) view;
        gradeView.setText((CharSequence) VideoDaoProvider.getVideoDao().getGrade().getName());
        // Each tap preselects the stored grade before showing the dialog, so the dialog opens on
        // the current choice.
        gradeView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View view) {
                getSelectGradeDialog().setSelectedGrade(VideoDaoProvider.getVideoDao().getGrade());
                getSelectGradeDialog().show(getFragmentManager(), "Select Grade");
            }
        }));
        // Kept in a field so that the grade callback can update the label after a pick.
        this.gradeView = gradeView;
        view = this.findView(R.id.search);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        view.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                VideoHomeDelegate.this.getActivity().startActivity(new Intent(VideoHomeDelegate.this.getActivity(), SearchVideoActivity.class));
            }
        }));
        // The title view's id comes from a different R class than the other views in this layout.
        view = this.findView(io.engine.R.id.title);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        // Kept in a field because onFavoriteChanged later toggles its selected state.
        this.titleView = view;
        View title = this.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        title.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                VideoHomeDelegate.this.getActivity().startActivity(new Intent(VideoHomeDelegate.this.getActivity(), ProductsActivity.class));
            }
        }));
        // The presenter's hideProgress is called last, once every view is bound.
        this.getPresenter().hideProgress();
    }

    @Override
    public void onFavoriteChanged(boolean isVip) {
        // Logs the flag through Logger2 under TAG before updating the title.
        Logger2.debug$default(TAG, "isVip=" + isVip, null, 4, null);
        View title = this.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        // The title shows as selected when isVip is true; calling this before initialize throws.
        title.setSelected(isVip);
    }

    @Override
    public void refreshIfNeeded() {
        // areEqual is null-safe, so a missing preference value, or any value other than Boolean
        // true, skips the call.
        if (Intrinsics.areEqual(AppServices.getPreferences().get(Video.Companion.getKEY_NEED_REFRESH()), Boolean.valueOf(true))) {
            this.getPresenter().hideProgress();
        }

    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    static {
        // Builds the KProperty for selectGradeDialog and stores it at index 0 of
        // delegatedProperties, the index that getSelectGradeDialog reads.
        PropertyReference1Impl selectGradeDialogProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoHomeDelegate.class), "selectGradeDialog", "getSelectGradeDialog()Lcom/welmerel/smartclass/ui/dialog/SelectGradeDialog;");
        delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(selectGradeDialogProperty)};
        companion = new VideoHomeDelegate.Companion((DefaultConstructorMarker) null);
        TAG = "VideoHomeDelegate";
    }

    /**
     * Serves one VideoListPresenter per subject of the stored grade; the count, items and titles
     * are all read from the DAO on each call, so they change when the grade changes.
     */
    private final class VideoPagerAdapter extends FragmentStatePagerAdapter {
        public VideoPagerAdapter() {
            // The pages are managed by the delegate's fragment manager.
            super(VideoHomeDelegate.this.getFragmentManager());
        }

        public VideoListPresenter createFragment(int position) {
            // The new list page gets the id of the subject at this position and the id of the
            // stored grade.
            return VideoListPresenter.Factory.newInstance$default(VideoListPresenter.factory, VideoHomeDelegate.this.getGradeSubjects().get(position).getId(), VideoDaoProvider.getVideoDao().getGrade().getId(), 0, 4, null);
        }

        public String getSubjectTitle(int position) {
            return VideoHomeDelegate.this.getGradeSubjects().get(position).getName();
        }

        @Override
        public int getCount() {
            // A grade with no subjects gives an empty pager.
            return VideoHomeDelegate.this.getGradeSubjects().size();
        }

        @Override
        public Fragment getItem(int i) {
            return this.createFragment(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.getSubjectTitle(position);
        }
    }

    /**
     * Has no members; the static block creates its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
