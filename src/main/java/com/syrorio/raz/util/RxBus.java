/*
 * An in-process event bus: post pushes any object into one shared serialized PublishSubject, and
 * toObserverable hands subscribers a stream filtered to one type, which receives only events
 * posted after they subscribe.
 */
package com.syrorio.raz.util;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

public class RxBus {
    private static RxBus instance;

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * isInstance also matches subclasses, so subscribing to a supertype sees every subtype event.
     */
    public <T> Observable<T> toObserverable(final Class<T> clz) {
        return subject.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                return clz.isInstance(o);
            }
        }).cast(clz);
    }

}
