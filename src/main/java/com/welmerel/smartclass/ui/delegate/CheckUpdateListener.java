/*
 * Shared stateless click listener: any click calls Beta.checkUpgrade, and the single INSTANCE can
 * be attached to many views.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;

import com.tencent.bugly.beta.Beta;

final class CheckUpdateListener implements View.OnClickListener {
    public static final CheckUpdateListener INSTANCE;


    @Override
    public final void onClick(View it) {
        Beta.checkUpgrade();
    }

    static {
        INSTANCE = new CheckUpdateListener();
    }
}
