/*
 * Lists the live courses that match a search string, one page at a time, through the live API's
 * search endpoint. The text comes in as a fragment argument from Companion.newInstance. onCreate
 * restores it and onSaveInstanceState writes it back, both under "arg_search_text", and every
 * loadLiveCourses call reads it again. SearchCoursesMapper turns each page's response into a list,
 * and the list behaviour itself comes from the LiveCourseListPresenter delegate.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import kotlin.Metadata;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApi;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.contract.LiveCourseListContract;
import com.welmerel.smartclass.ui.delegate.LiveCourseListPresenter;

import java.util.HashMap;
import java.util.List;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 直播课程搜索。
 */
public final class CourseSearchFragment extends PlainBaseFragment<LiveCourseListContract.Presenter> implements LiveCourseListContract.View {
  /**
   * Empty until onCreate sets it. loadLiveCourses sends whatever it holds at call time, so a new
   * value takes effect on the next page request.
   */
  private String searchText = "";
  private HashMap cachedViews;
  public static final CourseSearchFragment.Companion Companion = new CourseSearchFragment.Companion();

  @Override
  public rx.Observable<List<LiveCourse>> loadLiveCourses(int page, int pageSize) {
    // The search request is tied to this fragment's lifecycle through RxHelper. Each Result is
    // then mapped to a course list, and page and pageSize pass straight through to the API.
    rx.Observable observable = RxHelper.bindLifecycle(LiveApi.LiveApiDefaults.searchLiveCourses$default(LiveApiProvider.getLiveApi(), page, pageSize, 0, this.searchText, 4, null), (RxFragment)this).map((rx.functions.Func1)SearchCoursesMapper.INSTANCE);
    return observable;
  }

  public static final CourseSearchFragment newInstance(String searchText) {
    return Companion.newInstance(searchText);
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
    // Reads the same key that newInstance and onSaveInstanceState write, with "" as the fallback.
    this.searchText = this.getArgumentOr(savedInstanceState, "arg_search_text", "");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCache();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key onCreate reads, so the search text is restored along with the fragment.
    outState.putString("arg_search_text", this.searchText);
  }

  public static final class Companion {
    public final CourseSearchFragment newInstance(String searchText) {
      CourseSearchFragment fragment = new CourseSearchFragment();
      Bundle bundle = new Bundle();
      // Must match the key onCreate reads, or the fragment starts with an empty search.
      bundle.putString("arg_search_text", searchText);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }
  }
}
