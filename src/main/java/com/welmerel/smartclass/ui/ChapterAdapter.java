/*
 * Tree-node adapter for chapters that shows each chapter's text as its title and returns a fixed
 * message, read from resources, as its tip text.
 */
package com.welmerel.smartclass.ui;

import com.welmerel.smartclass.R;

public final class ChapterAdapter extends com.welmerel.smartclass.ui.TreeNodeAdapter<com.welmerel.smartclass.model.Chapter> {
    private java.lang.String emptyText;
    
    @java.lang.Override()
    public void bindTitle(com.welmerel.smartclass.model.Chapter item, android.widget.TextView view) {
        view.setText(item.getText());
    }
    
    @java.lang.Override()
    protected java.lang.String getTipText() {
        return emptyText;
    }
    
    public ChapterAdapter(android.content.Context cxt) {
        // Two dimension resources are passed to the base adapter as pixel sizes.
        super(cxt, cxt.getResources().getDimensionPixelSize(R.dimen.keyGap4),
                cxt.getResources().getDimensionPixelSize(R.dimen.keyGap3));
        emptyText = cxt.getString(R.string.no_chapter);
    }
}
