/*
 * Publishes each fragment lifecycle callback as a FragmentEvent on one subject, which lifecycle(),
 * bindToLifecycle() and bindUntilEvent() all read, so Rx streams can be ended at a chosen point in
 * this dialog's life. Events on the way up (ATTACH, CREATE, CREATE_VIEW, START, RESUME) are
 * emitted after the super call. Events on the way down (PAUSE, STOP, DESTROY_VIEW, DESTROY,
 * DETACH) are emitted before it, so a stream bound to a teardown event ends before the superclass
 * tears that state down.
 */
package com.welmerel.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;

/**
 * Subclass this {@link android.support.v4.app.DialogFragment} to publish its
 * lifecycle events for {@link RxLifecycle} bindings.
 */
public class LifecycleDialogFragment extends BaseDialogFragment implements LifecycleProvider<FragmentEvent> {

  /**
   * A BehaviorSubject replays its latest event to each new subscriber, so a late subscriber still
   * learns the current state; it is created with no initial value, so nothing is replayed before
   * onAttach.
   */
  private final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

  @Override
  @CheckResult
  public final Observable<FragmentEvent> lifecycle() {
    // asObservable hides the subject, so callers cannot push events into it.
    return lifecycleSubject.asObservable();
  }

  /**
   * Ends the stream at the event that pairs with the current one (a stream started after
   * onStart ends at onStop, and so on).
   */
  @Override
  @CheckResult
  public final <T> LifecycleTransformer<T> bindToLifecycle() {
    return RxLifecycleAndroid.bindFragment(lifecycleSubject);
  }

  /**
   * @see RxLifecycle#bindUntilEvent
   */
  @CheckResult
  public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    // The transformer ends the bound stream when the subject emits the given event; Intrinsics
    // throws if event is null.
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    super.onAttach(context);
    lifecycleSubject.onNext(FragmentEvent.ATTACH);
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(FragmentEvent.CREATE);
  }

  @Override
  @CallSuper
  public void onDestroy() {
    // Emitted before super so that bound streams end before the fragment is destroyed.
    lifecycleSubject.onNext(FragmentEvent.DESTROY);
    super.onDestroy();
  }

  @Override
  @CallSuper
  public void onDestroyView() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    super.onDestroyView();
  }


  @Override
  @CallSuper
  public void onDetach() {
    lifecycleSubject.onNext(FragmentEvent.DETACH);
    super.onDetach();
  }

  @Override
  @CallSuper
  public void onPause() {
    lifecycleSubject.onNext(FragmentEvent.PAUSE);
    super.onPause();
  }

  @Override
  @CallSuper
  public void onResume() {
    super.onResume();
    lifecycleSubject.onNext(FragmentEvent.RESUME);
  }

  @Override
  @CallSuper
  public void onStart() {
    super.onStart();
    lifecycleSubject.onNext(FragmentEvent.START);
  }

  @Override
  @CallSuper
  public void onStop() {
    lifecycleSubject.onNext(FragmentEvent.STOP);
    super.onStop();
  }

  @Override
  @CallSuper
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
  }
}
