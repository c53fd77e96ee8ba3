/*
 * Click handler that starts BindPhoneActivity; EmptyPhoneFragment attaches it to its bind button.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerel.smartclass.ui.presenter.activity.BindPhoneActivity;

final class BindPhoneClickListener implements View.OnClickListener {
    final View view;

    @Override
    public final void onClick(View it) {
        // The context comes from the view passed to the constructor, not from the clicked view; if
        // that view has no context, nothing is started.
        Context context = this.view.getContext();
        if (context != null) {
            context.startActivity(new Intent(this.view.getContext(), BindPhoneActivity.class));
        }
    }

    BindPhoneClickListener(View view) {
        this.view = view;
    }
}
