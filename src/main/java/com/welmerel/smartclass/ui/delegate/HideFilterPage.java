package com.welmerel.smartclass.ui.delegate;

import android.view.View;

import kotlin.Metadata;

import com.welmerel.smartclass.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * List page whose filter container is hidden after the base views are set up.
 */
@Metadata
public final class HideFilterPage extends BaseListPage {
    public HideFilterPage() {
        super();
    }

    @Override
    public void initialize() {
        // Base setup must run first so the filter container exists before it is hidden; GONE,
        // so it takes no space.
        super.initialize();
        View findViewById = findView(R.id.filter_container);
        if (findViewById == null) {
            Intrinsics.throwNpe();
        }
        findViewById.setVisibility(View.GONE);
    }
}
