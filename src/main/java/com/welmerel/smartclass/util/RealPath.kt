@file:JvmName("RealPath")

package com.welmerel.smartclass.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind a picked image: a file uri gives its path, a content uri the path the
 * media store records for it; null when neither is known.
 */
fun getRealPathFromURI(context: Context, uri: Uri?): String? {
    // A null uri has no path to look up.
    uri ?: return null
    // A file uri carries the path itself, so no query is made.
    if (uri.scheme == "file") return uri.path
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    // The query may give null instead of a cursor; use closes the cursor on every return,
    // including the early one.
    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            // A provider without the DATA column gives null rather than failing.
            if (index >= 0) return cursor.getString(index)
        }
    }
    return null
}
