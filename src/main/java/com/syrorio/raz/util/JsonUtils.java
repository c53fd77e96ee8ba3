package com.syrorio.raz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON files of downloaded books.
 */
public class JsonUtils {

    /**
     * The whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readJson(String path) {
        File file = new File(path);
        // try-with-resources closes the stream on every path. A missing or unreadable file is
        // logged and gives "", the same as an empty file.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after all are read, so a character split across two
            // buffers stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e(e);
            return "";
        }
    }
}
