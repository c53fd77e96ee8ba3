/*
 * Static helpers for files on external storage, mostly for downloaded book content. One group
 * builds and deletes paths: getImageDir creates its folder through checkDir, and delFolder and
 * delAllFile call each other so that a directory's contents are cleared before the directory
 * itself is removed. Another group asks the media provider to remove or resolve entries. The
 * remaining checks test whether a book folder under the "/bookReading" cache holds a cover image,
 * a cover audio file and each listed audio file. The combined checks run the folder test first and
 * the per-audio test only after it passes.
 */
package com.syrorio.raz.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.entity.DownloadBean;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static String getRootPath() {
        // Concatenation turns the storage directory File into its path string. Nothing is created
        // here, so callers that need the folder on disk must go through checkDir, as getImageDir
        // does.
        String root = Environment.getExternalStorageDirectory() + "/com.syrorio.raz/.nomedia/cache";

        return root;
    }

    @NonNull
    public static String getImageDir() {
        String root = getRootPath() + "/imageUpLoad";
        checkDir(root);
        return root;
    }

    private static void checkDir(@NonNull String dir) {
        File dirFile = new File(dir);
        // mkdirs also creates missing parent folders. Its boolean result is ignored, so a failed
        // create goes unnoticed.
        if (!dirFile.exists()) dirFile.mkdirs();
    }

    public static boolean deleteFile(String sPath) {
        // An empty or null path counts as success and returns true. A path that is missing or
        // names a directory returns false.
        if(TextUtils.isEmpty(sPath))
        {
            return  true;
        }

        File file = new File(sPath);
        if (file.exists() && file.isFile()) {
            Logger.e("删除原始wav文件-------" + file.getName());
            return file.delete();
        }
        return false;
    }

    /**
     * 从本地删除图片
     * @param imgPath 图片路径
     */

    public static void deleteImageFromLocal(String imgPath) {
        try {
            // Removes the media store rows whose DATA column equals the given path. Any exception
            // is printed and swallowed, so callers get no signal of failure.
            SnowlandInitializer.getInstance().getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[] {imgPath});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从本地删除视频
     * @param videoPath 视频或音频地址
     */
    public static void deleteVideoFromLocal(String videoPath) {
        try {
            // Video counterpart of deleteImageFromLocal. Only rows in the video table whose DATA
            // column equals the path are matched.
            SnowlandInitializer.getInstance().getApplication().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[] {videoPath});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //删除指定文件夹下所有文件
    //param path 文件夹完整绝对路径
    public static void delAllFile(@NonNull String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        // list() returns null on an I/O error, and in that case nothing is deleted.
        if (tempList == null) return;
        for (int i = 0; i < tempList.length; i++) {
            // The separator is added only when the path lacks it, so "/a/b" and "/a/b/" both
            // resolve child "c" to "/a/b/c".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            } else if (temp.isDirectory()) {
                // This recurses through delFolder back into delAllFile, so the depth of the call
                // stack follows the nesting depth of the folders.
                delFolder(path + File.separator + tempList[i]);//删除子文件夹及其内容
            }
        }
    }

    //删除文件夹
    //param folderPath 文件夹完整绝对路径
    public static boolean delFolder(@NonNull String folderPath) {
        try {
            // The contents must go first because File.delete fails on a non-empty directory. The
            // delete result below is ignored, so true is returned even when the folder survives.
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath;
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); //删除空文件夹
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static String getPath(@NonNull Activity activity, @NonNull Uri uri) {
        // A URI without an authority returns null before any query is made.
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor, an empty result or a missing data column returns null.
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) return null;
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (columnIndex < 0) return null;
        String path = cursor.getString(columnIndex);
        return path;
    }

    @Nullable
    public static File[] getFileList(@NonNull String path) {
        File[] files = null;
        try {
            File file = new File(path);
            // listFiles returns null when the path is not a directory or on an I/O error, so
            // callers must handle null even when the path exists.
            if (file.exists()) files = file.listFiles();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("遍历文件出错");
        }
        return files;
    }

    public static File getFile(@NonNull String filename, String path) {

        if (FileUtil.isSDCardMounted()) {
            // The path is appended to the storage root as it stands, so "/x" yields root + "/x".
            // Without a leading slash it would be joined onto the root's last segment.
            File dir = new File(Environment.getExternalStorageDirectory() + path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File f = new File(dir, filename);

            try {
                // createNewFile leaves an existing file alone. An IOException is printed and the
                // File is still returned, so the result may not exist on disk. The method returns
                // null only when storage is not mounted.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return f;
        }
        return null;
    }


    public static boolean isExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static String getFileName(String pathandname) {

        // With no "/" present, lastIndexOf gives -1 and the whole string is returned. For example,
        // "a/b.mp3" gives "b.mp3".
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();

        return pathandname.substring(start + 1, end);

    }

    public static boolean isBookDownload(int bookId, String key) {
        long start = System.currentTimeMillis();
        // For example, bookId 12 and key "k" check the folder "book_12_k" and its pic/cover.png
        // and mp3/cover.mp3. The elapsed time is logged only when all three exist.
        String userFileName = "book_" + bookId + "_" + key;

        File mImageDirFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + userFileName);
        if (!mImageDirFile.exists()) {
            return false;
        }

        File mImageFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + userFileName + "/pic/cover.png");
        if (!mImageFile.exists()) {
            return false;
        }
        File mMp3File = new File(SDcardUtils.getCachePath("/bookReading") + "/" + userFileName + "/mp3/cover.mp3");
        if (!mMp3File.exists()) {
            return false;
        }
        Logger.e((System.currentTimeMillis() - start) + "----检测文件是否下载运行时间");
        return true;

    }

    public static boolean isZIPFileExists(String key) {
        // Looks for "<key>.zip" directly in the cache folder, not inside a book folder.
        String userFileName = key + ".zip";

        File mImageDirFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + userFileName);
        if (!mImageDirFile.exists()) {
            return false;
        }
        return true;
    }

    public static boolean isFileExists(String key) {
        // The three checks run in order: folder, pic/cover.png, then mp3/cover.mp3. The first one
        // missing returns false.
        File mImageDirFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + key);
        if (!mImageDirFile.exists()) {
            return false;
        }

        File mImageFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + key + "/pic/cover.png");
        if (!mImageFile.exists()) {
            return false;
        }
        File mMp3File = new File(SDcardUtils.getCachePath("/bookReading") + "/" + key + "/mp3/cover.mp3");
        if (!mMp3File.exists()) {
            return false;
        }

        return true;

    }

    public static boolean isFileExists(@NonNull DownloadBean bean) {
        // The same three checks, keyed by bean.key.
        File mImageDirFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + bean.key);
        if (!mImageDirFile.exists()) {
            return false;
        }

        File mImageFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + bean.key + "/pic/cover.png");
        if (!mImageFile.exists()) {
            return false;
        }
        File mMp3File = new File(SDcardUtils.getCachePath("/bookReading") + "/" + bean.key + "/mp3/cover.mp3");
        if (!mMp3File.exists()) {
            return false;
        }

        return true;

    }

    public static boolean isMp3sExists(@NonNull String[] arrMp3, String key) {
        boolean flat = false;
        for (String s : arrMp3) {
            // Blank entries are skipped. Every other entry is cut down to its file name and looked
            // for under "<key>/audio/", so "x/y/a.mp3" checks "<key>/audio/a.mp3". The first
            // missing file returns false, and an empty array returns true.
            if (!TextUtils.isEmpty(s.trim())) {
                String sAudioName = "/audio/" + FileUtil.getFileName(s);
                File mAudioFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + key + sAudioName);
                if (!mAudioFile.exists()) {
                    return flat;
                }
            }

        }
        flat = true;
        return flat;
    }

    public static boolean isMp3sExists(@NonNull DownloadBean bean) {
        boolean flat = false;

        for (String s : bean.arrMp3) {
            if (!TextUtils.isEmpty(s.trim())) {
                // Unlike the String[] overload, each entry is appended unchanged to the book
                // folder path, so each entry must supply its own separator and subfolder.
                File mAudioFile = new File(SDcardUtils.getCachePath("/bookReading") + "/" + bean.key + s);
                if (!mAudioFile.exists()) {

                    return flat;
                }
            }

        }
        flat = true;
        return flat;


    }

    public static boolean isFileAndMp3Exists(@NonNull String[] arrMp3, String key) {

        if (arrMp3 == null) {
            return false;
        }


        if (!FileUtil.isFileExists(key)) {
            return false;
        }

        if (!FileUtil.isMp3sExists(arrMp3, key)) {
            return false;
        }
        return true;
    }

    public static boolean isFileAndMp3Exists(@NonNull DownloadBean bean) {

        // With no urls, only the folder and cover files are required. Otherwise the listed audio
        // files are checked as well.
        if (TextUtils.isEmpty(bean.urls)) {
            return isFileExists(bean);
        } else {
            if (isFileExists(bean)) {
                return isMp3sExists(bean);
            } else {
                // A missing folder also clears isDownloadMp3 on the bean, which callers can
                // observe.
                bean.isDownloadMp3 = false;
                return false;
            }
        }
    }

    public static boolean isStuMp3sExists(@NonNull String[] arrMp3, String key, String ts) {
        boolean flat = false;
        for (String s : arrMp3) {
            if (!TextUtils.isEmpty(s.trim())) {
                // For a given ts, audio is looked up by file name in the directory that
                // SDcardUtils.getStuAudioCache returns, not under the book folder.
                File mAudioFile = new File(SDcardUtils.getStuAudioCache(key, ts), FileUtil.getFileName(s));
                if (!mAudioFile.exists()) {

                    return flat;
                }
            }

        }
        flat = true;
        return flat;
    }

    public static boolean isStuFileAndMp3Exists(@NonNull String[] arrMp3, String key, String ts) {

        // An empty ts falls back to the book's own audio folder; otherwise the ts-specific
        // directory is used. Both branches require the folder and cover files first.
        if(TextUtils.isEmpty(ts))
        {
            if (!FileUtil.isFileExists(key)) {
                return false;
            }

            if (!FileUtil.isMp3sExists(arrMp3, key)) {
                return false;
            }

        }else {
            if (!FileUtil.isFileExists(key)) {
                return false;
            }

            if (!FileUtil.isStuMp3sExists(arrMp3, key,ts)) {
                return false;
            }
        }
        return true;
    }


}
