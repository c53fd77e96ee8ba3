/*
 * Receives the routed result for one FragmentHost. It first clears that host's callback so
 * ActivityLauncher can launch again, then hands the request code, result code and data to the host
 * as a single ActivityResult.
 */
package io.ea.question.view.pager;

import android.content.Intent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import io.ea.question.view.bridge.ResultRouterActivity;
import io.engine.base.ActivityResult;
import io.engine.fragment.FragmentHost;

@Metadata
final class ActivityResultHandler extends Lambda implements Function3 {
    final FragmentHost $engine;

    ActivityResultHandler(FragmentHost engine) {
        super(3);
        this.$engine = engine;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unregisters before delivering, so handleResult can start a new launch without being
        // rejected as still pending.
        ResultRouterActivity.Companion.unregisterCallback(this.$engine);
        FragmentHost fragmentHost = this.$engine;
        ActivityResult resultObj = new ActivityResult(requestCode, resultCode, data);
        fragmentHost.handleResult(resultObj);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        onActivityResult(((Number) obj).intValue(), ((Number) obj2).intValue(), (Intent) obj3);
        return Unit.INSTANCE;
    }
}
