/*
 * Chapter tree set up on a RecyclerView with the shared factory, which builds a ChapterAdapter
 * that scrolls on selection.
 */
package com.welmerel.smartclass.ui;

public final class ChapterTreeView extends com.welmerel.smartclass.ui.TreeViewHelper<com.welmerel.smartclass.model.Chapter> {
    
    public ChapterTreeView(android.content.Context cxt, android.support.v7.widget.RecyclerView r) {
        super(cxt, r, com.welmerel.smartclass.ui.CreateAdapterFunction.INSTANCE);
    }
}
