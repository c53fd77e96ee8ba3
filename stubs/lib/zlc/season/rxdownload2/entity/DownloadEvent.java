// Stand-in for RxDownload2's state event (zlc.season.rxdownload2.entity.DownloadEvent), which no
// registry serves.
package zlc.season.rxdownload2.entity;

public class DownloadEvent {
    private final int flag;
    private final DownloadStatus downloadStatus;

    public DownloadEvent(int flag, DownloadStatus downloadStatus) {
        this.flag = flag;
        this.downloadStatus = downloadStatus;
    }

    public int getFlag() {
        return flag;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }
}
