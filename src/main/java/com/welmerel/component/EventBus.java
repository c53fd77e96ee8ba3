/*
 * Process-wide publish/subscribe bus built on an RxJava PublishSubject. post pushes an event to
 * every current subscriber, and observe returns a stream filtered to one class and cast to it.
 * Subscribers see only events posted after they subscribe, and the serialized wrapper lets several
 * threads post at once.
 */
package com.welmerel.component;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class EventBus {

    private static final SerializedSubject<Object, Object> bus;
    public static final EventBus instance;

    public final <T> Observable<T> observe(Class<T> eventClass) {
        Intrinsics.checkParameterIsNotNull(eventClass, "eventClass");
        Observable observable = bus.filter((Func1)(new ClassFilter(eventClass))).map((Func1)IdentityMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "bus\n            .filter \u2026         .map { it as T }");
        return observable;
    }

    public final void post(Object event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Delivery happens on the posting thread; a null event is rejected by the check above.
        bus.onNext(event);
    }

    private EventBus() {
    }

    static {
        instance = new EventBus();
        bus = new SerializedSubject<Object, Object>((Subject) rx.subjects.PublishSubject.create());
    }
}
