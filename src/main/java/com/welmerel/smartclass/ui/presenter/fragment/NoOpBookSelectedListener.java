/*
 * TextBookPickerDialog installs this Function1 as its starting onBookSelected, so saveSelection
 * can call the listener even when setOnBookSelected was never called. invoke returns
 * Unit.INSTANCE, as a Kotlin function returning Unit must.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.SelectedTextBook;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default selection listener that ignores the selected book.
final class NoOpBookSelectedListener extends Lambda implements Function1 {
    public static final NoOpBookSelectedListener INSTANCE = new NoOpBookSelectedListener();

    NoOpBookSelectedListener() {
        super(1);
    }

    public final void onSelected(SelectedTextBook book) {
    }

    @Override
    public Object invoke(Object o) {
        onSelected((SelectedTextBook) o);
        return Unit.INSTANCE;
    }
}
