package com.welmerel.component.observer;

import android.content.Context;

import c.d.a.b_2;
import c.h_2;
import c.r;

import com.welmerel.component.ResultHandlerKt;

import retrofit2.adapter.rxjava.Result;

@h_2
abstract public class ResultObserver<T> extends BaseObserver {
    /**
     * Fixed name returned by getTag for this observer.
     */
    private final String tag = "ApiObserver";

    final public void handleResult(Result<T> result) {
        // A null result is dropped without calling onError or onResult.
        if (result == null) return;
        // The handler routes to onError on failure and to onResult on success; each callback
        // returns r.a.
        ResultHandlerKt.handleResult(result,
                (b_2) error -> {
                    onError((Throwable) error);
                    return r.a;
                },
                (b_2) value -> {
                    onResult((T) value);
                    return r.a;
                });
    }

    public abstract void onResult(T retrofit2Result);

    public ResultObserver(Context context) {
        super(context);
    }

    public final String getTag() {
        return tag;
    }

    @Override
    public void onNext(Object object) {
        // The cast is unchecked; emitted items must be Result of T.
        this.handleResult((Result<T>) object);
    }
}
