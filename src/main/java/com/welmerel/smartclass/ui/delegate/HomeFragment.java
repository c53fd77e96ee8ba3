/*
 * Renders a home screen with a class header, a class switcher, shortcut tiles, a banner and a
 * two-column grid of courses, and it is also the presenter-side target for class and course data.
 * Data comes in through showKlass, showCourses and showCourse. Each stores or merges it into the
 * shared course list or the course DAO, then refreshes the header, the popup menu or the adapter.
 * The current class lives in two places, the DAO's stored Klass and the klassId field, and every
 * class change updates both before asking getPresenter().selectKlass for that class's courses.
 * initialize must run first, because it creates the adapter that the show and refresh methods use.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.model.Course;
import com.welmerel.smartclass.model.Klass;
import com.welmerel.smartclass.model.KlassWrapper;
import com.welmerel.smartclass.ui.BannerBinderKt;
import com.welmerel.smartclass.ui.contract.KlassContract;
import com.welmerel.smartclass.ui.dialog.NameEditorDialog;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.InventoryHomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.PapersHomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.PreviewActivity;
import com.welmerel.smartclass.util.ViewUtilsKt;
import com.pelmetor.widget.CycleViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Plays two roles: it is the base view typed on KlassContract.View2, and it implements
 * KlassContract.Presenter, while outgoing requests go through getPresenter().
 */
