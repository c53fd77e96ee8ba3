/*
 * Connects a QuizActivity's views to its fields after the base binding has run. The constructor
 * looks up each required view by id in the source view and casts it into the matching activity
 * field. Clicks on the back, confirm and translate views all go to the activity's single onClick.
 * unbind reverses this and may be called only once.
 */
package com.syrorio.raz.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrorio.raz.R;

public class QuizActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind. A null value afterwards marks the bindings as cleared.
     */
    private QuizActivity target;

    /**
     * The activity fields are nulled before the listeners are removed, so these saved references
     * are how unbind still reaches the three clickable views.
     */
    private View viewBack;
    private View viewConfirm;
    private View viewTranslate;

    @UiThread
    public QuizActivity_ViewBinding(final QuizActivity target, View source) {
        // The base binding runs first, so its fields are set before this class does its own
        // lookups.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks the id, so a missing
        // view fails here instead of showing up later as a null field.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.weekly_mission_reading_practice_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = butterknife.internal.Utils.castView(view, R.id.weekly_mission_reading_practice_back, "field 'btnBack'", ImageView.class);
        viewBack = view;
        // All three listeners forward to the same target.onClick, so the activity has to tell them
        // apart by the clicked view's id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.weekly_mission_reading_practice_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = butterknife.internal.Utils.castView(view, R.id.weekly_mission_reading_practice_confirm, "field 'btnConfirm'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are looked up and type-checked in one call.
        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.pager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.blueFilter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flBlueFilter, "field 'blueFilter'", FrameLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ivTranslate, "field 'ivTranslate' and method 'onClick'");
        target.ivTranslate = butterknife.internal.Utils.castView(view, R.id.ivTranslate, "field 'ivTranslate'", ImageView.class);
        viewTranslate = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        QuizActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.btnConfirm = null;
        target.mRecyclerView = null;
        target.pager = null;
        target.blueFilter = null;
        target.ivTranslate = null;

        // Listeners are cleared through the saved references because the matching activity fields
        // were already set to null above.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewTranslate.setOnClickListener(null);
        viewTranslate = null;

        // The base unbind runs last, after this class has released its own views.
        super.unbind();
    }
}
