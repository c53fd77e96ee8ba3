/*
 * Binds RankActivity's header views onto its fields after the base title-and-list binding has
 * bound its own, and clears them again on unbind. Every view here is required: a missing id or a
 * wrong view type fails in the constructor. No click listeners are set here; RankActivity attaches
 * its own in code.
 */
package com.syrorio.raz.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorio.raz.R;

public class RankActivity_ViewBinding extends BaseTitleRecycleActivity_ViewBinding {
    /**
     * Null after unbind, which makes a second unbind throw.
     */
    private RankActivity target;

    @UiThread
    public RankActivity_ViewBinding(RankActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup also checks the view type, so a layout view of another class fails here
        // rather than at first use.
        target.llRootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
        target.ivAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivCup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivCup, "", ImageView.class);
        target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvStart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvRank = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
        target.tvScore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.rlRank = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlRank, "field 'rlRank'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRootView = null;
        target.ivAvatar = null;
        target.tvTitle = null;
        target.ivCup = null;
        target.tvTime = null;
        target.tvStart = null;
        target.tvRank = null;
        target.tvScore = null;
        target.rlRank = null;

        // The base bindings are released after this class's fields, the reverse of the order in
        // the constructor.
        super.unbind();
    }
}
