/*
 * Lesson playback activity that keeps the current LiveLesson, taken from the extras or saved state
 * and replaced when an EventChangeCurrentLesson names a different lesson. Event-bus subscriptions
 * made before view setup forward reload and pause events to the delegate, all bound to the
 * activity lifecycle. It also records watched time ranges to the live API, passes seek positions
 * returned by another activity to the delegate, and runs a one-second countdown that feeds the
 * delegate's onProgress.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventChangeCurrentLesson;
import com.welmerel.smartclass.event.EventLessonPause;
import com.welmerel.smartclass.event.EventLessonReload;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LiveLessonContract;
import com.welmerel.smartclass.ui.delegate.LessonDetailFragment;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class LessonDetailActivity extends BaseActivity2<LiveLessonContract.Presenter> implements LiveLessonContract.View2 {
    /**
     * Static helper that sets the given activity's title; the lesson-change callback uses it.
     */
    public static final void setTitleFromActivity(LessonDetailActivity activity, String title) {
        activity.setTitleText(title);
    }

    /**
     * Starts false and is set true after a watch-time report succeeds; isPlaying returns it.
     */
    private boolean recording;
    public LiveLesson lesson;

    @Override
    public LiveLessonContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        // setLesson rejects null, so once this line runs getLiveLesson has a value.
        setLesson(getExtra(bundle, "lesson", LiveKt.getEmptyLesson()));
        setTitleText(getLiveLesson().getTitle());
        RxHelper.bindLifecycle(EventBus.instance.observe(EventLessonReload.class), this).subscribe(new Action1<EventLessonReload>() {
            @Override
            public void call(EventLessonReload event) {
                ((LiveLessonContract.Presenter) LessonDetailActivity.this.getDelegate()).reload();
            }
        });
        // Pause events are forwarded to the delegate's resumeVideo.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventLessonPause.class), this).subscribe(new Action1<EventLessonPause>() {
            @Override
            public void call(EventLessonPause event) {
                ((LiveLessonContract.Presenter) LessonDetailActivity.this.getDelegate()).resumeVideo();
            }
        });
        RxHelper.bindLifecycle(EventBus.instance.observe(EventChangeCurrentLesson.class), this).subscribe(new Action1<EventChangeCurrentLesson>() {
            @Override
            public void call(EventChangeCurrentLesson eventChangeCurrentLesson) {
                // Events with the same id are ignored, so reposting the current lesson does not
                // reload it; otherwise the lesson, the title and the delegate's content change in
                // that order.
                if (eventChangeCurrentLesson.getLesson().getId() != LessonDetailActivity.this.getLiveLesson().getId()) {
                    LessonDetailActivity.this.setLesson(eventChangeCurrentLesson.getLesson());
                    LessonDetailActivity activity = LessonDetailActivity.this;
                    LessonDetailActivity.setTitleFromActivity(activity, activity.getLiveLesson().getTitle());
                    ((LiveLessonContract.Presenter) LessonDetailActivity.this.getDelegate()).loadLesson();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the same lesson key read in onBeforeViewSetup, so a lesson switched by
            // an event survives recreation.
            bundle.putParcelable("lesson", (Parcelable) getLiveLesson());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, and the request code must equal the contract's getBufferSize
        // value.
        if (requestCode == LiveLessonContract.COMPANION.getBufferSize() && resultCode == -1 && intent != null) {
            Integer position = intent.getIntExtra("arg_position", -1);
            // Only positive positions seek: a missing extra gives -1 and 0 is also dropped, while
            // a position of 90 calls onSeek(90).
            if (!(position.intValue() > 0)) {
                position = null;
            }
            if (position != null) {
                int seek = position.intValue();
                ((LiveLessonContract.Presenter) getDelegate()).onSeek(seek);
            }
        }
    }

    @Override
    public LiveLesson getLiveLesson() {
        LiveLesson liveLesson = this.lesson;
        if (liveLesson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lesson");
        }
        return liveLesson;
    }

    public void setLesson(LiveLesson liveLesson) {
        Intrinsics.checkParameterIsNotNull(liveLesson, "<set-?>");
        this.lesson = liveLesson;
    }

    @Override
    public boolean isPlaying() {
        return this.recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public void setLessonRange(final int startTime, final int endTime) {
        // Negative bounds skip the report entirely; the call runs on the io scheduler and delivers
        // its result on the main thread.
        if (startTime >= 0 && endTime >= 0) {
            LiveApiProvider.getLiveApi().recordWatchTime(getLiveLesson().getId(), startTime, endTime)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<EmptyHolder>(getCxt()) {
                @Override
                public void onResult(EmptyHolder emptyHolder) {
                    // On success marks the flag and logs the lesson id with the reported range.
                    LessonDetailActivity.this.setRecording(true);
                    Logger2.log$default(null,
                            "record lesson: " + LessonDetailActivity.this.getLiveLesson().getId() + " startTime: " + startTime
                            + " endTime: " + endTime, null, 5, null);
                }
            });
        }
    }

    // Ticks once a second and reports the seconds left until the countdown reaches zero.
    @Override
    public void selectLesson(int seconds) {
        // take(seconds + 1) includes tick 0, which is emitted immediately: for seconds 3 the
        // delegate gets 3, 2, 1, 0 one second apart, and for 0 it gets just 0. The chain stops at
        // the activity's STOP event.
        Observable<Long> countdown = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(seconds + 1)
                .map(new CountdownMapper(seconds)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindUntilEvent(ActivityEvent.STOP));
        if (countdown == null) {
            Intrinsics.throwNpe();
        }
        countdown.subscribe(new Action1<Long>() {
            @Override
            public void call(Long secondsLeft) {
                ((LiveLessonContract.Presenter) LessonDetailActivity.this.getDelegate()).onProgress((int) secondsLeft.longValue());
            }
        });
    }

    public LessonDetailFragment newPresenter() {
        return new LessonDetailFragment();
    }
}
