/*
 * Resolves app cache directories, preferring a folder under external storage when it is mounted
 * and falling back to the app's internal files directory otherwise. getCachePath is the shared
 * builder: the audio helpers append per-book folders to its "/bookReading" result, and clearCache
 * empties each named subfolder through FileUtil. Directories are created on lookup, so callers get
 * a path that exists whenever creation succeeds.
 */
package com.syrorio.raz.util;

import android.os.Environment;

import com.syrorio.raz.SnowlandInitializer;

import java.io.File;

public class SDcardUtils {

    /**
     * 获取apk缓存路径
     */
    public static String getApkCachePath() {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The external folder is used only if it exists or mkdirs succeeds; otherwise the
            // internal files directory is returned instead.
            file = new File(rootPath + "/com.syrorio.raz/.nomedia/cache" + "/cacheFile");
            if (file.exists() || file.mkdirs()) {
                //nothing
            } else {
                file = SnowlandInitializer.getInstance().getApplication().getFilesDir();
            }
        } else {
            file = SnowlandInitializer.getInstance().getApplication().getFilesDir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取系统照片目录
     */
    public static String getSystemPhotoPath() {
        // Returns null when external storage is not mounted, so callers must handle that case.
        String photoPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            photoPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "DCIM" + File.separator
                    + "Camera";
        }
        return photoPath;
    }

    /**
     * 获取内存中的缓存路径
     */
    public static String getCachePath(String dirName) {
        File file;
        String cachePath;
        String preFixStr;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            preFixStr = "com.syrorio.raz";
            cachePath = rootPath + "/" + preFixStr + "/.nomedia/cache";
        } else {
            cachePath = SnowlandInitializer.getInstance().getApplication().getFilesDir().getAbsolutePath();
        }
        // dirName is appended without a separator, so it must begin with "/", as every call in
        // this class does.
        file = new File(cachePath + dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void clearCache() {
        FileUtil.delAllFile(getCachePath("/bookReading"));
        FileUtil.delAllFile(getCachePath("/cacheMusic"));
        // Photo and video entries go through FileUtil's local-delete helpers before removal
        // instead of a plain delAllFile.
        File[] fs = FileUtil.getFileList(getCachePath("/photos"));
        if (fs != null) {
            for (File f : fs) {
                if (f.exists()) {
                    FileUtil.deleteImageFromLocal(f.getAbsolutePath());
                    f.delete();
                }
            }
        }
        File[] files = FileUtil.getFileList(getCachePath("/cacheVideo"));
        if (files != null) {
            for (File f : files) {
                FileUtil.deleteVideoFromLocal(f.getAbsolutePath());
                f.delete();
            }
        }

        FileUtil.delAllFile(getCachePath("/imageUpLoad"));
        FileUtil.delAllFile(getCachePath("/cacheFile"));
    }

    public static String getAudioCache(int bookId, String rid) {
        return getAudioCache(getKey(bookId, rid));
    }

    public static String getAudioCache(String key) {
        return getCachePath("/bookReading") + "/" + key + "/audio";
    }

    /**
     * Student recordings nest under the book's audio folder, with a trailing slash so file names
     * can be appended directly.
     */
    public static String getStuAudioCache(String key, String id) {
        return getCachePath("/bookReading") + "/" + key + "/audio" + "/stu_" + id + "/";
    }

    /**
     * e.g. bookId 12 and rid "a3" give "book_12_a3", which getAudioCache turns into
     * ".../bookReading/book_12_a3/audio".
     */
    public static String getKey(int bookId, String rid) {
        String key = "book_" + bookId + "_" + rid;
        Logger.e("key----------" + key);
        return key;
    }
}
