package com.welmerel.smartclass.util;

import android.content.Context;
import android.net.Uri;

import com.welmerel.component.util.UriPathResolver;

import java.io.File;

/**
 * Files behind picked Uris.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The file the Uri points at, or null when it has no path.
     */
    public static File toFile(Context context, Uri uri) {
        String path = UriPathResolver.toPath(context, uri);
        // A Uri with no path gives null, not a File.
        return path == null ? null : new File(path);
    }
}
