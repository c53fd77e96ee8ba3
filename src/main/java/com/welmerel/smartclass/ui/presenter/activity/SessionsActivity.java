/*
 * Hosts SessionListFragment as its delegate and serves it with chat API calls, each bound to this
 * activity's lifecycle. loadTeachers supplies pages of teachers. selectTeacher and showTeacher
 * call the server first and report to the delegate only from their result callbacks. Two event-bus
 * subscriptions keep the list current while the screen is alive.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.api.ChatApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventOnMessageSendSuccess;
import com.welmerel.smartclass.event.EventReceiveChatMessage;
import com.welmerel.smartclass.model.SessionWrapper;
import com.welmerel.smartclass.model.Teacher;
import com.welmerel.smartclass.model.Teachers;
import com.welmerel.smartclass.ui.contract.TeacherScheduleContract;
import com.welmerel.smartclass.ui.delegate.SessionListFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;
import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 老师会话列表：每位老师一行，显示与其会话的摘要和未读数；点进已有会话聊天，否则先开一个会话。
 */
public final class SessionsActivity extends BaseActivity2<TeacherScheduleContract.Presenter> implements TeacherScheduleContract.View2 {

    @Override
    public SessionListFragment createDelegate() {
        return new SessionListFragment();
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        setTitleText("我的老师");
        // A message sent from the chat screen updates that teacher's row here.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventOnMessageSendSuccess.class), this)
                .subscribe(new Action1<EventOnMessageSendSuccess>() {
            @Override
            public void call(EventOnMessageSendSuccess event) {
                // Only the changed session is handed over, so the rest of the list is left as it
                // is.
                getDelegate().onSessionChanged(event.getSession());
            }
        });
        // A pushed message may belong to any session, so the list is read again.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventReceiveChatMessage.class), this)
                .subscribe(new Action1<EventReceiveChatMessage>() {
            @Override
            public void call(EventReceiveChatMessage event) {
                getDelegate().reload();
            }
        });
    }

    @Override
    public Observable<List<Teacher>> loadTeachers(int start, int count) {
        // Each page is unwrapped from retrofit's Result through handleResult. A null Result, or a
        // Teachers value that is null, maps to null instead of a list.
        return RxHelper.bindLifecycle(ChatApiProvider.getChatApi().teachers(start, count), this)
                .map(new Func1<Result<Teachers>, List<Teacher>>() {
            @Override
            public List<Teacher> call(Result<Teachers> result) {
                return result == null ? null : (List<Teacher>) ResultHandlerKt.handleResult(result, null, new Function1<Teachers, List<Teacher>>() {
                    @Override
                    public List<Teacher> invoke(Teachers teachers) {
                        return teachers != null ? teachers.getTeachers() : null;
                    }
                }, 1, null);
            }
        });
    }

    /**
     * Marks the session read on the server, then clears its unread count in the list.
     */
    @Override
    public void selectTeacher(final int sessionId) {
        // The delegate hears of the selection only in onResult, so the unread count changes after
        // the server has answered.
        RxHelper.bindLifecycle(ChatApiProvider.getChatApi().readSession(sessionId), this)
                .subscribe(new ResultObserver<EmptyHolder>(getCxt()) {
            @Override
            public void onResult(EmptyHolder result) {
                getDelegate().onSessionSelected(sessionId);
            }
        });
    }

    /**
     * A teacher without a session gets one first; the delegate then stores it and opens the chat.
     */
    @Override
    public void showTeacher(final Teacher teacher) {
        // The session is created for this teacher's id, and the same id is passed on with the new
        // session.
        RxHelper.bindLifecycle(ChatApiProvider.getChatApi().createSession(teacher.getId()), this)
                .subscribe(new ResultObserver<SessionWrapper>(getCxt()) {
            @Override
            public void onResult(SessionWrapper wrapper) {
                // A null wrapper ends here: no session is stored and no chat opens.
                if (wrapper != null) {
                    getDelegate().onSessionUpdated(teacher.getId(), wrapper.getSession());
                }
            }
        });
    }
}
