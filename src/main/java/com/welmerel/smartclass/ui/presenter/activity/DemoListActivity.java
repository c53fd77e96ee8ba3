/*
 * Paged list of trial live courses. The delegate requests each page through loadLiveCourses, which
 * queries the live API and maps the response to a list with LiveCoursesMapper. The screen also
 * listens for EventCoursePurchased and passes the purchased course id to the delegate's
 * onPageSelected.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventCoursePurchased;
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.contract.LiveCourseListContract;
import com.welmerel.smartclass.ui.delegate.RecyclerToolbarPage;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import rx.functions.Action1;
import rx.Observable;

/**
 * 直播试听课列表页
 */
public final class DemoListActivity extends BaseActivity2<LiveCourseListContract.Presenter> implements LiveCourseListContract.View {
	@Override
	public LiveCourseListContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	public Observable<List<LiveCourse>> loadLiveCourses(int page, int pageSize) {
		// Only page and pageSize vary. The other arguments are fixed as 0, the ALL grade id,
		// "gallery" and 1. The Observable is returned unsubscribed, so the caller decides when it
		// runs.
		Observable d = RxHelper.bindLifecycle(LiveApiProvider.getLiveApi()
				.getLiveCourses(page, pageSize, 0,
						GRADES.INSTANCE.getALL().getId(), "gallery", Integer.valueOf(1)), this)
				.map((rx.functions.Func1) LiveCoursesMapper.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(d, "liveApi.recommendedLiveC…it?.courses?.toList() } }");
		return d;
	}

	public RecyclerToolbarPage createPresenter() {
		return new RecyclerToolbarPage();
	}

	@Override
	protected void onAfterViewSetup(Bundle savedInstanceState) {
		setTitleText("试听课程");
		RxHelper.bindLifecycle(EventBus.instance.observe(EventCoursePurchased.class), this)
				.subscribe((Action1) new Action1() {
					public final void onCoursePurchased(EventCoursePurchased it) {
						((LiveCourseListContract.Presenter) getDelegate()).onPageSelected(it.getLiveCourseId());
					}

					@Override
					public void call(Object o) {
						onCoursePurchased((EventCoursePurchased) o);
					}
				});
	}
}
