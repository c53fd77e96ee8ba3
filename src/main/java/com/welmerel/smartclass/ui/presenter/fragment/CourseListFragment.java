/*
 * Fragment acting as the KlassContract view: it loads klass, course and special data from the
 * course and user APIs and hands the results to a HomeFragment delegate. Each request is bound to
 * this fragment through RxHelper.bindLifecycle and answered by a ResultObserver built with
 * getCxt(). Every handler except the one in setKlassName ignores a null response. setKlassName
 * binds an account, saves the returned user and then calls showEmpty, so binding always ends by
 * reloading the klass. onCreate also listens on the event bus for Course and EventNewAssignment
 * events and forwards them to the delegate or to selectKlass.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.event.EventNewAssignment;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.model.Course;
import com.welmerel.smartclass.model.Courses;
import com.welmerel.smartclass.model.KlassWrapper;
import com.welmerel.smartclass.model.Special;
import com.welmerel.smartclass.ui.contract.KlassContract;
import com.welmerel.smartclass.ui.delegate.HomeFragment;
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public final class CourseListFragment extends PlainBaseFragment<KlassContract.Presenter> implements KlassContract.View2 {
    private HashMap viewCache;

    /**
     * createDelegate casts this result to KlassContract.Presenter, so HomeFragment has to
     * implement that interface.
     */
    public HomeFragment newCoursePresenter() {
        return new HomeFragment();
    }

    /**
     * Only forwards to the delegate's onRefresh; getDelegate is cast to KlassContract.Presenter
     * here and in every handler below.
     */
    public void resetView() {
        KlassContract.Presenter presenter = (KlassContract.Presenter) this.getDelegate();
        presenter.onRefresh();
    }

    @Override
    public void selectKlass(int id) {
        // Loads the courses for klass id and gives the delegate a List built from the response's
        // array; a null response shows nothing.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getCourses(id), (RxFragment) this).subscribe((Observer)(new ResultObserver<Courses>(this.getCxt()) {
            @Override
            public void onResult(Courses response) {
                if(response != null) {
                    KlassContract.Presenter presenter = (KlassContract.Presenter) CourseListFragment.this.getDelegate();
                    presenter.showCourses(kotlin.collections.ArraysKt.toList(response.getCourses()));
                }

            }
        }));
    }

    @Override
    public void setKlassName(int userId, String password) {
        // Sends the user id and password to bindAccount, unwraps the reply through
        // ResponseUnwrapper, then flatMaps into UserInfoFetcher, so the user info request starts
        // only after handleResult has processed the binding reply.
        Observable observable = UserApiProvider.getUserApi().bindAccount(userId, password);
        observable = observable.map((Func1)ResponseUnwrapper.INSTANCE).flatMap((Func1)UserInfoFetcher.INSTANCE);
        RxHelper.bindLifecycle(observable, (RxFragment) this).subscribe((Observer)(new ResultObserver<AppUser>(this.getCxt()) {
            @Override
            public void onResult(AppUser user) {
                // The user is saved before showEmpty runs, so the stored user is already replaced
                // when the klass request goes out.
                UserDaoProvider.getUserDao().saveUser(user);
                CourseListFragment.this.showEmpty();
            }
        }));
    }

    @Override
    public void showEmpty() {
        // Fetches the current klass from the course API; its school is written to the course DAO
        // before the delegate's showKlass is called.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getKlass(), (RxFragment) this).subscribe((Observer)(new ResultObserver<KlassWrapper>(this.getCxt()) {
            @Override
            public void onResult(KlassWrapper response) {
                if(response != null) {
                    CourseDaoProvider.getCourseDao().setCurrentSchool(response.getSchool());
                    KlassContract.Presenter presenter = (KlassContract.Presenter) CourseListFragment.this.getDelegate();
                    presenter.showKlass(response);
                }
            }
        }));
    }

    @Override
    public void selectIndex(int index) {
        // Loads the special with this index and opens SpecialDetailActivity for it.
        RxHelper.bindLifecycle(UserApiProvider.getUserApi().fetchSpecialDetail(index), (RxFragment) this).subscribe((Observer)(new ResultObserver<Special>(this.getCxt()) {
            @Override
            public void onResult(Special result) {
                if(result != null) {
                    Context context = CourseListFragment.this.getCxt();
                    Intent intent = new Intent(CourseListFragment.this.getCxt(), SpecialDetailActivity.class);
                    // The activity receives the id, the whole Special and its title under
                    // "arg_title"; the Parcelable cast requires Special to be Parcelable.
                    intent.putExtra(SpecialDetailActivity.Companion.getIdKey(), result.getId());
                    intent.putExtra(SpecialDetailActivity.Companion.getSpecialKey(), (Parcelable)result);
                    intent.putExtra("arg_title", result.getTitle());
                    context.startActivity(intent);
                }

            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both event subscriptions are made in onCreate, so they are set up once per fragment
        // instance, not once per view.
        Observable courseEvents = EventBus.instance.observe(Course.class);
        RxFragment lifecycle = (RxFragment) this;
        RxHelper.bindLifecycle(courseEvents, lifecycle).subscribe((Action1)(new Action1() {
            // Each Course posted on the bus goes to the delegate's showCourse.
            public final void onCourse(Course course) {
                KlassContract.Presenter presenter = (KlassContract.Presenter) CourseListFragment.this.getDelegate();
                presenter.showCourse(course);
            }

            @Override
            public void call(Object o) {
                // The raw Action1 receives an Object, which is safe to cast because only
                // Course.class is observed.
                onCourse((Course) o);
            }
        }));
        RxHelper.bindLifecycle(EventBus.instance.observe(EventNewAssignment.class), lifecycle).subscribe((Action1)(new Action1() {
            public final void onEvent(EventNewAssignment event) {
                // On a new assignment, courses are reloaded through selectKlass using the
                // delegate's getKlassCount() value as the id; when that value is 0, no request is
                // made.
                if(((KlassContract.Presenter) CourseListFragment.this.getDelegate()).getKlassCount() != 0) {
                    CourseListFragment fragment = CourseListFragment.this;
                    fragment.selectKlass(((KlassContract.Presenter) fragment.getDelegate()).getKlassCount());
                }
            }

            @Override
            public void call(Object o) {
                onEvent((EventNewAssignment) o);
            }
        }));
    }

    @Override
    public void clearCache() {
        // viewCache can be null here, so it is checked before clearing.
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public KlassContract.Presenter createDelegate() {
        return (KlassContract.Presenter)this.newCoursePresenter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }
}
