/*
 * Course detail screen holding the current Course and class name, read from extras or saved state,
 * which refreshes the course when assignment events arrive. On an EventNewAssignment it refetches
 * the course detail. If the course changed, it reloads the delegate and calls onCourseSelected
 * once for each assignment count that grew. On an EventAssignmentFinish it refetches, posts the
 * new Course on the event bus, stores it and reloads. Before the view is built it also fetches
 * network information and stores the ISP id through the user DAO.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.event.EventAssignmentFinish;
import com.welmerel.smartclass.event.EventNewAssignment;
import com.welmerel.smartclass.model.Course;
import com.welmerel.smartclass.model.IpAddressWrapper;
import com.welmerel.smartclass.ui.contract.CourseContract;
import com.welmerel.smartclass.ui.delegate.CourseActivity2;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Observer;

/**
 * 课程详情
 */
public final class CourseActivity extends BaseActivity2<CourseContract.Presenter> implements CourseContract.View2 {

	/**
	 * Public, and set in onBeforeViewSetup. Read it through getCourse, which throws while it is
	 * still null.
	 */
	public Course course;
	private String className = "";

	public CourseActivity2 createPresenter() {
		return new CourseActivity2();
	}


	/**
	 * Logs the returned IP and ISP id, then stores the ISP id with setNetworkOperator. A null
	 * wrapper is ignored.
	 */
	private final void loadIpInfo() {
		RxHelper.bindLifecycle(UserApiProvider.getUserApi().fetchIpInfo(), this)
				.subscribe((Observer) new ResultObserver<IpAddressWrapper>(getCxt()) {
					@Override
					public void onResult(IpAddressWrapper wrapper) {
						if (wrapper != null) {
							Logger2.log$default(null, "ip address: " + wrapper.getData().getIp(), null, 5, null);
							Logger2.log$default(null, "isp: " + wrapper.getData().getIspId(), null, 5, null);
							UserDaoProvider.getUserDao().setNetworkOperator(wrapper.getData().getIspId());
						}
					}
				});

	}

	@Override
	public CourseContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	protected void onBeforeViewSetup(Bundle savedInstanceState) {
		// The fallback Course, built from zeros and empty strings, keeps course non-null when no
		// extra or saved value exists, so getCourse does not throw later.
		setCourse(getExtra(savedInstanceState, "arg_course",
				new Course(0,
						"",
						0,
						"",
						0,
						0,
						0,
						0,
						"",
						0,
						0)));

		setClassName(getExtra(savedInstanceState, "arg_class_name", ""));

		// Started here, before view setup, and it does not depend on the course data.
		loadIpInfo();
	}

	@Override
	public Course getCourse() {
		Course course = this.course;
		// Throws instead of returning null, so any read before setCourse fails at once.
		if (course == null) {
			Intrinsics.throwUninitializedPropertyAccessException("course");
		}
		return course;
	}

	public void setCourse(Course course) {
		Intrinsics.checkParameterIsNotNull(course, "<set-?>");
		this.course = course;
	}


	@Override
	public String getClassName() {
		return className;
	}

	private void setClassName(String className) {
		this.className = className;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both keys match the ones read in onBeforeViewSetup, so a recreated activity gets back
		// the same course and class name.
		if (outState != null) {
			outState.putString("arg_class_name", getClassName());
		}
		if (outState != null) {
			outState.putParcelable("arg_course", (Parcelable) getCourse());
		}
	}

	@Override
	protected void onAfterViewSetup(Bundle savedInstanceState) {
		// observeOn moves the flatMap onto the io scheduler, so the detail request is issued off
		// the main thread. The event payload is ignored, and only the current course id is used.
		Observable eventObservable = EventBus.instance.observe(EventNewAssignment.class)
				.observeOn(rx.schedulers.Schedulers.io())
				.flatMap((rx.functions.Func1) new rx.functions.Func1() {
					@Override
					public Object call(Object o) {
						return fetchCourseDetail((EventNewAssignment) o);
					}

					public final Observable fetchCourseDetail(EventNewAssignment it) {
						return CourseApiProvider.getCourseApi().fetchCourseDetail(getCourse().getId());
					}
				});
		Intrinsics.checkExpressionValueIsNotNull(eventObservable, "RxBus.register(EventNewA…CourseDetail(course.id) }");
		// The activity serves as the lifecycle for both bus subscriptions below.
		com.trello.rxlifecycle.components.support.RxFragmentActivity lifecycle = this;
		RxHelper.bindLifecycle(eventObservable, lifecycle).subscribe((Observer) new ResultObserver<Course>(getCxt()) {
			@Override
			public void onResult(Course data) {
				if (data != null) {
					// An equal course means nothing changed, so there is no reload and no
					// selection.
					if (Intrinsics.areEqual(data, getCourse())) {
						return;
					}
					// The previous course is kept so its counts can be compared after setCourse
					// replaces it.
					Course oldCourse = getCourse();
					setCourse(data);
					((CourseContract.Presenter) getDelegate()).reload();

					// Example: an old pre-class count of 2 and a new one of 5 give 3, so
					// onCourseSelected(3) is called. No change or a drop calls nothing. The checks
					// run in the order 3, 2, 1, so several growing counts produce several calls,
					// ending with the lowest index.
					int preAssignmentCount = data.getPreclassAssignmentCount() - oldCourse.getPreclassAssignmentCount();
					if (preAssignmentCount > 0) {
						((CourseContract.Presenter) getDelegate()).onCourseSelected(3);
					}

					int afterAssignmentCount = data.getClassAssignmentNotificationCount() - oldCourse.getClassAssignmentNotificationCount();
					if (afterAssignmentCount > 0) {
						((CourseContract.Presenter) getDelegate()).onCourseSelected(2);
					}

					int assignmentCount = data.getAssignmentNotificationCount() - oldCourse.getAssignmentNotificationCount();
					if (assignmentCount > 0) {
						((CourseContract.Presenter) getDelegate()).onCourseSelected(1);
					}
				}
			}
		});
		// Same refetch as above, but here every non-null result is applied, with no equality check
		// and no count comparison.
		Observable e = EventBus.instance.observe(EventAssignmentFinish.class)
				.observeOn(rx.schedulers.Schedulers.io())
				.flatMap((rx.functions.Func1) new rx.functions.Func1() {
					@Override
					public Object call(Object o) {
						return fetchCourseDetail((EventAssignmentFinish) o);
					}

					public final Observable fetchCourseDetail(EventAssignmentFinish it) {
						return CourseApiProvider.getCourseApi().fetchCourseDetail(getCourse().getId());
					}
				});
		Intrinsics.checkExpressionValueIsNotNull(e, "RxBus.register(EventAssi…CourseDetail(course.id) }");
		RxHelper.bindLifecycle(e, lifecycle).subscribe((Observer) new ResultObserver<Course>(getCxt()) {
			@Override
			public void onResult(Course data) {
				if (data != null) {
					// The fresh Course is posted on the bus before this screen stores it and
					// reloads the delegate.
					EventBus.instance.post(data);
					setCourse(data);
					((CourseContract.Presenter) getDelegate()).reload();
				}
			}
		});
	}
}
