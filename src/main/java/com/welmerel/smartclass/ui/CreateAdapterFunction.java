/*
 * Stateless singleton factory that takes a context and a layout manager and builds a
 * ChapterAdapter whose index selection scrolls that same layout manager.
 */
package com.welmerel.smartclass.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import kotlin.jvm.functions.Function1;

final class CreateAdapterFunction extends kotlin.jvm.internal.Lambda<com.welmerel.smartclass.ui.ChapterAdapter> implements kotlin.jvm.functions.Function2<android.content.Context, android.support.v7.widget.LinearLayoutManager, com.welmerel.smartclass.ui.ChapterAdapter> {
    public static final com.welmerel.smartclass.ui.CreateAdapterFunction INSTANCE = new CreateAdapterFunction();
    
    @java.lang.Override()
    public final com.welmerel.smartclass.ui.ChapterAdapter invoke(Context context, LinearLayoutManager lm) {
        ChapterAdapter adapter = new ChapterAdapter(context);
        // TreeViewHelper passes the manager it later installs on the RecyclerView, so the scroll
        // acts on the list that is shown.
        adapter.setOnIndexSelected((Function1) new ScrollFunction(lm));
        return adapter;
    }
    
    CreateAdapterFunction() {
        // Arity 2 matches the two arguments invoke takes.
        super(2);
    }
}
