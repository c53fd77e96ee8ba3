/*
 * Relays an activity result to listeners in the same process. Callers register callbacks under any
 * key object, then start this activity with a target intent under "arg_target_intent" and a
 * non-zero code under "arg_request_code". The activity launches the target for a result, passes
 * that result to the callbacks, and finishes. Entries leave the map only through
 * unregisterCallback.
 */
package io.ea.question.view.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ResultRouterActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by all instances and survives between launches; registering a key
     * again replaces its earlier callback.
     */
    private static final HashMap<Object, Function3<Integer, Integer, Intent, Unit>> callbacks = new HashMap<>();
    public static final Companion Companion = new ResultRouterActivity.Companion(null);

    public static final HashMap getCallbacks() {
        return callbacks;
    }

    // Forwards the result to every registered callback, then closes.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loops over a copy, so a callback may register or unregister keys while it runs; HashMap
        // order means callbacks run in no fixed order.
        Iterator iterator = ((Map)new HashMap<>(callbacks)).entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Function3 callback = (Function3)entry.getValue();
            callback.invoke(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity was recreated after the target had already
        // been started, so the target is not launched again.
        if (savedInstanceState != null) {
            return;
        }
        Intent target = (Intent)this.getIntent().getParcelableExtra("arg_target_intent");
        int requestCode = this.getIntent().getIntExtra("arg_request_code", 0);
        // A missing target, or a request code of 0, which is also the default when the extra is
        // absent, closes the activity without launching anything.
        if (target != null && requestCode != 0) {
            this.startActivityForResult(target, requestCode);
        } else {
            this.finish();
        }
    }

    @Metadata
    public static final class Companion {

        public final void registerCallback(Object key, Function3<? super Integer, ? super Integer, ? super Intent, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            ((Map)ResultRouterActivity.getCallbacks()).put(key, callback);
        }

        public final boolean hasCallback(Object key) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            return ((Map)ResultRouterActivity.getCallbacks()).containsKey(key);
        }

        /**
         * Removing a key that is not present leaves the map unchanged.
         */
        public final void unregisterCallback(Object key) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            ResultRouterActivity.getCallbacks().remove(key);
        }

        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker){
            this();
        }

    }
}
