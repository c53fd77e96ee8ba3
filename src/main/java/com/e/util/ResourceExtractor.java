/*
 * Unpacks a zip from the app's assets into app storage, reusing an earlier unpack when
 * verifyChecksums finds each file in AssetConfig.resourcePaths present with an MD5 matching the
 * hard-coded table. extractAssetZip and extractAssetsTo check the target directory first, delete
 * it recursively on a failed check, then stream the zip out through unzipAssetTo.
 * copyAssetToStorage copies one asset instead, skipping the copy when a file of the same size is
 * already there. The static checksums map is filled once at class load and read by
 * verifyChecksums, while the other helpers report free space, choose the storage directory and
 * create empty files.
 */
package com.e.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.e.config.AssetConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceExtractor {
    private static String logTag = "AiUtil";
    /**
     * 8 KiB, used both for the buffered asset stream and for each copy buffer.
     */
    private static int bufferSize = 8 * 1024;

    /**
     * Multiplies block size by free blocks on the external storage root; with 4096-byte blocks and
     * 1,000,000 free blocks the result is 4,096,000,000, which is why both factors are held as
     * long.
     */
    public static long getAvailableStorageBytes() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();

        long totalAvailSpace = blockSize * availableBlocks;
        Log.w("torment_xxix", "blockSize * availableBlocks: "+totalAvailSpace);
        return  totalAvailSpace;
    }

    /**
     * Prefers the app's external files directory, but only when it exists; getExternalFilesDir
     * returns null when external storage is unavailable, so the internal files directory is the
     * fallback.
     */
    public static File getStorageDir(final Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.exists()) {
            return externalFilesDir;
        }
        return context.getFilesDir();
    }

    public static File extractAssetZip(final Context context, final String assets) throws IOException {
        // Strips only the last extension to name the unzip folder: "res.zip" gives "res",
        // "a.b.zip" gives "a.b", and a name with no dot stays unchanged.
        String unzipDirName = assets.replaceAll("\\.[^.]*$", "");
        File targetDir = getStorageDir(context);
        targetDir = new File(targetDir, unzipDirName);
        // An existing folder is reused only if its checksums pass; otherwise it is removed first
        // so stale files never mix with the fresh unpack.
        if (targetDir.isDirectory()) {
            Log.d(logTag, "unzipFile : isDirectory");
            if (verifyChecksums(targetDir)) {
                return targetDir;
            } else {
                //删除数据
                deleteRecursively(targetDir);
            }
        }
        // The target folder need not exist, because unzipAssetTo makes each entry's directories as
        // it goes.
        unzipAssetTo(context, assets, targetDir);
        return targetDir;
    }
    /**
     * 获取文件的MD5值
     *
     * @param file 文件
     * @return MD5码
     */
    public static String getFileMd5(File file) throws FileNotFoundException {

        // Opened outside the try, so a missing file throws FileNotFoundException to the caller,
        // while any later failure returns null.
        FileInputStream in = new FileInputStream(file);
        try {
            // Maps the whole file read-only; a file too large to map throws inside the try, so the
            // method returns null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            // Signum 1 keeps the digest non-negative, and toString(16) gives lowercase hex, which
            // verifyChecksums uppercases before comparing.
            String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys are paths relative to the unzip folder, starting with "/" so they can be appended to
     * its absolute path; values are uppercase hex MD5s, and verifyChecksums looks up each
     * AssetConfig.resourcePaths entry here, so every such entry needs a key.
     */
    private static Map<String, String> checksums = new HashMap<String, String>();
    static {
        checksums.put("/eval/db/comb.db", "8DEACC06D2E9D24FB0D2800A91AF2FAC");
        checksums.put("/eval/db/common.bin", "BADE34AD63C4BB51B7522695C2BB2AFF");
        checksums.put("/eval/db/simple_dict.txt", "68B329DA9893E34099C7D8AD5CB9C940");
        checksums.put("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin", "E53F0CB135B6F9AD8227EA64A13EC288");
        checksums.put("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg", "D6C0820DE80599712591C773DB1BCBB4");
        checksums.put("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin", "4EBF747CC45AE784A53C11E541EAE438");
        checksums.put("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg", "8E1B9DE05B46CEAF1EEA636879479874");
        checksums.put("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin", "B4D27937BC31E8436171CED91E7D1635");
        checksums.put("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg", "322DA664A34AD385F92774FBE04E3F4E");
    }

    private static void unzipAssetTo(final Context context, final String assets, File targetDir) throws IOException {
        InputStream assetsStream = context.getAssets().open(assets);
        ZipInputStream inputZipStream = new ZipInputStream(new BufferedInputStream(
                assetsStream, bufferSize));

        ZipEntry zipEntry = null;
        // Each getNextEntry call moves the stream to the next entry's data, so the inner read loop
        // sees only that entry's bytes.
        while ((zipEntry = inputZipStream.getNextEntry()) != null) {
            if (zipEntry.isDirectory()) {
                File subDir = new File(targetDir, zipEntry.getName());
                subDir.mkdirs();
            } else {
                // Entry names such as "eval/db/comb.db" resolve under targetDir, and missing
                // parent folders are made before the file is written.
                File targetFile = new File(targetDir, zipEntry.getName());
                File parentFile = targetFile.getParentFile();
                if (parentFile != null && !parentFile.exists())
                    parentFile.mkdirs();
                byte[] buffer = new byte[bufferSize];
                OutputStream outStream = new FileOutputStream(targetFile);
                int size = 0;
                // read returns -1 at the end of the current entry, which ends the loop for this
                // file only.
                while ((size = inputZipStream.read(buffer, 0, bufferSize)) > 0)
                    outStream.write(buffer, 0, size);
                outStream.flush();
                outStream.close();
            }
        }
        inputZipStream.close();
        assetsStream.close();
    }

    /**
     * Closes both the input and the output stream once the copy ends.
     */
    private static void copyStream(InputStream fis, File targetFile) throws Exception {
        byte[] buffer = new byte[bufferSize];
        OutputStream outStream = new FileOutputStream(targetFile);
        int size = 0;
        while ((size = fis.read(buffer, 0, bufferSize)) > 0)
            outStream.write(buffer, 0, size);
        fis.close();
        outStream.close();
    }

    /**
     * Returns true only when this call created the file; false if it already exists, the path ends
     * with a separator, the parent folder cannot be made, or creation fails or throws.
     */
    public static boolean createFileIfMissing(String path) {
        File file = new File(path);
        if (file.exists()) {
            return false;

        } else {
            if (path.endsWith(File.separator)) {
                return false;
            }
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
            try {
                if (file.createNewFile()) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("创建单个文件" + path + "失败！" + e.getMessage());
                return false;
            }
        }
    }

    public static File getStorageRoot(final Context context){
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.exists()) {
            return externalFilesDir;
        }
        return context.getFilesDir();
    }

    /**
     * Works like extractAssetZip, but the caller chooses the folder and the zip is always
     * AssetConfig.resourceZipName.
     */
    public static File extractAssetsTo(final Context context, String dirPath) throws IOException {
        File targetDir = new File(dirPath);
        Log.e("targetDir", targetDir.toString());
        if (targetDir.isDirectory()) {
            Log.d(logTag, "unzipFile : isDirectory2");
            if (verifyChecksums(targetDir)) {
                return targetDir;
            } else {
                //删除数据
                Log.d(logTag, "removeDirectory");
                deleteRecursively(targetDir);
            }
        }
        unzipAssetTo(context, AssetConfig.resourceZipName, targetDir);
        Log.d(logTag, "unzip finished");
        return targetDir;
    }

    /**
     * Empties subfolders first so each folder can be deleted, and renames every entry to its path
     * plus the current millisecond before deleting, which frees the original name at once; a
     * non-folder argument is left untouched.
     */
    private static void  deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                }
                File old = new File(files[i].getAbsolutePath() + System.currentTimeMillis());
                files[i].renameTo(old);
                old.delete();
            }
            File old = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(old);
            old.delete();
        }
    }

    /**
     * Returns the absolute path of the copy, or null after any failure.
     */
    public static String copyAssetToStorage(final Context context, String resource) {
        File file = null;
        try {
            // copy the asset into the app's storage root unless a file of the same size is already there
            file = new File(ResourceExtractor.getStorageRoot(context), resource);
            InputStream assetDescriptor = context.getAssets().open(resource);
            // available() stands in for the asset size; if an existing 1000-byte file faces a
            // 1024-byte asset, the file is deleted and copied again, while equal sizes skip the
            // copy.
            int assetSize = assetDescriptor.available();
            if (file.exists()) {
                if (file.length() != assetSize) {
                    // Only a regular file is deleted; if a folder holds the name, FileOutputStream
                    // fails in copyStream and the catch returns null.
                    if (file.isFile()) {
                        file.delete();
                    }
                    // A fresh stream is opened for the copy because the first one was read only
                    // for its size.
                    InputStream fis = context.getAssets().open(resource);
                    copyStream(fis, file);
                }
            } else {
                InputStream fis = context.getAssets().open(resource);
                copyStream(fis, file);
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            // Deletes whatever was written so no partial copy stays behind.
            if (file != null && file.exists() && file.isFile()) {
                file.delete();
            }
            Log.e(logTag, "failed to open vadbin resource from assets，" +
                    " please check your assets.", e);
            return null;
        }
    }

    /**
     * Returns false at the first missing file or MD5 mismatch and true once every path passes; a
     * FileNotFoundException while hashing is printed and the loop moves on to the next path.
     */
    private static boolean verifyChecksums(File targetDir) {
        for (int i=0;i<AssetConfig.resourcePaths.length;i++){
            String path = targetDir.getAbsolutePath() + AssetConfig.resourcePaths[i];
            File file = new File(path);
            if (!file.exists()){
                Log.d(logTag, "checkResourceIsExist : false");
                return false;
            }else{
                try {
                    String md5 = checksums.get(AssetConfig.resourcePaths[i]);
                    String md5FromTarget = getFileMd5(file);
                    // The empty branch means a match, so the loop just continues to the next path.
                    if (md5FromTarget != null && md5.equals(md5FromTarget.toUpperCase())){

                    }else{
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d(logTag, "checkResourceIsExist : true");
        return true;
    }
}
