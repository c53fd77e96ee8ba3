/*
 * Rx observer for Retrofit Result values: onNext casts each item to a Result and passes it to
 * ResultHandlerKt.handleResult, which calls onError or the subclass's onResult.
 */
package com.welmerel.component.observer;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.Metadata;
import kotlin.Unit;

import com.welmerel.component.ResultHandlerKt;

import retrofit2.adapter.rxjava.Result;

abstract public class ResultObserver<T> extends BaseObserver {
    private final String tag = "ApiObserver";

    final public void handleResult(Result<T> result) {
        // A null Result is ignored, so neither onResult nor onError runs.
        if (result == null) return;
        // The handler routes to onError on failure and to onResult on success; each callback
        // returns Unit.INSTANCE.
        ResultHandlerKt.handleResult(result,
                (Function1) error -> {
                    onError((Throwable) error);
                    return Unit.INSTANCE;
                },
                (Function1) value -> {
                    onResult((T) value);
                    return Unit.INSTANCE;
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
        // An item that is not a Result fails here with ClassCastException.
        this.handleResult((Result<T>) object);
    }
}
