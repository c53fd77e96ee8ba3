/*
 * Binds ListenerTopicPracticeFragment's title, option list and voice button from the root view.
 * Each id is looked up with findRequiredViewAsType, so a layout missing one of them fails at bind
 * time instead of leaving a null field. unbind nulls the three fields and clears target, so
 * calling it twice throws IllegalStateException.
 */
package com.syrorio.raz.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorio.raz.R;

public class ListenerTopicPracticeFragment_ViewBinding implements Unbinder {
    private ListenerTopicPracticeFragment target;

    @UiThread
    public ListenerTopicPracticeFragment_ViewBinding(ListenerTopicPracticeFragment target, View source) {
        this.target = target;

        target.tvTopic = Utils.findRequiredViewAsType(source, R.id.weekly_mission_reading_practice_topic, "field 'tvTopic'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.weekly_mission_reading_practice_list, "field 'mListView'", ListView.class);
        target.ivTopic = Utils.findRequiredViewAsType(source, R.id.weekly_mission_reading_practice_voice, "field 'ivTopic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenerTopicPracticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTopic = null;
        target.mListView = null;
        target.ivTopic = null;
    }
}
