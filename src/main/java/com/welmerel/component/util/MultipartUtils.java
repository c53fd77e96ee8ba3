package com.welmerel.component.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Parts of a multipart upload: plain text fields and files.
 */
public final class MultipartUtils {

    private MultipartUtils() {
    }

    /**
     * A text field, sent as its plain value.
     */
    public static RequestBody textPart(String text) {
        // OkHttp adds charset=utf-8 when the media type names none.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * A file under the form field name, sent with the file's own name.
     */
    public static MultipartBody.Part filePart(File file, String name) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file name sent is the file's own name, not the field name.
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
