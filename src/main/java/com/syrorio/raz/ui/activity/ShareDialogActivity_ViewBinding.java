/*
 * Binds ShareDialogActivity's views to its fields, and its three tappable views (share picture,
 * close, re-record) to its click method, then undoes all of it on unbind. Unlike the other
 * bindings here, it implements Unbinder directly instead of extending a base binding, so neither
 * the constructor nor unbind has a super call. Every view is required: a missing id or a view of
 * the wrong type makes the constructor throw.
 */
package com.syrorio.raz.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.syrorio.raz.R;

import devlight.io.library.ArcProgressStackView;

public class ShareDialogActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as released.
     */
    private ShareDialogActivity target;

    /**
     * These three views have no activity field, so these references are the only way unbind can
     * reach them to remove their listeners.
     */
    private View viewClose;
    private View viewRecord;
    private View viewSharePic;

    @UiThread
    public ShareDialogActivity_ViewBinding(final ShareDialogActivity target, View source) {
        this.target = target;

        View view;
        // The gauges are cast to ArcProgressStackView, so a layout view of another type with these
        // ids fails here.
        target.apsv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.apsv, "", ArcProgressStackView.class);
        target.apsv1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.apsv1, "", ArcProgressStackView.class);
        target.apsv2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.apsv2, "", ArcProgressStackView.class);
        target.imgPortPic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgPortPic, "field 'imgPortPic'", ImageView.class);
        target.imgLandPic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgLandPic, "field 'imgLandPic'", ImageView.class);
        target.ivAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        // shareView is bound as a plain View with no type check, so a view of any class with this
        // id is accepted.
        target.shareView = butterknife.internal.Utils.findRequiredView(source, R.id.share, "field 'shareView'");
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPronounce = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
        target.tvFluency = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFluency, "field 'tvFluency'", TextView.class);
        target.tvIntegrity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvIntegrity, "field 'tvIntegrity'", TextView.class);
        target.tvScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        // Click-only views are looked up without a field. Each listener forwards to the shared
        // click method, which tells them apart by switching on the view id.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.sharePic, "method 'click'");
        viewSharePic = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a reset
        // posted on the clicked view has run, so a quick double tap calls click only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ivClose, "method 'click'");
        viewClose = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tvRecord, "method 'click'");
        viewRecord = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareDialogActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.apsv = null;
        target.apsv1 = null;
        target.apsv2 = null;
        target.imgPortPic = null;
        target.imgLandPic = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvLevel = null;
        target.shareView = null;
        target.tvTitle = null;
        target.tvPronounce = null;
        target.tvFluency = null;
        target.tvIntegrity = null;
        target.tvScore = null;

        // The listeners are removed so these views no longer point back at the released activity.
        viewSharePic.setOnClickListener(null);
        viewSharePic = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
    }
}
