package com.welmerel.component.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked Uri.
 */
public final class UriPathResolver {

    private UriPathResolver() {
    }

    /**
     * A file Uri gives its path; a content Uri gives the path its provider stores in the data
     * column, and throws when the provider keeps none. Null when the provider finds nothing.
     */
    public static String toPath(Context context, Uri uri) {
        // A file Uri is its own path and needs no provider query; a null uri throws here.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The cursor is closed on every path, the missing-column throw included.
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            // An empty result gives null.
            return cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }
}
