/*
 * Adapts OkHttp's asynchronous callback to Fresco's network fetcher callback, turning cancelled
 * calls, I/O failures and HTTP results into pipeline events.
 */
package com.welmerel.smartclass.component;

import com.facebook.imagepipeline.producers.NetworkFetcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class FetchCallback implements Callback {
    final NetworkFetcher.Callback callback;

    @Override
    public void onFailure(Call call, IOException error) {
        // A null call becomes an immediate NullPointerException instead of a reported failure.
        Boolean isCancelled = (call != null) ? call.isCanceled() : null;
        if (isCancelled == null)
            throw new NullPointerException();
        if (isCancelled) {
            callback.onCancellation();
        } else {
            callback.onFailure(error);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // A successful response streams the body, with -1 marking the content length as
            // unknown.
            callback.onResponse(response.body() == null ? null
                    : response.body().byteStream(), -1);
        } else {
            // Any non-2xx status, for example 404, is reported as a failure carrying the code.
            callback.onFailure(
                    new Exception("http status code = " + response.code()));
        }
    }

    FetchCallback(NetworkFetcher.Callback callback) {
        this.callback = callback;
    }
}
