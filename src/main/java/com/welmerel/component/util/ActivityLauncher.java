/*
 * Builds an explicit intent for the target, packs all the pairs into one Bundle, and starts it
 * from the given context.
 */
package com.welmerel.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.os.BundleKt;

import kotlin.Pair;

/**
 * Starts an activity with the given extras (name to value pairs).
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    @SafeVarargs
    public static void start(Context context, Class<? extends Activity> target, Pair<String, ?>... extras) {
        Intent intent = new Intent(context, target);
        if (extras.length > 0) {
            intent.putExtras(BundleKt.bundleOf(extras));
        }
        // A context that is not an activity has no task for the new activity to join, so a new
        // task is requested; without it startActivity can throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
