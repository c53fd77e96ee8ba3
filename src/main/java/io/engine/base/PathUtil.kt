/*
 * Splits slash-separated node paths into segments after dropping leading slashes, and keeps one
 * Handler bound to the main looper.
 */
@file:JvmName("PathUtil")

package io.engine.base

import android.os.Handler
import android.os.Looper

fun splitPath(path: String): Array<String> {
    var path = path
    while (path.startsWith("/")) {
        path = path.substring(1)
    }
    return if (path.isEmpty()) {
        arrayOf()
    } else path.split("/").toTypedArray()
}

private val mainHandler = Handler(Looper.getMainLooper())

fun getMainHandler(): Handler {
    return mainHandler
}
