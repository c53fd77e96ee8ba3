// Stand-in for RxDownload2 (zlc.season.rxdownload2.RxDownload), which no registry serves. Only the
// members the app calls. serviceDownload adds a task that fetches the URL with OkHttp into
// savePath/saveName on a background thread; receiveDownloadStatus reports its progress and end.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadEvent;
import zlc.season.rxdownload2.entity.DownloadFlag;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static RxDownload instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Task state lives only in this map, so it is lost when the process ends; RxDownload2 keeps
     * its download records in a database.
     */
    private final Map<String, Subject<DownloadEvent>> events = new HashMap<>();
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private int maxRetryCount = 3;

    private RxDownload() {
    }

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload();
        }
        return instance;
    }

    /**
     * Here max is how many downloads run at once, each fetched in one piece; in RxDownload2,
     * maxThread sets the threads that split a single download into ranges, and maxDownloadNumber
     * caps concurrent tasks.
     */
    public RxDownload maxThread(int max) {
        executor.shutdown();
        executor = Executors.newFixedThreadPool(max);
        return this;
    }

    public RxDownload maxRetryCount(int max) {
        this.maxRetryCount = max;
        return this;
    }

    /** Adds the download task; the returned Observable emits once the task has been queued. */
    public Observable<Object> serviceDownload(final String url, final String saveName, final String savePath) {
        return Observable.fromCallable(() -> {
            Subject<DownloadEvent> subject = subjectFor(url);
            subject.onNext(new DownloadEvent(DownloadFlag.WAITING, new DownloadStatus(0, 0)));
            executor.execute(() -> run(url, new File(savePath, saveName), subject));
            return new Object();
        });
    }

    /** The latest state of the task for this URL, then every change. */
    public Observable<DownloadEvent> receiveDownloadStatus(String url) {
        return subjectFor(url);
    }

    private synchronized Subject<DownloadEvent> subjectFor(String url) {
        Subject<DownloadEvent> subject = events.get(url);
        if (subject == null) {
            subject = BehaviorSubject.createDefault(
                    new DownloadEvent(DownloadFlag.NORMAL, new DownloadStatus(0, 0))).toSerialized();
            events.put(url, subject);
        }
        return subject;
    }

    private void run(String url, File target, Subject<DownloadEvent> subject) {
        for (int attempt = 0; attempt <= maxRetryCount; attempt++) {
            try {
                fetch(url, target, subject);
                return;
            } catch (IOException e) {
                // tried again, up to maxRetryCount times
            }
        }
        subject.onNext(new DownloadEvent(DownloadFlag.FAILED, new DownloadStatus(0, 0)));
    }

    private void fetch(String url, File target, Subject<DownloadEvent> subject) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File part = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = body.contentLength();
            long done = 0;
            subject.onNext(new DownloadEvent(DownloadFlag.STARTED, new DownloadStatus(done, total)));
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    subject.onNext(new DownloadEvent(DownloadFlag.STARTED, new DownloadStatus(done, total)));
                }
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            subject.onNext(new DownloadEvent(DownloadFlag.COMPLETED, new DownloadStatus(done, done)));
        }
    }
}
