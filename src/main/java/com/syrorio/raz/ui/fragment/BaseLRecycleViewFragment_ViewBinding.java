/*
 * Binds BaseLRecycleViewFragment's list view and content container from the root view. Each id is
 * looked up with findOptionalViewAsType, so a layout without that id leaves the field null instead
 * of failing. unbind nulls both fields and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.syrorio.raz.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.LRecyclerView.view.LRecyclerView;

public class BaseLRecycleViewFragment_ViewBinding implements Unbinder {
    private BaseLRecycleViewFragment target;

    @UiThread
    public BaseLRecycleViewFragment_ViewBinding(BaseLRecycleViewFragment target, View source) {
        this.target = target;

        target.lRecyclerView = Utils.findOptionalViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
        target.rlRecycleViewContent = Utils.findOptionalViewAsType(source, R.id.rlRecycleViewContent, "field 'rlRecycleViewContent'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLRecycleViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lRecyclerView = null;
        target.rlRecycleViewContent = null;
    }
}
