/*
 * Configures LessonListFragment with a recycler layout that has a toolbar, the toolbar id and the
 * section decor item layout, and makes both isShowAllSubjects and isMaterials return true.
 */
package com.welmerel.smartclass.ui.delegate;

import com.welmerel.smartclass.R;

public final class ToolbarRecyclerConfig extends LessonListFragment {

    public ToolbarRecyclerConfig() {

    }

    @Override
    public int getLayoutId() {
        return layoutId4;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    @Override
    public int getItemLayout() {
        return decorLayoutId;
    }

    @Override
    public boolean isShowAllSubjects() {
        return paddingEnabled;
    }

    @Override
    public boolean isMaterials() {
        return scrollable;
    }

    /**
     * The field names do not match the getters that return them: paddingEnabled backs
     * isShowAllSubjects and scrollable backs isMaterials.
     */
    private final int layoutId4 = R.layout.recycler_with_toolbar;
    private final int toolbarId = R.id.toolbar;
    private final int decorLayoutId = R.layout.item_live_section_decor;
    private final boolean scrollable = true;
    private final boolean paddingEnabled = true;
}
