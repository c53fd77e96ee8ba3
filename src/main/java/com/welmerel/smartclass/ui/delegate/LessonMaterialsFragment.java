/*
 * Configures LessonMaterialFragment for a standalone screen: a recycler layout with a toolbar, the
 * toolbar id, and a decorated item layout for each material row.
 */
package com.welmerel.smartclass.ui.delegate;

import com.welmerel.smartclass.R;

import kotlin.Metadata;

@Metadata
public final class LessonMaterialsFragment extends LessonMaterialFragment {

    @Override
    public int getLayoutId() {
        return layoutId2;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    private final int layoutId2;
    private final int toolbarId;

    public LessonMaterialsFragment() {
        this.layoutId2 = R.layout.recycler_with_toolbar;
        this.toolbarId = R.id.toolbar;
        this.itemLayoutId2 = R.layout.item_lesson_material_decor;
    }

    /**
     * Each material row uses the decorated item layout in place of the one the base class would
     * otherwise use.
     */
    @Override
    public int getItemLayoutId() {
        return itemLayoutId2;
    }

    private final int itemLayoutId2;
}
