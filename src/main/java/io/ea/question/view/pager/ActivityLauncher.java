/*
 * Starts an activity for a result on behalf of a FragmentHost by sending the target intent and
 * request code as extras to ResultRouterActivity. Only one request per host may be pending: a
 * callback registered for the host blocks new launches until ActivityResultHandler receives the
 * result and unregisters it.
 */
package io.ea.question.view.pager;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.view.bridge.ResultRouterActivity;
import io.engine.fragment.FragmentHost;

public final class ActivityLauncher {
    public static final ActivityLauncher instance = new ActivityLauncher();

    private ActivityLauncher() {
    }

    public final void launch(Intent intent, int requestCode, FragmentHost engine) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        // If this host already has a callback waiting, it gets a short toast and no launch, so a
        // second request can't replace the pending one.
        if (ResultRouterActivity.Companion.hasCallback(engine)) {
            Toast.makeText(engine.getContext(), "正在处理前续操作，请完成后再进行", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent startIntent = new Intent(engine.getContext(), ResultRouterActivity.class);
        // NEW_TASK is set because the host's context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("arg_request_code", requestCode);
        startIntent.putExtra("arg_target_intent", (Parcelable) intent);
        // The handler is registered before startActivity, so it is already in place when the
        // router reports the result back.
        ResultRouterActivity.Companion.registerCallback(engine, new ActivityResultHandler(engine));
        engine.getContext().startActivity(startIntent);
    }
}
