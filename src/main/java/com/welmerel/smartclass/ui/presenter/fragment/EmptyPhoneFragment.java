/*
 * Placeholder screen whose bind button opens BindPhoneActivity through BindPhoneClickListener. The
 * layout is inflated with attachToRoot false, because onCreateView must return a view not yet
 * added to the container. The view cache is cleared when the view is destroyed.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerel.smartclass.R;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;

public final class EmptyPhoneFragment extends RxFragment {
    private HashMap viewCache;

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_phone, container, false);
        View bindButton = view.findViewById(R.id.bind);
        // The listener gets the inflated root view and starts the activity from that view's
        // context.
        bindButton.setOnClickListener(new BindPhoneClickListener(view));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
