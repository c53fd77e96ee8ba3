/*
 * Reuses LiveCourseListPresenter's behaviour with a layout combining a recycler list and a
 * toolbar, supplying both resource ids.
 */
package com.welmerel.smartclass.ui.delegate;

import com.welmerel.smartclass.R;

public final class RecyclerToolbarPage extends LiveCourseListPresenter{
    private final int layoutId = R.layout.recycler_with_toolbar;
    private final int toolbarId = R.id.toolbar;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }
}
