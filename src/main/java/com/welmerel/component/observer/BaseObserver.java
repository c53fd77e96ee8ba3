package com.welmerel.component.observer;

import android.content.Context;

import kotlin.Metadata;

import com.welmerel.component.ComponentLocator;

import java.lang.ref.WeakReference;

import rx.Observer;

@Metadata
abstract public class BaseObserver<T> implements Observer<T> {

    /**
     * Held weakly so a pending request does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    public BaseObserver() {
    }

    public BaseObserver(Context context) {
        this.contextRef = context == null ? null : new WeakReference<>(context);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable ex) {
        // The context passed may be null when none was given or it has been collected.
        ComponentLocator.getComponent().getExHandler().handle(contextRef != null ? contextRef.get() : null, ex);
    }
}
