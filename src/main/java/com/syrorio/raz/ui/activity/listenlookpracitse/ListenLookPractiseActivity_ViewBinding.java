/*
 * Binds the practice screen's views to ListenLookPractiseActivity fields with ButterKnife and
 * clears them again on unbind. The constructor lets the base binding handle inherited views first,
 * then looks up each view by id in source. unbind nulls these fields before calling the base
 * unbind, and works once per binding.
 */
package com.syrorio.raz.ui.activity.listenlookpracitse;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.CustomBookViewPager;
import com.syrorio.raz.ui.activity.BaseActivity_ViewBinding;

public class ListenLookPractiseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ListenLookPractiseActivity target;

    @UiThread
    public ListenLookPractiseActivity_ViewBinding(ListenLookPractiseActivity target,
                                                  View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class, and its message names the quoted field.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.bookViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'bookViewPager'", CustomBookViewPager.class);
        target.imgEnd = Utils.findRequiredViewAsType(source, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
        target.blueFilter = Utils.findRequiredViewAsType(source, R.id.flBlueFilter, "field 'blueFilter'",
                FrameLayout.class);
    }

    @Override
    public void unbind() {
        ListenLookPractiseActivity target = this.target;
        // target is set to null on the first unbind, so a second call fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.bookViewPager = null;
        target.imgEnd = null;
        target.blueFilter = null;

        // This class's fields are cleared first, and then the base class clears its own bindings.
        super.unbind();
    }
}
