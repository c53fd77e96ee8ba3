/*
 * Configures LessonListFragment with a padded recycler layout and the section decor item layout,
 * and makes isShowAllSubjects return true.
 */
package com.welmerel.smartclass.ui.delegate;

import com.welmerel.smartclass.R;

public final class PaddedRecyclerConfig extends LessonListFragment {

    @Override
    public int getLayoutId() {
        return layoutId3;
    }

    @Override
    public int getItemLayout() {
        return decorLayoutId;
    }

    @Override
    public boolean isShowAllSubjects() {
        return paddingEnabled;
    }

    private final int layoutId3 = R.layout.recycler_with_padding;
    private final int decorLayoutId = R.layout.item_live_section_decor;
    private final boolean paddingEnabled = true;
}
