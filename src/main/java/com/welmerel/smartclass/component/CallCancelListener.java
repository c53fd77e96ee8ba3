/*
 * Connects an image pipeline request to its OkHttp call, so that cancelling the request in the
 * pipeline also cancels the network call.
 */
package com.welmerel.smartclass.component;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;

import okhttp3.Call;

public final class CallCancelListener extends BaseProducerContextCallbacks {
    final Call call;
    @Override
    public void onCancellationRequested() {
        call.cancel();
    }

    CallCancelListener(Call call) {
        this.call = call;
    }
}
