// Stand-in for RxDownload2's download state flags (zlc.season.rxdownload2.entity.DownloadFlag),
// which no registry serves.
package zlc.season.rxdownload2.entity;

public class DownloadFlag {
    public static final int NORMAL = 9990;
    public static final int WAITING = 9991;
    public static final int STARTED = 9992;
    public static final int COMPLETED = 9995;
    public static final int FAILED = 9996;
}
