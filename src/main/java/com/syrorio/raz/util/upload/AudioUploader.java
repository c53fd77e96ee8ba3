/*
 * Keeps one OkHttp client whose ServerInterceptor moves requests for storage.example to the
 * configured server, keeping the /upload path. A file is posted as a multipart form with its type
 * code, and CountingBody wraps the file part to report bytes written. Progress and the final
 * result are both posted through one main-thread handler. The second upload method resends a
 * request's file when a status answer shows its task unfinished.
 */
package com.syrorio.raz.util.upload;

import android.os.Handler;
import android.os.Looper;

import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.event.UploadRequest;
import com.syrorio.raz.util.upload.model.UploadMode;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import com.welmerel.component.ServerInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends recordings to the storage server, the host whose status endpoint BookApi.getStatus asks.
 * Callbacks arrive on the main thread; the result is the server's JSON text, which names the
 * stored file under "path" or "url".
 */
public class AudioUploader {
    private static final String UPLOAD_URL = "http://storage.example/upload";
    private static AudioUploader instance;

    /**
     * The no-argument interceptor looks up the server on the app's context for each request, so
     * building the singleton needs no context.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onResult(boolean isSuccess, String result);
    }

    public interface ProgressCallback {
        void onProgress(long uploaded, long total);
    }

    private AudioUploader() {
    }

    public static synchronized AudioUploader getInstance() {
        if (instance == null) {
            instance = new AudioUploader();
        }
        return instance;
    }

    /**
     * Posts the file with its type code as a multipart form.
     */
    public void upload(int type, String path, ResultCallback callback, ProgressCallback progress) {
        File file = new File(path);
        // Only the file part is counted, so the progress total is the file's length, not the whole
        // form's.
        RequestBody fileBody = new CountingBody(RequestBody.create(MediaType.parse("audio/mpeg"), file), progress);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e);
                // On a network failure the result text is the exception message, which may be
                // null.
                mainHandler.post(() -> callback.onResult(false, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before close; on a non-2xx status its text still comes back,
                // with success false.
                String text = response.body() == null ? "" : response.body().string();
                boolean success = response.isSuccessful();
                response.close();
                mainHandler.post(() -> callback.onResult(success, text));
            }
        });
    }

    /**
     * Acts on the storage server's answer about a request's task: a task that is not done (code
     * other than 0) has its file sent again.
     */
    public void upload(ResultEntity status, UploadRequest request) {
        // Nothing happens without an answer, or when its code is 0.
        if (status == null || status.code == 0) {
            return;
        }
        // The passed request object itself is marked, so any other holder of it sees the retry
        // mode.
        request.mode = UploadMode.RETRY;
        // The retry's result is only logged and its progress ignored.
        upload(request.type.code, request.path,
                (isSuccess, result) -> Logger.e("upload " + request.name + " again: " + isSuccess),
                (uploaded, total) -> {
                });
    }

    /** Reports how many bytes of the wrapped body have been written. */
    private final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressCallback progress;

        CountingBody(RequestBody delegate, ProgressCallback progress) {
            this.delegate = delegate;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The delegate's length, here the file size, is sent with every progress call.
            final long total = contentLength();
            // A new counting sink is made on each writeTo, so if the body is written again the
            // count starts from 0.
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Copied because written keeps changing after the lambda is posted.
                    long done = written;
                    mainHandler.post(() -> progress.onProgress(done, total));
                }
            };
            // The buffer sits above the counter, so progress arrives in buffered batches rather
            // than once per delegate write.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Pushes the last buffered bytes through the counter to the real sink; without this
            // the file's tail and its final progress call would be lost.
            buffered.flush();
        }
    }
}
