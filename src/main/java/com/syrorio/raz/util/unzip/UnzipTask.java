/*
 * Runs as an AsyncTask: doInBackground walks the zip's entries on a worker thread, writes each
 * under the target folder and publishes a percentage after each one. Progress and the final result
 * go to the listener on the main thread. The listener is read only when those callbacks run, so it
 * may be set any time before they fire; with none set, they are dropped.
 */
package com.syrorio.raz.util.unzip;

import android.os.AsyncTask;

import com.syrorio.raz.interfacer.IFLUnzipListener;
import com.syrorio.raz.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded book zip into a folder off the main thread, reporting progress in percent
 * of entries done.
 */
public class UnzipTask extends AsyncTask<Void, Integer, Boolean> {
    private final String zipPath;
    private final String targetPath;
    private final boolean deleteZip;
    private IFLUnzipListener listener;

    /**
     * @param deleteZip delete the zip once it has been unpacked
     */
    public UnzipTask(String zipPath, String targetPath, boolean deleteZip) {
        this.zipPath = zipPath;
        this.targetPath = targetPath;
        this.deleteZip = deleteZip;
    }

    public void setListener(IFLUnzipListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File target = new File(targetPath);
        // try-with-resources closes the zip on both success and failure.
        try (ZipFile zip = new ZipFile(zipPath)) {
            int total = zip.size();
            int done = 0;
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // Canonical paths resolve "..", so an entry named "../a.txt" lands outside the
                // target and fails the whole task.
                String outPath = out.getCanonicalPath();
                String basePath = target.getCanonicalPath();
                if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // A file entry may come without an entry for its folder, so its parent folders
                    // are made first.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                    }
                }
                done++;
                // The percentage counts entries, not bytes: after 3 of 7 entries it reports 42.
                publishProgress(total == 0 ? 100 : done * 100 / total);
            }
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
        if (deleteZip) {
            // Reached only after every entry was written; a failed delete is not reported.
            new File(zipPath).delete();
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.progress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Results are silently dropped when no listener was set.
        if (listener == null) {
            return;
        }
        if (success) {
            listener.success();
        } else {
            listener.failed();
        }
    }
}
