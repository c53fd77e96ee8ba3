/*
 * Tracks one download task: URLs, key, orientation, the book detail, and the MP3 list with the
 * current MP3 position and two MP3 mode flags.
 */
package com.syrorio.raz.entity;

import java.util.Arrays;

public class DownloadBean {
    public String url;
    public String key;
    public String urls;
    public int orientation;
    public BookDetailEntity bookDetailEntity;
    public String[] arrMp3;
    public int currentDownloadMp3position;
    public boolean isDownloadMp3;
    public boolean isOnlyDownloaddMp3;

    @Override
    public String toString() {
        return "DownloadBean{" +
                "url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", urls='" + urls + '\'' +
                ", orientation=" + orientation +
                ", bookDetailEntity=" + bookDetailEntity +
                ", arrMp3=" + Arrays.toString(arrMp3) +
                ", currentDownloadMp3position=" + currentDownloadMp3position +
                '}';
    }
}
