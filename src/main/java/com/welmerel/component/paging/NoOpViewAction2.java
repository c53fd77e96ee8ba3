/*
 * The same do-nothing View function as NoOpViewAction, held as a separate shared INSTANCE.
 * PagingAdapter sets it as the loading row's click action whenever that row shows the spinner
 * instead of the retry view.
 */
package com.welmerel.component.paging;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoOpViewAction2 extends Lambda implements Function1 {

    public final void onView(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Object invoke(Object view) {
        this.onView((View) view);
        return Unit.INSTANCE;
    }

    public static final NoOpViewAction2 INSTANCE;

    NoOpViewAction2() {
        super(1);
    }

    static {

        INSTANCE = new NoOpViewAction2();
    }
}
