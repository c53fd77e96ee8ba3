package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventAssignmentFinish;
import com.welmerel.smartclass.model.Assignment;
import com.welmerel.smartclass.ui.contract.AssignmentContract;
import com.welmerel.smartclass.ui.delegate.AssignmentListFragment;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The course screen's last tab: the course's resources (materials of kind 4), listed and opened
 * like the assignments of the other tabs.
 */
public final class ResourceTabFragment extends PlainBaseFragment<AssignmentContract.Presenter> implements AssignmentContract.View2 {
    private static final int KIND_RESOURCE = 4;
    private int courseId;

    public static final class Factory {
        private Factory() {
        }

        public static ResourceTabFragment newInstance(int courseId) {
            ResourceTabFragment fragment = new ResourceTabFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("arg_course_id", courseId);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public AssignmentContract.Presenter createDelegate() {
        return new AssignmentListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.courseId = this.getArgumentOr(savedInstanceState, "arg_course_id", 0);
        // A finished resource is reloaded in the list, as the assignment tabs do.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventAssignmentFinish.class), this)
                .subscribe(new Action1<EventAssignmentFinish>() {
                    @Override
                    public void call(EventAssignmentFinish event) {
                        getDelegate().onAssignmentSelected(event.getId());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_course_id", courseId);
    }

    @Override
    public int getCourseId() {
        return courseId;
    }

    @Override
    public String getClassName() {
        return "";
    }

    @Override
    public Observable<List<Assignment>> loadAssignments(int start, int count) {
        return RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getAssignments(courseId, start, count, KIND_RESOURCE), this)
                .map((Func1) ListMapper.instance);
    }

    @Override
    public Observable<Assignment> loadAssignment(int id) {
        return RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getAssignmentDetail(courseId, id)
                .map((Func1) AssignmentMapper.instance), this);
    }

    @Override
    public void showAssignment(final Assignment assignment) {
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().finishAssignment(assignment.getId()), this)
                .subscribe(new ResultObserver<EmptyHolder>(getCxt()) {
                    @Override
                    public void onResult(EmptyHolder result) {
                        EventBus.instance.post(new EventAssignmentFinish(assignment.getId()));
                    }
                });
    }
}
