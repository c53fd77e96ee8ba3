/*
 * Fragment that hosts an assignment list: it keeps the course id, kind and class name from its
 * arguments, creates an AssignmentListFragment as its delegate, and answers the delegate's
 * requests through the course API. loadAssignments and loadAssignment turn network results into a
 * list of assignments or a single assignment, each bound to this fragment's lifecycle.
 * showAssignment marks an assignment finished on the server and posts an EventAssignmentFinish.
 * The subscription made in onActivityCreated receives that event and tells the delegate which
 * assignment was selected. Factory and onSaveInstanceState write the three argument keys, and
 * onCreate reads them back.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.BaseObserver;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventAssignmentFinish;
import com.welmerel.smartclass.model.Assignment;
import com.welmerel.smartclass.ui.contract.AssignmentContract;
import com.welmerel.smartclass.ui.delegate.AssignmentListFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

@Metadata
public final class AssignmentPresenter extends PlainBaseFragment<AssignmentContract.Presenter> implements AssignmentContract.View2 {
    /**
     * Assigned in onCreate, where 0 is the fallback given to getArgumentOr, and sent with every
     * assignment request.
     */
    private int courseId;
    private String className;
    /**
     * Sent as the last argument of getAssignments; onCreate gives 1 as its fallback.
     */
    private int kind;
    private HashMap viewCache;

    private void setCourseId(int value) {
        this.courseId = value;
    }

    private void setClassName(String value) {
        this.className = value;
    }

    @Override
    public int getCourseId() {
        return this.courseId;
    }

    @Override
    public String getClassName() {
        return this.className;
    }

    /**
     * Each call builds a new AssignmentListFragment. createDelegate casts it to
     * AssignmentContract.Presenter and throws ClassCastException if that class does not implement
     * the interface.
     */
    public AssignmentListFragment createView() {
        return new AssignmentListFragment();
    }

    @Override
    public AssignmentContract.Presenter createDelegate() {
        return (AssignmentContract.Presenter) this.createView();
    }

    public void reloadAssignments() {
        ((AssignmentContract.Presenter) this.getDelegate()).onRefresh2();
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscription is bound to this fragment's lifecycle and listens on the shared
        // EventBus instance, so it receives events posted by any sender, including showAssignment
        // in this class.
        RxHelper.bindLifecycle(
                EventBus.instance.observe(EventAssignmentFinish.class),
                this
        )
                .subscribe(new BaseObserver(this.getCxt()) {
                            public void onEventFinish(EventAssignmentFinish event) {
                                // Null events are ignored; otherwise the finished assignment's id
                                // goes to the delegate as the selected one.
                                if (event != null) {
                                    ((AssignmentContract.Presenter) AssignmentPresenter.this.getDelegate()).onAssignmentSelected(event.getId());
                                }

                            }

                            @Override
                            public void onNext(Object t) {
                                this.onEventFinish((EventAssignmentFinish) t);
                            }
                        }
                );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read under the same key that Factory and onSaveInstanceState write. The
        // fallbacks are course 0, kind 1 and an empty class name.
        this.setCourseId(((Number) this.getArgumentOr(savedInstanceState, "arg_course_id", Integer.valueOf(0))).intValue());
        this.kind = ((Number) this.getArgumentOr(savedInstanceState, "arg_kind", Integer.valueOf(1))).intValue();
        this.setClassName((String) this.getArgumentOr(savedInstanceState, "arg_class_name", ""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Writing all three keys lets onCreate restore the same values when the fragment is
        // recreated.
        outState.putInt("arg_course_id", this.getCourseId());
        outState.putInt("arg_kind", this.kind);
        outState.putString("arg_class_name", this.getClassName());
    }

    @Override
    public Observable<List<Assignment>> loadAssignments(int page, int size) {
        // The lifecycle binding wraps the raw request, and ListMapper then turns each Result into
        // the assignment list or null.
        Observable<List<Assignment>> observable = RxHelper.bindLifecycle(
                CourseApiProvider.getCourseApi().getAssignments(this.getCourseId(), page, size, this.kind),
                this
        ).map((Func1) ListMapper.instance);
        Intrinsics.checkExpressionValueIsNotNull(observable, "courseApi.getAssignments\u2026?.materials?.toList() } }");

        return observable;
    }

    @Override
    public Observable<Assignment> loadAssignment(int id) {
        // Here the mapping comes first and the lifecycle binding wraps the mapped stream;
        // AssignmentMapper emits the unwrapped Assignment.
        Observable observable = CourseApiProvider.getCourseApi().getAssignmentDetail(this.getCourseId(), id)
                .map((Func1) AssignmentMapper.instance);
        Intrinsics.checkExpressionValueIsNotNull(observable, "courseApi.getAssignmentD\u2026 .map { it.parse { it } }");

        return RxHelper.bindLifecycle(observable, this);
    }

    @Override
    public void showAssignment(Assignment assignment) {
        Intrinsics.checkParameterIsNotNull(assignment, "assignment");
        // The finish request is sent for the assignment's id. When ResultObserver calls onResult,
        // the event is posted, and the subscriber from onActivityCreated passes the same id to
        // onAssignmentSelected.
        RxHelper.bindLifecycle(
                CourseApiProvider.getCourseApi().finishAssignment(assignment.getId()),
                this
        )
                .subscribe(new ResultObserver<EmptyHolder>(this.getCxt()) {
                            @Override
                            public void onResult(EmptyHolder result) {
                                EventBus.instance.post(new EventAssignmentFinish(assignment.getId()));
                            }
                        }
                );
    }

    @Metadata()
    public static final class Factory {
        /**
         * Puts the three values into an argument bundle under the keys onCreate reads; a null
         * className makes the check throw.
         */
        public final AssignmentPresenter newInstance(int courseId, int kind, String className) {
            Intrinsics.checkParameterIsNotNull(className, "className");
            AssignmentPresenter presenter = new AssignmentPresenter();
            Bundle arg = new Bundle();
            arg.putInt("arg_course_id", courseId);
            arg.putInt("arg_kind", kind);
            arg.putString("arg_class_name", className);
            presenter.setArguments(arg);
            return presenter;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * className starts as an empty string, so getClassName does not return null before onCreate
     * runs.
     */
    public AssignmentPresenter() {
        className = "";
    }

    /**
     * The single Factory instance, built through the marker constructor because the no-argument
     * constructor is private.
     */
    public static final AssignmentPresenter.Factory factory = new Factory(null);
}
