/*
 * A Fresco network fetcher that downloads image URIs with OkHttp. For each fetch it builds a GET
 * request for the URI and registers a CallCancelListener on the producer context. It then enqueues
 * the call with a FetchCallback that reports the stream, failure or cancellation back to the
 * pipeline.
 */
package com.welmerel.smartclass.component;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public final class NetworkFetchProducer extends BaseNetworkFetcher<FetchState> {
    private final OkHttpClient client;

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer,
                                       ProducerContext context) {
        // Plain FetchState is enough, since no extra per-request data is tracked.
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState fetchState, Callback callback) {
        Request request = new Request.Builder()
                .url(fetchState.getUri().toString())
                .build();
        Call call = client.newCall(request);

        // The cancel hook is registered before enqueue, so a cancellation that arrives during the
        // download stops the call, and FetchCallback then reports it as a cancellation.
        fetchState.getContext().addCallbacks(new CallCancelListener(call));
        call.enqueue(new FetchCallback(callback));
    }

    public NetworkFetchProducer() {
        // One client is built per producer, with connect, read and write timeouts of 60 seconds
        // each.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }
}
