/*
 * Shows the detail screen of one live course taken from the presenter. The top section shows
 * title, subject, dates, sign-up count, grade, teacher, prices and school, plus a buy button.
 * Below it sit a two-page pager (description and lesson list) and its tabs. initialize builds the
 * pager and tabs and then fills the header, while loadCourse refills only the header. Every value
 * is read through getPresenter().getLiveCourse(), so the header and each newly created page
 * reflect whatever course the presenter holds at that moment. For a free course the buy button
 * asks the presenter to refresh; otherwise it opens the order screen with the course.
 */
package com.welmerel.smartclass.ui.delegate;

import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.LiveCourseContract;
import com.welmerel.smartclass.ui.presenter.activity.LiveOrderActivity;
import com.welmerel.smartclass.ui.presenter.fragment.InstructionTextFragment;
import com.welmerel.smartclass.ui.presenter.fragment.LiveCourseFragment;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.welmerel.smartclass.util.ViewUtilsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Metadata
public final class LiveDetailFragment extends DialogBaseView<LiveCourseContract.View> implements LiveCourseContract.Presenter {
    private final int layoutId = R.layout.activity_live_detail;
    private final int toolbarId = R.id.toolbar;
    private ViewPager pager;
    private DetailPagerAdapter detailAdapter;
    /**
     * Parses the course start date, which must begin with text in this year-month-day pattern;
     * anything unparseable makes getDaysBeforeStart fail.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    public void loadCourse() {
        // Rebinds only the header views; pages already created in the pager keep the course they
        // were built with.
        bindCourseInfo();
    }

    /**
     * Each view is looked up by id, and a missing one aborts binding through Intrinsics.throwNpe
     * (a NullPointerException), leaving every view after it unbound.
     */
    private final void bindCourseInfo() {
        View view = findView(io.engine.R.id.title);
        if (view == null) Intrinsics.throwNpe();
        ((TextView) view).setText(getPresenter().getLiveCourse().getTitle());

        view = findView(R.id.subject);
        if (view == null) Intrinsics.throwNpe();
        ((TextView) view).setText(FileTimeUtils.INSTANCE.getSubjectShortName(getPresenter().getLiveCourse().getSubjectId()));

        view = findView(R.id.date);
        if (view == null) Intrinsics.throwNpe();
        String format = String.format("%1$s - %2$s",
                ViewUtilsKt.toFormatDate(getPresenter().getLiveCourse().getStartDate()),
                ViewUtilsKt.toFormatDate(getPresenter().getLiveCourse().getEndDate()));
        ((TextView) view).setText(format);

        String s;
        // A positive day count picks the countdown text, which takes the registered count and then
        // the days; zero or less picks the started text, which has only the count placeholder, and
        // String.format ignores the extra days argument. For example, 12 registered and 3 days
        // fills the first text with 12 and 3.
        if (getDaysBeforeStart() > 0) s = "%1$d人已报名，距开课还有%2$d天";
        else s = "%1$d人已报名，已开课";

        view = findView(R.id.sign_up_count);
        if (view == null) Intrinsics.throwNpe();
        format = String.format(s, getPresenter().getLiveCourse().getRegisteredStudentCount(), getDaysBeforeStart());
        ((TextView) view).setText(format);

        view = findView(R.id.grade);
        if (view == null) Intrinsics.throwNpe();
        ((TextView) view).setText(FileTimeUtils.INSTANCE.getGradeName(getPresenter().getLiveCourse().getGradeId()));

        view = findView(R.id.teacher_name);
        if (view == null) Intrinsics.throwNpe();
        format = String.format("%1$s", getPresenter().getLiveCourse().getTeacherName());
        ((TextView) view).setText(format);

        view = findView(R.id.has_paper_material);
        if (view == null) Intrinsics.throwNpe();
        // The paper-material badge is removed from layout (GONE), not just made invisible, when
        // the course has none.
        view.setVisibility(
                getPresenter().getLiveCourse().getHasPaperMaterial() ?
                        View.VISIBLE :
                        View.GONE);

        view = findView(R.id.price);
        if (view == null) Intrinsics.throwNpe();
        // Always two decimals, so a price of 5 shows as ¥5.00.
        format = String.format("¥%.2f", getPresenter().getLiveCourse().getPrice());
        ((TextView) view).setText(format);

        view = findView(R.id.fake_price);
        if (view == null) Intrinsics.throwNpe();
        TextView fakePriceView = ((TextView) view);

        // The struck-through list price appears only when it is strictly higher than the real
        // price. For example, price 49 and fake price 99 shows ¥99.00 crossed out, while equal
        // prices hide it.
        boolean needFake = getPresenter().getLiveCourse().getPrice() < getPresenter().getLiveCourse().getFakePrice();
        fakePriceView.setVisibility(needFake ? View.VISIBLE : View.GONE);
        if (fakePriceView.getVisibility() == View.VISIBLE) {
            format = String.format("¥%.2f", getPresenter().getLiveCourse().getFakePrice());
            fakePriceView.setText(format);
            fakePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        view = findView(R.id.school);
        if (view == null) Intrinsics.throwNpe();
        ((TextView) view).setText(getPresenter().getLiveCourse().getSchool().getName());

        view = findView(R.id.buy);
        if (view == null) Intrinsics.throwNpe();
        TextView buyButton = (TextView) view;
        // Registered users get no buy button, and the is_register marker further down becomes
        // visible instead, so exactly one of the two is shown.
        if (getPresenter().getLiveCourse().getHasRegistered()) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
            // Exact float comparison, so only a price of exactly zero counts as free; that path
            // asks the presenter to refresh rather than opening an order.
            if (getPresenter().getLiveCourse().getPrice() == 0F) {
                buyButton.setText("免费获取");
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        getPresenter().refresh();
                    }
                });
            } else {
                buyButton.setText("立即购买");
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The order screen receives the whole course object under the key
                        // key_live_course.
                        ActivityLauncher.start(getContext(), LiveOrderActivity.class,
                                new Pair[]{new Pair("key_live_course", getPresenter().getLiveCourse())});
                    }
                });
            }
        }

        view = findView(R.id.is_register);
        if (view == null) Intrinsics.throwNpe();
        view.setVisibility(
                getPresenter().getLiveCourse().getHasRegistered() ?
                        View.VISIBLE :
                        View.GONE);
    }

    /**
     * Parses the start date and passes it, together with the current time, to
     * FileTimeUtils.daysBetween; the sign of the result decides which sign-up text bindCourseInfo
     * shows. It is called twice per binding and parses the date again each time.
     */
    private final int getDaysBeforeStart() {
        try {
            FileTimeUtils fileTimeUtils = FileTimeUtils.INSTANCE;
            Date date = dateFormat.parse(getPresenter().getLiveCourse().getStartDate());
            Intrinsics.checkExpressionValueIsNotNull(date, "strToDateF.parse(presenter.liveCourse.startDate)");
            return fileTimeUtils.daysBetween(date, new Date());
        } catch (ParseException e) {
            // The ParseException escapes unchecked, so a malformed start date stops bindCourseInfo
            // without any catch in this class.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void initialize() {
        // The adapter must exist before the pager receives it, and the current item can only be
        // chosen once the adapter supplies its two pages.
        detailAdapter = new DetailPagerAdapter();
        View view = findView(R.id.pager);
        if (view == null) Intrinsics.throwNpe();
        ViewPager pager = (ViewPager) view;

        pager.setAdapter(detailAdapter);
        // Unregistered users start on the lesson list when a demo video is available
        pager.setCurrentItem(getPresenter().getLiveCourse().getHasRegistered() || getPresenter().getLiveCourse().getDemoVideoPath().length() <= 0 ? 0 : 1);

        this.pager = pager;

        view = findView(R.id.tab);
        if (view == null) Intrinsics.throwNpe();
        TabLayout tabLayout = (TabLayout) view;

        // Tabs are linked after the adapter is set so they take their labels from getPageTitle;
        // fixed mode splits the width between the two tabs.
        tabLayout.setupWithViewPager(this.pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Header binding runs last, so a failure in it still leaves the pager and tabs working.
        bindCourseInfo();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    /**
     * Uses the host's fragment manager. As a state adapter it may destroy and recreate pages by
     * calling getItem again, which then reads the presenter's current course.
     */
    private final class DetailPagerAdapter extends FragmentStatePagerAdapter {
        public DetailPagerAdapter() {
            super(LiveDetailFragment.this.getFragmentManager());
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            // Any index other than 0 returns the lesson list, matching the fixed count of two.
            switch (i) {
                case 0:
                    return InstructionTextFragment.Companion.newInstance(getPresenter().getLiveCourse().getDescriptionRich());
                case 1:
                default:
                    return LiveCourseFragment.Companion.newInstance(getPresenter().getLiveCourse());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "课时说明";
                case 1:
                default:
                    return "课时列表";
            }
        }
    }
}
