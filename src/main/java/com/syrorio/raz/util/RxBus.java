package com.syrorio.raz.util;

import io.reactivex.c.p;
import io.reactivex.j.a_2;
import io.reactivex.j.c_2;
import io.reactivex.o;

public class RxBus {
    private static RxBus instance;

    public static RxBus getDefault() {
        // instance is not volatile, so this double-checked lock does not guarantee other threads
        // see a fully built object.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * One shared subject for every poster and subscriber; its construction goes through the
     * single-letter factories shown.
     */
    private final c_2<Object> subject = a_2.a().b();

    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * Only events that are instances of clz pass, so subclasses of clz are delivered too; the cast
     * after the filter cannot fail.
     */
    public <T> o<T> toObserverable(final Class<T> clz) {
        return subject.filter(new p<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                return clz.isInstance(o);
            }
        }).cast(clz);
    }

}