public final class HomeFragment extends DialogBaseView<KlassContract.View2> implements KlassContract.Presenter {
    /**
     * Assigned only in initialize, so showCourse, showCourses and onRefresh would fail on a null
     * adapter if they ran before it.
     */
    private CourseAdapter courseAdapter;
    private String[] bannerUrls;
    /**
     * Built on the first getClassPopup call, from showKlass or a switcher click, so the fragment
     * already has a context and a switcher view by then.
     */
    private final Lazy<PopupMenu> classPopup = LazyKt.lazy(new Function0<PopupMenu>() {
        @Override
        public final PopupMenu invoke() {
            Context context = HomeFragment.this.getContext();
            View view = HomeFragment.this.findView(R.id.klass_switcher);
            PopupMenu menu = new PopupMenu(context, view, 8388613, R.attr.popupMenuStyle, 0);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem it) {
                    // Rebuilds the Klass from the menu item, using its item id as the class id and
                    // its title as the name; showKlass adds items in exactly that form.
                    CourseDaoProvider.getCourseDao().setKlass(new Klass(it.getItemId(), it.getTitle().toString()));
                    updateHeader();
                    // Reads the id back from the DAO so that klassId matches what was just stored.
                    klassId = CourseDaoProvider.getCourseDao().getKlass().getId();
                    HomeFragment.this.getPresenter().selectKlass(CourseDaoProvider.getCourseDao().getKlass().getId());
                    return true;
                }
            });
            // Clears the selected state that the switcher's click handler set when it opened the
            // popup.
            menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public final void onDismiss(PopupMenu it) {
                    View view = HomeFragment.this.findView(R.id.klass_switcher);
                    ((TextView) view).setSelected(false);
                }
            });
            return menu;
        }
    });
    /**
     * The adapter reads this list directly, so every change to it must be followed by a notify
     * call on courseAdapter.
     */
    private final ArrayList<Course> courseList = new ArrayList<>();
    private final int layoutId = R.layout.home_course;
    /**
     * Created lazily and reused, so the bind button shows the same dialog instance each time.
     */
    private final Lazy<NameEditorDialog> nameEditor = LazyKt.lazy(new Function0<NameEditorDialog>() {
        @Override
        public final NameEditorDialog invoke() {
            NameEditorDialog nameEditor = new NameEditorDialog();
            nameEditor.setTitle("请绑定学校分配的ID");
            nameEditor.setEmptyNameError("ID不能为空");
            nameEditor.setOnConfirm(new Function1<String, Unit>() {
                @Override
                public final Unit invoke(String it) {
                    // Passes the confirmed text straight to the presenter; only the dialog's own
                    // empty-name check stands between the input and that call.
                    HomeFragment.this.getPresenter().setKlassName(23, it);
                    return Unit.INSTANCE;
                }
            });
            return nameEditor;
        }
    });
    /**
     * Id of the selected class, where 0 means the appended catch-all entry or no selection;
     * onRefresh reloads nothing while it is 0.
     */
    private int klassId;
    /**
     * Holds no members and cannot be built from outside, so this single instance is the only one.
     */
    public static final HomeFragment.Companion Companion = new HomeFragment.Companion();

    private PopupMenu getClassPopup() {
        return this.classPopup.getValue();
    }

    private NameEditorDialog getNameEditor() {
        return this.nameEditor.getValue();
    }

    /**
     * Builds one of two layouts. For a user whose isToB is true, it shows the school and class
     * names from the DAO together with the switcher and course grid. Otherwise it shows fixed
     * placeholder texts and the bind controls.
     */
    private void updateHeader() {
        AppUser user = UserDaoProvider.getUserDao().getAppUser();
        if (user != null && user.isToB()) {
            View schoolView = this.findView(R.id.school);
            ((TextView) schoolView).setText((CharSequence) CourseDaoProvider.getCourseDao().getCurrentSchool());
            View klassView = this.findView(R.id.klass);
            ((TextView) klassView).setText((CharSequence) CourseDaoProvider.getCourseDao().getKlass().getName());
            View bindContainer = this.findView(R.id.bind_container);
            bindContainer.setVisibility(View.GONE);
            View klassSwitcher = this.findView(R.id.klass_switcher);
            klassSwitcher.setVisibility(View.VISIBLE);
            this.findView(R.id.course_list).setVisibility(View.VISIBLE);
            return;
        }

        // Reached when there is no user or the user is not ToB; the course grid is only hidden
        // (INVISIBLE), so it keeps its space in the layout.
        View schoolView = this.findView(R.id.school);
        ((TextView) schoolView).setText((CharSequence) "智慧课堂");
        View klassView = this.findView(R.id.klass);
        ((TextView) klassView).setText((CharSequence) "未关联任何学校");
        View courseListView = this.findView(R.id.course_list);
        courseListView.setVisibility(View.INVISIBLE);
        View bindContainer = this.findView(R.id.bind_container);
        bindContainer.setVisibility(View.VISIBLE);
        View klassSwitcher = this.findView(R.id.klass_switcher);
        klassSwitcher.setVisibility(View.INVISIBLE);

        Button bindButton = (Button) this.findView(R.id.bind);
        bindButton.setVisibility(View.VISIBLE);
        // The listener is reattached on each call, replacing the previous one, so calling
        // updateHeader repeatedly stays harmless.
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getNameEditor().show(HomeFragment.this.getFragmentManager(), "BindSchoolID");
            }
        });
    }

    @Override
    public void showCourse(Course course) {
        // Matches on id against the loaded list. A course that is not in the list is ignored, and
        // only the four counters are copied onto the existing object.
        Course found = null;
        Iterator<Course> iterator = this.courseList.iterator();
        while (iterator.hasNext()) {
            Course item = iterator.next();
            if (item.getId() == course.getId()) {
                found = item;
                break;
            }
        }

        if (found != null) {
            found.setNotificationCount(course.getNotificationCount());
            found.setPreclassAssignmentCount(course.getPreclassAssignmentCount());
            found.setClassAssignmentNotificationCount(course.getClassAssignmentNotificationCount());
            found.setAssignmentNotificationCount(course.getAssignmentNotificationCount());
            this.courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showKlass(KlassWrapper klassWrapper) {
        // Adds a catch-all class with id 0 after the received classes. With received ids [5, 7],
        // the list becomes [5, 7, 0]. On first load it picks 5. Later, if the stored id is 7, it
        // keeps 7. If the stored id is missing from the list, finalSelectKlassId stays 0 and the
        // stored Klass is left unchanged.
        List klasses = kotlin.collections.ArraysKt.toMutableList(klassWrapper.getClasses());
        klasses.add(new Klass(0, "其它教学班级"));
        int finalSelectKlassId = 0;
        if (!CourseDaoProvider.getCourseDao().isFirstLoadKlassInfo()) {
            // keep the stored class if it is still among the loaded ones
            Klass selected = null;
            Iterator iterator = klasses.iterator();
            while (iterator.hasNext()) {
                Klass candidate = (Klass) iterator.next();
                if (candidate.getId() == CourseDaoProvider.getCourseDao().getKlass().getId()) {
                    selected = candidate;
                    break;
                }
            }

            if (selected != null) {
                finalSelectKlassId = selected.getId();
                CourseDaoProvider.getCourseDao().setKlass(selected);
            }
        } else {
            CourseDaoProvider.getCourseDao().setFirstLoadKlassInfo(false);
            // Index 0 always exists, because the catch-all entry was just added, even when the
            // wrapper holds no classes.
            Klass currentKlass = (Klass) klasses.get(0);
            finalSelectKlassId = currentKlass.getId();
            CourseDaoProvider.getCourseDao().setKlass(currentKlass);
        }

        Iterator menuIterator = klasses.iterator();

        // The menu is cleared before refilling so that a repeated showKlass does not duplicate
        // entries.
        this.getClassPopup().getMenu().clear();
        while (menuIterator.hasNext()) {
            Klass klass = (Klass) menuIterator.next();
            // The item id is the class id, which is how the click listener rebuilds the Klass from
            // the menu item.
            this.getClassPopup().getMenu().add(0, klass.getId(), 0, (CharSequence) klass.getName());
        }

        // The header runs after the DAO is updated so that it shows the newly chosen class name.
        this.updateHeader();
        this.getPresenter().selectKlass(finalSelectKlassId);
        this.klassId = finalSelectKlassId;
    }

    @Override
    public void showCourses(List<Course> courses) {
        // Replaces the whole list rather than merging; showCourse does the per-course merge.
        this.courseList.clear();
        this.courseList.addAll(courses);
        this.courseAdapter.notifyDataSetChanged();
        // The loading flag is cleared only for an empty result; with courses present it is left as
        // it is.
        if (courses.isEmpty()) {
            this.courseAdapter.setLoading(false);
        }
    }

    @Override
    public void initialize() {
        this.bannerUrls = this.getContext().getResources().getStringArray(R.array.course_banner_urls);
        this.updateHeader();
        View vocabularyView = this.findView(R.id.vocabulary);
        vocabularyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(HomeFragment.this.getContext(), InventoryHomeActivity.class, new Pair[0]);
            }
        });
        View previewView = this.findView(R.id.preview);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(HomeFragment.this.getContext(), PreviewActivity.class, new Pair[0]);
            }
        });
        View paperView = this.findView(R.id.paper);
        paperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(HomeFragment.this.getContext(), PapersHomeActivity.class, new Pair[0]);
            }
        });
        final Function1<Integer, Unit> bannerClick = new Function1<Integer, Unit>() {
            @Override
            public final Unit invoke(Integer it) {
                // The clicked banner index is ignored; every banner click sends the same
                // selectIndex argument.
                HomeFragment.this.getPresenter().selectIndex(117);
                return Unit.INSTANCE;
            }
        };
        List banners = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.mipmap.ic_video_banner_1, R.mipmap.ic_course_banner_3, R.mipmap.banner_school_course_1});
        CycleViewFlipper flipper = (CycleViewFlipper) this.findView(R.id.flipper);
        // take(…, 1) keeps only the first of the three images, so the flipper binds a single
        // banner.
        List displayedBanners = kotlin.collections.CollectionsKt.take((Iterable) banners, 1);
        ImageView indicator = (ImageView) this.findView(R.id.indicator);

        BannerBinderKt.bind(flipper, displayedBanners, indicator, bannerClick);
        this.courseAdapter = new HomeFragment.CourseAdapter(this.getLayoutInflater());
        final RecyclerView view = (RecyclerView) this.findView(R.id.course_list);

        // Two columns. Course items are of type 2 and fall to the default span of 1, so two
        // courses share a row.
        final GridLayoutManager manager = new GridLayoutManager(this.getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // view types 0 and 1 fill a whole row, course items take one of the two columns
            @Override
            public int getSpanSize(int position) {
                int spanCount;
                switch (view.getAdapter().getItemViewType(position)) {
                    case 0:
                    case 1:
                        spanCount = manager.getSpanCount();
                        break;
                    default:
                        spanCount = 1;
                }

                return spanCount;
            }
        });
        view.setLayoutManager(manager);
        view.setAdapter(this.courseAdapter);
        View klassSwitcher = this.findView(R.id.klass_switcher);
        klassSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Marks the switcher selected while the popup is open; the popup's dismiss
                // listener undoes this.
                getClassPopup().show();
                View switcher = HomeFragment.this.findView(R.id.klass_switcher);
                ((TextView) switcher).setSelected(true);
            }
        });
        this.getPresenter().showEmpty();
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public int getKlassCount() {
        return this.klassId;
    }

    @Override
    public void onRefresh() {
        // Skips the reload when klassId is 0. Otherwise it empties the grid, shows the loading
        // state and asks for the same class's courses again, and the result arrives through
        // showCourses.
        if (this.klassId != 0) {
            this.courseList.clear();
            this.courseAdapter.setLoading(true);
            this.courseAdapter.notifyDataSetChanged();
            this.getPresenter().selectKlass(this.klassId);
        }
    }

    /**
     * Paging adapter whose data count and items come straight from the fragment's courseList; the
     * other view types are left to TipAdapter.
     */
    private final class CourseAdapter extends TipAdapter {
        @Override
        public int getItemType(int position) {
            // Every data item uses type 2, which is why the span lookup gives it a single column.
            return 2;
        }

        @Override
        public TipAdapter.ItemHolder createItemHolder(ViewGroup orphan, int type) {
            return this.createCourseHolder(orphan, type);
        }

        @Override
        public Object getItem(int position) {
            return this.getCourse(position);
        }

        public HomeFragment.CourseAdapter.CourseViewHolder createCourseHolder(ViewGroup parent, int type) {
            View itemView = this.getInflater().inflate(R.layout.item_course, parent, false);
            return new HomeFragment.CourseAdapter.CourseViewHolder(itemView);
        }

        @Override
        public int getDataCount() {
            return courseList.size();
        }

        public Course getCourse(int position) {
            return courseList.get(position);
        }

        @Override
        public void updateFooter() {
            super.updateFooter();
            String tip;
            if (CourseDaoProvider.getCourseDao().getKlass().getId() == 0) {
                tip = "你还没有加入任何教学班哦";
            } else {
                tip = "这个行政班没有相关的教学班级";
            }

            View footerView = this.getFooterView();
            // The footer view and its tip view may be absent, so the text is set only when both
            // exist.
            if (footerView != null) {
                TextView tipView = (TextView) footerView.findViewById(R.id.tip);
                if (tipView != null) {
                    tipView.setText((CharSequence) tip);
                }
            }
        }

        public CourseAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        private final class CourseViewHolder extends ItemHolder<Course> {
            @Override
            public void bind(final Course course, int position) {
                // A null course leaves the holder unbound, keeping whatever the recycled view
                // showed before.
                if (course != null) {
                    TextView titleView = (TextView) this.itemView.findViewById(io.engine.R.id.title);
                    titleView.setText((CharSequence) course.getName());
                    TextView notificationView = (TextView) this.itemView.findViewById(R.id.notification);
                    // The badge stays laid out (INVISIBLE) when the count is 0, so titles line up
                    // across cells.
                    notificationView.setVisibility(course.getNotificationCount() != 0 ? View.VISIBLE : View.INVISIBLE);
                    notificationView.setText((CharSequence) String.valueOf(course.getNotificationCount()));
                    ImageView subjectView = (ImageView) this.itemView.findViewById(R.id.subject);
                    subjectView.setImageResource(ViewUtilsKt.icon(course));
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Context context = HomeFragment.this.getContext();
                            Intent intent = new Intent(HomeFragment.this.getContext(), CourseActivity.class);
                            // The course is passed as a Parcelable, and its name is sent under two
                            // separate keys for the class name and the title.
                            intent.putExtra("arg_course", (Parcelable) course);
                            intent.putExtra("arg_class_name", course.getName());
                            intent.putExtra("arg_title", course.getName());
                            context.startActivity(intent);
                        }
                    });
                }
            }

            public CourseViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
