/*
 * Pages through the live courses for one subject, taking the grade from the live DAO at load time.
 * The subject is an int argument under "key.subject"; onCreate reads it with 0 as the fallback and
 * onSaveInstanceState saves it back. CoursesMapper maps each response to a course list for the
 * LiveCourseListPresenter delegate. A course purchase on the EventBus is passed to that delegate
 * by course id.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import kotlin.Metadata;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.event.EventCoursePurchased;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.contract.LiveCourseListContract;
import com.welmerel.smartclass.ui.delegate.LiveCourseListPresenter;

import java.util.HashMap;
import java.util.List;

import com.trello.rxlifecycle.components.support.RxFragment;

@Metadata
public final class RecommendedCoursesFragment extends PlainBaseFragment<LiveCourseListContract.Presenter> implements LiveCourseListContract.View {
  /**
   * 0 when no argument was given, and every page request sends it unchanged.
   */
  private int subject;
  private HashMap cachedViews;
  public static final RecommendedCoursesFragment.Companion Companion = new RecommendedCoursesFragment.Companion();

  @Override
  public rx.Observable<List<LiveCourse>> loadLiveCourses(int page, int pageSize) {
    // The grade chosen on the live home is read from the DAO on every call, so a page always loads
    // for the current grade; "gallery" and null are fixed query values.
    rx.Observable observable = RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().getLiveCourses(page, pageSize, this.subject, LiveDaoHolder.getLiveDao().getGrade().getId(), "gallery", null), (RxFragment)this).map((rx.functions.Func1)CoursesMapper.INSTANCE);
    return observable;
  }

  public LiveCourseListPresenter createDelegate() {
    return new LiveCourseListPresenter();
  }

  public BasePresenter getPresenter() {
    return (BasePresenter)createDelegate();
  }

  @Override
  public void clearCache() {
    HashMap ref = this.cachedViews;
    if(ref != null) {
      ref.clear();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unboxes the stored value through Number with 0 as the default. newInstance and
    // onSaveInstanceState write the same key.
    this.subject = ((Number)this.getArgumentOr(savedInstanceState, "key.subject", Integer.valueOf(0))).intValue();
    // The subscription is bound to this fragment's lifecycle and starts in onCreate.
    RxHelper.bindLifecycle(EventBus.instance.observe(EventCoursePurchased.class), (RxFragment)this).subscribe((rx.functions.Action1)new rx.functions.Action1() {
      // Forwards only the purchased course's id. How the list reacts is left to the delegate's
      // onPageSelected.
      public final void onEvent(EventCoursePurchased event) {
        ((LiveCourseListContract.Presenter)RecommendedCoursesFragment.this.getDelegate()).onPageSelected(event.getLiveCourseId());
      }

      @Override
      public void call(Object o) {
        onEvent((EventCoursePurchased)o);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCache();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("key.subject", this.subject);
  }

  @Metadata
  public static final class Companion {
    public final RecommendedCoursesFragment newInstance(int subject) {
      RecommendedCoursesFragment fragment = new RecommendedCoursesFragment();
      Bundle bundle = new Bundle();
      // Must match the key onCreate reads, or the fragment falls back to subject 0.
      bundle.putInt("key.subject", subject);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }
  }
}
