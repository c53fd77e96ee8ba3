/*
 * Shows a paged list of live lessons in a RecyclerView, where each row's status text, subject
 * label and click target depend on the presenter's state and the clock. initialize builds the
 * inner LessonAdapter and attaches it. The adapter then pulls pages of 100 through the presenter's
 * loadLessons and, when the course has a demo video, puts a demo placeholder in front of the first
 * page. It picks a lesson row holder or a demo row holder by data type. Status is worked out when
 * a row binds, so reload, which rebinds every row, refreshes it against the current time.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.component.EventBus;
import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.component.paging.TipAdapter;
import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.util.ViewUtils;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.event.EventChangeCurrentLesson;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LiveLessonListContract;
import com.welmerel.smartclass.ui.presenter.activity.DemoLessonActivity;
import com.welmerel.smartclass.ui.presenter.activity.LessonDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.LessonMaterialsActivity;
import com.welmerel.smartclass.ui.view.ListDividerDecoration;
import com.welmerel.smartclass.util.FileTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.functions.Func1;

@Metadata
public class LessonListFragment extends DialogBaseView<LiveLessonListContract.View2> implements LiveLessonListContract.Presenter {

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Set only in initialize, so initialize must run before reload or any other use of the
     * adapter.
     */
    private LessonAdapter lessonAdapter;

    private final int itemLayoutId;
    private final int layoutId;

    public LessonListFragment() {
        this.layoutId = R.layout.recycler;
        this.itemLayoutId = R.layout.item_live_section;
    }

    public int getItemLayout() {
        return this.itemLayoutId;
    }

    /**
     * When true, every lesson row shows its subject's short name; when false, a row shows it only
     * if the course subject id is 99.
     */
    public boolean isShowAllSubjects() {
        return this.showAllSubjects;
    }

    /**
     * When true, rows show a count of materials and open the materials screen instead of showing
     * live status and opening the detail screen.
     */
    public boolean isMaterials() {
        return this.materials;
    }

    private boolean showAllSubjects;
    private boolean materials;


    @Override
    public void initialize() {
        this.lessonAdapter = new LessonAdapter();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler);
        recyclerView.setAdapter(lessonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider decoration is added only for a logged-in user, with a 0 dp value converted
        // to pixels as its first argument.
        if (this.getPresenter().isLoggedIn()) {
            recyclerView.addItemDecoration(new ListDividerDecoration(ViewUtils.dpToPx((View) recyclerView, 0),
                1, this.getContext().getResources().getDrawable(R.color.dividerColor)));
        }

    }


    @Override
    public void reload() {
        // Rebinding every row also re-runs the time comparisons in LessonViewHolder.bind, so "not
        // started", "playing" and similar labels move on without fetching data again.
        this.lessonAdapter.notifyDataSetChanged();
    }

    public static final Companion companion = new Companion(null);

    @Metadata
    private final class LessonAdapter extends ObservablePagingAdapter<LiveLesson> {

        private String emptyText;
        private final SimpleDateFormat startTimeFormat;
        /**
         * Parses the playback date when playbackMethod is 1; a date-only value gives midnight of
         * that day.
         */
        private final SimpleDateFormat dateFormat;
        /**
         * Output pattern for the row's date line: month, day, then hour and minute, in the fixed
         * CHINA locale.
         */
        private final SimpleDateFormat lessonTimeFormat;


        @Override
        public TipAdapter.ItemHolder<LiveLesson> createDataHolder(ViewGroup parent, int dataType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Type 2 comes from getDataType for the demo placeholder; every other type, including
            // 3, gets the normal lesson row built from getItemLayout.
            switch (dataType) {
                case 2:
                    View view2 = getInflater().inflate(R.layout.item_live_demo_lesson, parent, false);
                    Intrinsics.checkExpressionValueIsNotNull(view2, "layoutInflater.inflate(R\u2026mo_lesson, parent, false)");
                    return new DemoLessonViewHolder(view2);
                default:
                    View view = getInflater().inflate(getItemLayout(), parent, false);
                    Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(itemLayout, parent, false)");
                    return new LessonViewHolder(view);
            }
        }

        @Override
        public int getDataType(int position) {
            LiveLesson lesson = this.getItem(position);
            // A row counts as the demo placeholder only when its lesson has id 0 and the presenter
            // holds a course. A lesson with id 0 shown with no course loaded gets a normal lesson
            // row.
            return lesson != null && lesson.getId() == 0 && getPresenter().getLiveCourse() != null ? 2 : 3;
        }

        @Override
        public Observable<List<LiveLesson>> fetchPage(final int start, int count) {
            Observable<List<LiveLesson>> map = getPresenter().loadLessons(start, count).map(new Func1() {
                @Override
                public final Object call(Object t) {
                    return this.prependDemo((List) t);
                }

                // On the first page, a placeholder demo lesson goes in front when the course has a demo video
                public final ArrayList prependDemo(List list) {
                    ArrayList result = new ArrayList();
                    // Page one is recognised by start being 0, so the placeholder is added once
                    // and later pages pass through unchanged. A course with an empty demo path
                    // adds nothing. A null page list yields either just the placeholder or an
                    // empty list.
                    if (getPresenter().isSubscribed() && start == 0 && getPresenter().getLiveCourse() != null) {
                        LiveCourse course = getPresenter().getLiveCourse();
                        if (course == null) {
                            Intrinsics.throwNpe();
                        }
                        if (course.getDemoVideoPath().length() > 0) {
                            result.add(0, LiveKt.getEmptyLesson());
                        }
                    }
                    if (list != null) {
                        result.addAll((Collection) list);
                    }
                    return result;
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(map, "presenter.loadData(start\u2026       list\n            }");
            return map;
        }

        @Override
        protected String getTipText() {
            return this.emptyText;
        }

        @Override
        public int getPageSize() {
            // Each fetchPage call asks loadLessons for up to 100 lessons starting at the given
            // offset.
            return 100;
        }

        public LessonAdapter() {
            super(LessonListFragment.this.getContext());
            // Start times from the server are read with this pattern, in minutes, and the bind
            // code assumes they always match it.
            this.startTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            this.lessonTimeFormat = new SimpleDateFormat("M\u6708d\u65e5  HH:mm\u4e0a\u8bfe", Locale.CHINA);
            String string = getContext().getString(R.string.no_lessons);
            Intrinsics.checkExpressionValueIsNotNull(string, "cxt.getString(R.string.no_lessons)");
            this.emptyText = string;

        }


        @Metadata
        private final class LessonViewHolder extends TipAdapter.ItemHolder<LiveLesson> {

            public LessonViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(final LiveLesson lesson, int position) {
                // A null item leaves the holder's views as they were, including any click listener
                // set by an earlier bind.
                if (lesson == null) return;
                try {
                    String timeText = LessonAdapter.this.lessonTimeFormat.format(LessonAdapter.this
                        .startTimeFormat.parse(lesson.getStartTime()));
                    ((TextView) this.itemView.findViewById(io.engine.R.id.title))
                        .setText(lesson.getTitle());
                    ((TextView) this.itemView.findViewById(R.id.date)).setText((CharSequence) timeText);

                    TextView subjectView = (TextView) this.itemView.findViewById(R.id.subject);
                    TextView statusView = (TextView) this.itemView.findViewById(R.id.status);
                    // Before the status checks, three times are derived from the start time: the
                    // end is start plus videoSeconds, and the review time is either an absolute
                    // date or start plus some days. For example, a 10:00 start with 3600 seconds
                    // ends at 11:00, and 7 relative days puts review at 10:00 seven days later.
                    long currentTimeMillis = System.currentTimeMillis();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(LessonAdapter.this.startTimeFormat.parse(lesson.getStartTime()));
                    long startMillis = calendar.getTimeInMillis();
                    // Field 13 is Calendar.SECOND, so this adds the video length in seconds.
                    calendar.add(13, lesson.getVideoSeconds());
                    long endMillis = calendar.getTimeInMillis();
                    // Method 1 takes the review time from an absolute date. Any other value adds
                    // playbackRelativeDays, using field 5 (Calendar.DAY_OF_MONTH), to the start
                    // time.
                    if (lesson.getPlaybackMethod() == 1) {
                        calendar.setTime(LessonAdapter.this.dateFormat.parse(lesson.getPlaybackAbsoluteDate()));
                    } else {
                        calendar.setTime(new Date(startMillis));
                        calendar.add(5, lesson.getPlaybackRelativeDays());
                    }

                    long reviewMillis = calendar.getTimeInMillis();
                    String text;
                    if (LessonListFragment.this.isMaterials()) {
                        ViewUtils.setLeftDrawable(statusView, 0);
                        // The count is the length of the lesson's materials array, so an empty
                        // array gives "0" followed by the label.
                        text = lesson.getMaterials().length + "个资料";
                        statusView.setText(text);
                    } else if (LessonListFragment.this.getPresenter().hasMore()) {
                        ViewUtils.setLeftDrawable(statusView, 0);
                        int color;
                        // Times are compared in milliseconds: before start is "not started", start
                        // through end inclusive is "playing", after end but before review is
                        // "finished", and from review onward is "review". With the 10:00 to 11:00
                        // example, 10:30 shows "playing" and 12:00 shows "finished" until the
                        // review time.
                        if (currentTimeMillis >= startMillis) {
                            if (currentTimeMillis > endMillis) {
                                if (System.currentTimeMillis() < reviewMillis) {
                                    statusView.setText(LessonAdapter.this.getContext().getResources().getString(R.string.live_finished));
                                    color = LessonAdapter.this.getContext().getResources().getColor(R.color.black_gray);
                                } else {
                                    statusView.setText(LessonAdapter.this.getContext().getResources().getString(R.string.live_review));
                                    color = LessonAdapter.this.getContext().getResources().getColor(R.color.colorPrimary);
                                }
                            } else {
                                statusView.setText(LessonAdapter.this.getContext().getResources().getString(R.string.live_playing));
                                color = LessonAdapter.this.getContext().getResources().getColor(R.color.redFresh);
                            }
                        } else {
                            statusView.setText(LessonAdapter.this.getContext().getResources().getString(R.string.live_not_start));
                            color = LessonAdapter.this.getContext().getResources().getColor(R.color.black_gray);
                        }
                        statusView.setTextColor(color);
                    } else {
                        ViewUtils.setLeftDrawable(statusView, R.mipmap.ic_live_locked);
                        text = "";
                        statusView.setText(text);
                    }

                    // The subject label shows either because of the showAllSubjects flag or
                    // because the course's subject id is 99. Otherwise it is GONE, which takes it
                    // out of the layout.
                    if (isShowAllSubjects()) {
                        subjectView.setText(FileTimeUtils.INSTANCE.getSubjectShortName(lesson.getSubjectId()));
                        subjectView.setVisibility(View.VISIBLE);
                    } else {
                        LiveCourse course = getPresenter().getLiveCourse();
                        if (course != null && course.getSubjectId() == 99) {
                            subjectView.setText(FileTimeUtils.INSTANCE.getSubjectShortName(lesson.getSubjectId()));
                            subjectView.setVisibility(View.VISIBLE);
                        } else {
                            subjectView.setVisibility(View.GONE);
                        }
                    }
                    ((TextView) this.itemView.findViewById(R.id.teacher_name)).setText((CharSequence) lesson.getTeacherName());
                    TextView courseNameText = (TextView) this.itemView.findViewById(R.id.course_name);
                    // The course name only appears inside the detail screen.
                    courseNameText.setVisibility(LessonListFragment.this.getActivity() instanceof LessonDetailActivity ? View.VISIBLE : View.GONE);
                    courseNameText.setText(lesson.getCourseName());
                    // A new listener is set on every bind, so the click always acts on the lesson
                    // currently bound to this holder.
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            Class activityClass;
                            Pair[] extras;
                            if (LessonListFragment.this.isMaterials()) {
                                ActivityLauncher.start(LessonAdapter.this.getContext(), LessonMaterialsActivity.class, new Pair[]{TuplesKt.to("lesson", lesson)});
                            } else if (!LessonListFragment.this.getPresenter().hasMore()) {
                                BasePresenter.DefaultImpls.toast$default(LessonListFragment.this, "购买课程后才能查看课时详情", 0, 2, null);
                            } else if (LessonListFragment.this.getActivity() instanceof LessonDetailActivity) {
                                // Inside the detail screen, an EventChangeCurrentLesson is posted
                                // on the event bus rather than opening a second copy of the screen
                                // on top of itself.
                                EventBus.instance.post(new EventChangeCurrentLesson(lesson));
                            } else {
                                activityClass = LessonDetailActivity.class;
                                extras = new Pair[]{TuplesKt.to("lesson", lesson)};
                                ActivityLauncher.start(LessonAdapter.this.getContext(), activityClass, extras);
                            }
                        }
                    });
                } catch (ParseException e) {
                    // bind cannot declare ParseException, so it is rethrown unchecked. A start
                    // time or playback date that doesn't match its pattern fails the whole bind
                    // rather than leaving the row half filled.
                    throw this.<RuntimeException>sneakyThrow(e);
                }
            }

            // Rethrows a checked exception unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Because generics are erased, the cast does nothing at run time and the original
                // exception propagates as it is. The RuntimeException return type only lets
                // callers write a throw so the compiler sees the path end.
                throw (T) thrown;
            }
        }


        @Metadata
        private final class DemoLessonViewHolder extends TipAdapter.ItemHolder<LiveLesson> {

            public DemoLessonViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(LiveLesson lesson, int position) {
                ((TextView) this.itemView.findViewById(io.engine.R.id.title)).setText((CharSequence) "试听课程");
                ViewUtils.setOnClick(this.itemView, new Function1<View, Unit>() {
                    @Override
                    public final Unit invoke(View it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        Context context = LessonAdapter.this.getContext();
                        LiveCourse course = getPresenter().getLiveCourse();
                        // An empty LiveCourse is passed when no course is loaded, so
                        // DemoLessonActivity always receives a non-null value under
                        // "key_live_course".
                        Pair[] extras = new Pair[]{TuplesKt.to("key_live_course", course == null ? LiveKt.getEmptyLiveCourse() : course)};
                        ActivityLauncher.start(context, DemoLessonActivity.class, extras);
                        return Unit.INSTANCE;
                    }
                });

            }

        }
    }


    @Metadata
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
