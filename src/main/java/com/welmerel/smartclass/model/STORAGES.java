/*
 * Names the app's temporary files and chat cache subdirectories, and resolves the temporary ones
 * through AppDirs into File objects and file Uris. Each accessor resolves again on every call and
 * keeps no state of its own.
 */
package com.welmerel.smartclass.model;

import android.net.Uri;

import com.welmerel.component.AppDirs;

import java.io.File;

public final class STORAGES {

    public static final STORAGES INSTANCE = new STORAGES();

    private STORAGES() {
    }

    public static final String TMP_UPLOAD = "_tmp_upload.jpg";
    public static final String TMP_CAPTURE = "_tmp_capture.png";
    public static final String TMP_CROP_DIR = "_tmp_crop";
    public static final String TMP_WRITING = "_tmp_writing.png";
    public static final String TMP_FILE_AUDIO = "audio.m4a";
    public static final String TMP_FILE_VIDEO = "video.mp4";
    public static final String TMP_FILE_VIDEO_COMPRESS = "compressed_video.mp4";
    public static final String TMP_SCREENSHOT = "screenshot.png";
    /**
     * Relative paths; the two chat subpaths nest under CACHE_DIR_CHAT and are joined with a
     * literal '/'.
     */
    public static final String CACHE_DIR_CHAT = "chat";
    public static final String CACHE_DIR_CHAT_AUDIO = "chat/audio";
    public static final String CACHE_DIR_CHAT_IMAGE = "chat/image";

    /**
     * Builds the path from the crop directory's absolute path, the platform separator and name;
     * for example, name "a.png" gives <crop dir>/a.png, and a name that contains separators points
     * into subfolders.
     */
    public final File cropFile(String name) {
        return new File(getTmpCropDir().getAbsolutePath() + File.separator + name);
    }

    public final Uri cropUri(String name) {
        Uri uri = Uri.fromFile(cropFile(name));
        return uri;
    }

    public final File getTmpCaptureFile() {
        return AppDirs.INSTANCE.getTmpFile(TMP_CAPTURE);
    }

    public final Uri getTmpCaptureUri() {
        Uri uri = Uri.fromFile(getTmpCaptureFile());
        return uri;
    }

    public final File getTmpCropDir() {
        return AppDirs.INSTANCE.getTmpSubDir(TMP_CROP_DIR);
    }

    public final File getTmpScreenshotFile() {
        return AppDirs.INSTANCE.getTmpFile(TMP_SCREENSHOT);
    }

    public final File getTmpUploadFile() {
        return AppDirs.INSTANCE.getTmpFile(TMP_UPLOAD);
    }

    public final File getTmpWritingFile() {
        return AppDirs.INSTANCE.getTmpFile(TMP_WRITING);
    }

    public final Uri getTmpWritingUri() {
        Uri uri = Uri.fromFile(getTmpWritingFile());
        return uri;
    }

}
