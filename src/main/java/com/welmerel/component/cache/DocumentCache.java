/*
 * Caches documents downloaded over HTTP in a DiskLruCache, keyed by CacheUtils.md5Key of the URL.
 * downloadDocument first checks CacheUtils.isCached, which looks in the shared default instance.
 * On a miss it returns a deferred download that streams the response into the entry's single
 * value, posts progress to the UI handler, and commits on success or aborts and removes the entry
 * on failure. getDiskCache opens the cache on first use and reopens it if it has been closed. The
 * HTTP client is built lazily on the first download.
 */
package com.welmerel.component.cache;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

import com.welmerel.component.AppDirs;
import com.welmerel.component.ComponentLocator;
import com.welmerel.component.util.Logger2;
import com.jakewharton.disklrucache.DiskLruCache;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

public final class DocumentCache {

    /**
     * Read only by openDiskCache, so it takes effect each time the cache is opened or reopened.
     */
    private final int maxSizeMb;

    /**
     * Null until the first getDiskCache call, which is the only place it is read or replaced.
     */
    private DiskLruCache diskCache;

    public DocumentCache(int maxSizeMb) {
        this.maxSizeMb = maxSizeMb;
    }

    public DocumentCache() {
        this(1);
    }

    // maxSizeMb counts in units of 100 MB
    private DiskLruCache openDiskCache() throws IOException {
        // App version 2 and one value per entry, so each entry is a single "<key>.0" file. With
        // maxSizeMb = 1 the limit is 1*100*1024 = 102400, then *1024 = 104,857,600 bytes.
        return DiskLruCache.open(getDirectory(), 2, 1,
                (long) (maxSizeMb * 100 * 1024) * 1024);
    }

    // lazy loads
    private final Lazy httpClientLazy = LazyKt.lazy(HttpClientFactory.INSTANCE);

    /**
     * Kotlin's lazy runs HttpClientFactory once per instance, then returns the same client.
     */
    private OkHttpClient getHttpClient() {
        return (OkHttpClient) httpClientLazy.getValue();
    }

    // companion objects
    public static final Companion Companion = new Companion();

    /**
     * The instance that Companion.getInstance returns, and the one CacheUtils queries.
     */
    private static final DocumentCache defaultInstance = new DocumentCache();

    public static final class Companion {
        private Companion() {
        }

        public final DocumentCache getInstance() {
            return defaultInstance;
        }


    }

    public File getDirectory() {
        return AppDirs.INSTANCE.getCacheSubDir("doc");
    }

    /**
     * Default-argument entry: bit 2 of the mask means no progress callback was given, so progress
     * goes nowhere.
     */
    public static Observable<Boolean> downloadDocument$default(DocumentCache cache, String url, Function3 progressCallback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            progressCallback = NoopProgressCallback.INSTANCE;
        }
        return cache.downloadDocument(url, progressCallback);
    }

    // 下载文档
    public Observable<Boolean> downloadDocument(final String url,
                                            final Function3<? super Long, ? super Long, ? super Boolean, Unit> progressCallback) {
        // Runs on the calling thread, before any subscription, and a hit skips the network
        // entirely.
        if (CacheUtils.isCached(url)) return Observable.just(true);

        // Nothing is downloaded until subscription, and it runs on whatever scheduler the
        // subscriber chooses.
        return Observable.fromCallable((new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return download();
            }

            private boolean download() throws IOException {
                // DiskLruCache returns null while another edit of the same key is open; the
                // Observable then emits false without any request.
                DiskLruCache.Editor editor = DocumentCache.this.getDiskCache().edit(CacheUtils.md5Key(url));
                if (editor != null) {
                    InputStream input = null;
                    OutputStream output = null;
                    Response response = null;
                    try {
                        Request request = new Request.Builder().url(url).build();
                        response = DocumentCache.this.getHttpClient().newCall(request).execute();
                        // A non-2xx reply goes to the catch, so the empty entry is aborted, not
                        // committed.
                        if (!response.isSuccessful()) {
                            throw new IOException("unexpected response code " + response.code());
                        }

                        input = response.body().byteStream();
                        output = editor.newOutputStream(0);

                        // OkHttp reports -1 when the length is unknown, so the done flag then
                        // stays false.
                        final long contentLength = response.body().contentLength();

                        // A mutable holder lets the posted Runnable read the running total. Each
                        // Runnable reads it when it runs, so two chunks of 8192 posted before the
                        // UI thread runs may both report 16384.
                        Ref.LongRef downloaded = new Ref.LongRef();
                        downloaded.element = 0;

                        int read = 0;
                        byte[] bytes = new byte[8192];
                        while (read != -1) {
                            read = input.read(bytes);
                            if (read != -1) {
                                if (output != null) {
                                    output.write(bytes, 0, read);
                                }
                                downloaded.element += read;

                                // One post per chunk, so the callback always runs on the UI
                                // thread.
                                ComponentLocator.getUiHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressCallback.invoke(downloaded.element, contentLength,
                                                downloaded.element == contentLength);
                                    }
                                });
                            }
                        }

                        if (output != null)
                            output.flush();
                        // Only after commit does get(key) return a snapshot, which makes isCached
                        // true.
                        editor.commit();
                        return true;
                    } catch (Exception e) {
                        try {
                            // Abort drops the partial file; remove clears any entry left for the
                            // key. Errors here are only logged, so false is still returned.
                            editor.abort();
                            DocumentCache.this.getDiskCache().remove(CacheUtils.md5Key(url));
                        } catch (Exception ignored) {
                            Logger2.error$default(null, "err on abort(), ignore it", null, 5, null);
                        }


                        // A failure emits false rather than an error. An IOException from
                        // getDiskCache or edit, raised before the try, still surfaces as onError.
                        Logger2.error$default(null, "failed to download file: " + url, e, 1, null);
                        return false;
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                        // Runs on failure too, including non-2xx replies, so the connection is
                        // released.
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    }
                }

                return false;
            }
        }));
    }

    public void flush() {
        try {
            getDiskCache().flush();
        } catch (Exception e) {
            // The message is passed as a function object, not as a string.
            Logger2.debug$default(null, FlushErrorMessage.INSTANCE, null, 5, null);
        }
    }

    public synchronized DiskLruCache getDiskCache() throws IOException {
        // Reopening covers a cache that was closed elsewhere. Synchronization keeps concurrent
        // callers from opening it twice.
        if (diskCache == null || diskCache.isClosed()) {
            diskCache = openDiskCache();
        }
        return diskCache;
    }
}
