/*
 * Shows a paged, vertically scrolling list of live courses in the R.id.recycler view, and opens a
 * course screen when a row is tapped. initialize builds the inner adapter and attaches it, so it
 * must run before onPageSelected, which reads the same adapter's items. Pages are requested
 * through fetchPage, which forwards start and count to the presenter's loadLiveCourses observable.
 * CourseViewHolder.bind fills each row from one LiveCourse, and onPageSelected changes a loaded
 * course in place and asks the adapter to redraw just that row.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.TuplesKt;

import rx.Observable;

import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.contract.LiveCourseListContract;
import com.welmerel.smartclass.ui.presenter.activity.DemoLessonActivity;
import com.welmerel.smartclass.ui.presenter.activity.DemoListActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveDetailActivity;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.welmerel.smartclass.util.ViewUtilsKt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LiveCourseListPresenter extends DialogBaseView<LiveCourseListContract.View> implements LiveCourseListContract.Presenter {
    /**
     * Created in initialize and null until then, so any call that reads it depends on initialize
     * having run first.
     */
    private LiveCourseListPresenter.LiveCourseAdapter liveCourseAdapter;
    private final int layoutId = R.layout.home_video_pager;

    /**
     * Scans the loaded items twice, first for the course whose id equals the argument and then for
     * that course's position. With ids [5, 9, 12] and id 9, course 9 gets hasRegistered true and
     * its count goes from, say, 30 to 31, and then row 1 is redrawn. If no item matches, nothing
     * changes and no notification is sent. With duplicate ids, only the first match is updated and
     * redrawn.
     */
    @Override
    public void onPageSelected(int id) {
        // Mark the matching course as registered, then refresh its row
        Iterator<LiveCourse> iterator = this.liveCourseAdapter.getItems().iterator();
        LiveCourse found;
        while (true) {
            if (iterator.hasNext()) {
                LiveCourse element = iterator.next();
                // A mismatch continues the loop, which checks hasNext again, so only a match or
                // running out of items ends it.
                if (element.getId() != id) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        LiveCourse course = found;
        if (course != null) {
            course.setHasRegistered(true);
            course.setRegisteredStudentCount(course.getRegisteredStudentCount() + 1);
        }

        Iterator<LiveCourse> indexIterator = this.liveCourseAdapter.getItems().iterator();
        // index ends as the position of the first match, or -1 when the iterator runs out, and the
        // guard below then skips the redraw.
        int index = 0;
        while (true) {
            if (!indexIterator.hasNext()) {
                index = -1;
                break;
            }

            if (indexIterator.next().getId() == id) {
                break;
            }

            index++;
        }

        if (index >= 0) {
            this.liveCourseAdapter.notifyItemChanged(index);
        }

    }

    @Override
    public void initialize() {
        // The adapter is created before it is given to the RecyclerView, and the list gets a
        // LinearLayoutManager because a RecyclerView lays out nothing without one.
        this.liveCourseAdapter = new LiveCourseListPresenter.LiveCourseAdapter();
        View view = this.findView(R.id.recycler);
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        list.setAdapter(this.liveCourseAdapter);
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Paging adapter that takes its data from the enclosing view's presenter and whose getTipText
     * returns the no_live_courses string.
     */
    private final class LiveCourseAdapter extends ObservablePagingAdapter<LiveCourse> {
        private String emptyText;

        public LiveCourseAdapter() {
            super(LiveCourseListPresenter.this.getContext());
            // The string is read once here from the adapter's context, so getTipText returns the
            // same text for the whole life of the adapter.
            String string = getContext().getString(R.string.no_live_courses);
            emptyText = string;
        }

        @Override
        public TipAdapter.ItemHolder createDataHolder(ViewGroup group, int viewType) {
            return createCourseHolder(group, viewType);
        }

        public CourseViewHolder createCourseHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_live_course, parent, false);
            return new CourseViewHolder(itemView);
        }

        /**
         * start and count are passed on unchanged, and the returned Observable carries that page
         * of courses.
         */
        @Override
        public Observable<List<LiveCourse>> fetchPage(int start, int count) {
            return LiveCourseListPresenter.this.getPresenter().loadLiveCourses(start, count);
        }

        @Override
        protected String getTipText() {
            return emptyText;
        }

        private final class CourseViewHolder extends TipAdapter.ItemHolder<LiveCourse> {
            public CourseViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(final LiveCourse item, int position) {
                // A null item leaves the row untouched, so the row keeps whatever the holder last
                // showed.
                if (item != null) {
                    TextView textView = (TextView) this.itemView.findViewById(io.engine.R.id.title);
                    textView.setText(item.getTitle());
                    textView = (TextView) this.itemView.findViewById(R.id.date);
                    // Both dates go through toFormatDate and are joined as start - end.
                    Object[] args = new Object[]{ViewUtilsKt.toFormatDate(item.getStartDate()), ViewUtilsKt.toFormatDate(item.getEndDate())};
                    String text = String.format("%1$s - %2$s", Arrays.copyOf(args, args.length));
                    textView.setText(text);
                    textView = (TextView) this.itemView.findViewById(R.id.section_count);
                    args = new Object[]{item.getLessonCount()};
                    text = String.format("共%1$d课时", Arrays.copyOf(args, args.length));
                    textView.setText(text);
                    textView = (TextView) this.itemView.findViewById(R.id.grade);
                    textView.setText(FileTimeUtils.INSTANCE.getGradeName(item.getGradeId()));
                    textView = (TextView) this.itemView.findViewById(R.id.sign_up_count);
                    args = new Object[]{item.getRegisteredStudentCount()};
                    text = String.format("%1$d人已报名", Arrays.copyOf(args, args.length));
                    textView.setText(text);
                    textView = (TextView) this.itemView.findViewById(R.id.subject);
                    textView.setText(FileTimeUtils.INSTANCE.getSubjectShortName(item.getSubjectId()));
                    textView = (TextView) this.itemView.findViewById(R.id.price);
                    // Prices are shown with two decimals after the ¥ sign, so 19.9 becomes ¥19.90.
                    // String.format here uses the default locale.
                    args = new Object[]{item.getPrice()};
                    text = String.format("¥%.2f", Arrays.copyOf(args, args.length));
                    textView.setText(text);
                    textView = (TextView) this.itemView.findViewById(R.id.school);
                    textView.setText(item.getSchool().getName());
                    TextView fakePriceView = (TextView) this.itemView.findViewById(R.id.fake_price);
                    // The original price is only shown, struck through, when it is above the actual price
                    fakePriceView.setVisibility(item.getPrice() < item.getFakePrice() ? 0 : 8);
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE, and the text and the
                    // strike-through flag (16 is Paint.STRIKE_THRU_TEXT_FLAG) are set only when
                    // the view is shown. For price 99 and fake price 199, the row shows ¥199.00
                    // struck through. When the two prices are equal, the view is gone.
                    if (fakePriceView.getVisibility() == 0) {
                        args = new Object[]{item.getFakePrice()};
                        text = String.format("¥%.2f", Arrays.copyOf(args, args.length));
                        fakePriceView.setText(text);
                        TextPaint paint = fakePriceView.getPaint();
                        paint.setFlags(16);
                    }

                    TextView registerView;
                    String registerText;
                    // The label is chosen in priority order: registered first, then a non-empty
                    // demo video path, then the default label. A registered course that has a demo
                    // therefore never shows the demo label.
                    if (item.getHasRegistered()) {
                        registerView = (TextView) this.itemView.findViewById(R.id.is_register);
                        registerText = "已报名";
                    } else if (item.getDemoVideoPath().length() > 0) {
                        registerView = (TextView) this.itemView.findViewById(R.id.is_register);
                        registerText = "可试听";
                    } else {
                        registerView = (TextView) this.itemView.findViewById(R.id.is_register);
                        registerText = "未报名";
                    }

                    registerView.setText(registerText);
                    View paperMaterialView = this.itemView.findViewById(R.id.has_paper_material);
                    // The paper-material marker is visible only when the course has paper
                    // material.
                    paperMaterialView.setVisibility(!item.getHasPaperMaterial() ? 8 : 0);
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Context context;
                            Pair[] extras;
                            Class<? extends android.app.Activity> target;
                            // The target depends on the hosting activity: inside DemoListActivity
                            // a tap opens DemoLessonActivity, and anywhere else it opens
                            // LiveDetailActivity. Both receive the bound course under
                            // key_live_course.
                            if (LiveCourseListPresenter.this.getActivity() instanceof DemoListActivity) {
                                context = LiveCourseAdapter.this.getContext();
                                extras = new Pair[]{TuplesKt.to("key_live_course", item)};
                                target = DemoLessonActivity.class;
                            } else {
                                context = LiveCourseAdapter.this.getContext();
                                extras = new Pair[]{TuplesKt.to("key_live_course", item)};
                                target = LiveDetailActivity.class;
                            }

                            ActivityLauncher.start(context, target, extras);
                        }
                    });
                }

            }
        }
    }
}
