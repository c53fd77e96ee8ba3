package com.welmerel.smartclass.component;

import c.d.b.j;
import c.h_2;

import java.lang.ref.WeakReference;

@h_2
public final class WeakRefHolder<T> {
    private final WeakReference<T> ref;

    public WeakRefHolder(WeakReference<T> weakRef) {
        j.b(weakRef, "weakRef");
        this.ref = weakRef;
    }
}
