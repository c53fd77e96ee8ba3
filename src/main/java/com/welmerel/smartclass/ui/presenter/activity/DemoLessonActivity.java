/*
 * Detail screen for a trial live course. The LiveCourse comes from the "key_live_course" extra or
 * saved state. refresh asks the live API to hand out the course's product for free. Both a
 * successful free claim and any EventCourseRegistered from the bus go through markRegistered.
 * markRegistered updates the in-memory course, reloads the delegate and posts EventCoursePurchased
 * with the course id.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventCoursePurchased;
import com.welmerel.smartclass.event.EventCourseRegistered;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.ui.contract.LiveCourseContract2;
import com.welmerel.smartclass.ui.delegate.DemoLessonPage;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;
import rx.Observer;

/**
 * 直播课程详细介绍
 */
public final class DemoLessonActivity extends BaseActivity2<LiveCourseContract2.Presenter> implements LiveCourseContract2.View2 {

	/**
	 * Set in onBeforeViewSetup, and getLiveCourse throws if it is read while still null.
	 */
	public LiveCourse liveCourse;

	public void setLiveCourse(LiveCourse liveCourse) {
		Intrinsics.checkParameterIsNotNull(liveCourse, "<set-?>");
		this.liveCourse = liveCourse;
	}



	public DemoLessonPage createPresenter() {
		return new DemoLessonPage();
	}

	@Override
	public LiveCourseContract2.Presenter createDelegate() {
		return createPresenter();
	}

	/**
	 * Updates the held course in place instead of refetching it. For example, a registered count
	 * of 10 becomes 11. It runs once per success or registration event, so repeated events raise
	 * the count each time.
	 */
	private final void markRegistered() {
		getLiveCourse().setHasRegistered(true);
		LiveCourse course = getLiveCourse();
		course.setRegisteredStudentCount(course.getRegisteredStudentCount() + 1);
		((LiveCourseContract2.Presenter) getDelegate()).reload();
		EventBus.instance.post(new EventCoursePurchased(getLiveCourse().getId()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Uses the same key that onBeforeViewSetup reads, so the updated registration flag and
			// count survive recreation.
			outState.putParcelable("key_live_course", (Parcelable) getLiveCourse());
		}
	}

	@Override
	protected void onBeforeViewSetup(Bundle savedInstanceState) {
		// Falls back to LiveKt.getEmptyLiveCourse(), which keeps liveCourse set even when no extra
		// is present.
		setLiveCourse(getExtra(savedInstanceState, "key_live_course", LiveKt
				.getEmptyLiveCourse()));
		setTitleText("试听课程");
		RxHelper.bindLifecycle(EventBus.instance.observe(EventCourseRegistered.class), this)
				.subscribe((Action1) new Action1() {
					public final void onRegistered(EventCourseRegistered it) {
						DemoLessonActivity.this.markRegistered();
					}

					@Override
					public void call(Object o) {
						onRegistered((EventCourseRegistered) o);
					}
				});
	}

	@Override
	public LiveCourse getLiveCourse() {
		LiveCourse liveCourse = this.liveCourse;
		if (liveCourse == null) {
			Intrinsics.throwUninitializedPropertyAccessException("liveCourse");
		}
		return liveCourse;
	}

	@Override
	public void refresh() {
		// Claims by product id, not course id. The course id is only used in the event that
		// markRegistered posts.
		RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().obtainForFree(getLiveCourse().getProductId()), this)
				.subscribe((Observer) new ResultObserver<EmptyHolder>(getCxt()) {
					@Override
					public void onResult(EmptyHolder data) {
						// A null result leaves the course unchanged and shows no toast.
						if (data != null) {
							BasePresenter.DefaultImpls.toast$default((LiveCourseContract2.Presenter) getDelegate(),
									R.string.obtain_for_free_success, 0, 2, null);
							markRegistered();
						}
					}
				});

	}
}
