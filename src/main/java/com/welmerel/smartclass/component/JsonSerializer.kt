/*
 * Top-level helpers for the component package: a shared Moshi instance built lazily from
 * AdapterRegistry, a null-tolerant JSON writer, a parser for slash-separated numeric id paths, and
 * display formatters for floats and millisecond durations.
 */
@file:JvmName("JsonSerializer")

package com.welmerel.smartclass.component

import com.squareup.moshi.Moshi

/**
 * Built on first access, so every adapter returned by AdapterRegistry.getAdapters() at that moment
 * is added in order; later registry changes are not seen.
 */
internal val moshi: Moshi by lazy {
    Moshi.Builder().apply {
        AdapterRegistry.getAdapters().forEach {
            add(it)
        }
    }.build()
}

/**
 * A null argument yields an empty string rather than "null"; otherwise the adapter is looked up by
 * the value's runtime class.
 */
fun toJson(o: Any?): String {
    return o?.let {
        moshi.adapter<Any>(it.javaClass).toJson(o)
    } ?: ""
}

/**
 * Leading slashes are dropped and each segment is parsed with toInt, so "/3/14" gives [3, 14];
 * null or empty input gives an empty array.
 */
fun parseIdPath(path: String?): IntArray {
    return path?.run {
        if (isEmpty()) {
            return IntArray(0)
        }

        // strip every leading slash
        var p = this
        while (p.startsWith("/")) {
            p = p.substring(1)
        }

        p.split("/").run {
            if (isEmpty()) {
                return IntArray(0)
            }

            val parts = this
            kotlin.IntArray(size).apply {
                for (i in indices) {
                    set(i, parts[i].toInt())
                }
            }
        }
    } ?: IntArray(0)
}

/**
 * format float
 */
fun Float.formatDecimal(): String {
    val f = this
    val i = f - f.toInt();
    // A fractional part below 0.0001 prints with no decimals, so 3.00002f gives "3" while 2.5f
    // gives "2.5".
    val digit = if (i < 0.0001) 0 else 1

    return String.format("%.${digit}f", f)
}

/**
 * Milliseconds to "mm:ss", with "h:" in front only when hours are non-zero: 65000 gives "01:05",
 * and 3725000 gives hour 1, minute 2, second 5, so "1:02:05".
 */
fun Long.formatDuration(): String {
    val second: Long = (this / 1000).rem(60)
    val minute: Long = (this / 1000 / 60).rem(60)
    val hour: Long = (this / 1000 / 60 / 60)

    val time = "${if (minute.toString().length < 2) "0$minute" else minute}:" +
            "${if (second.toString().length < 2) "0$second" else second}"

    return "${if (hour != 0L) "$hour:" else ""}$time"
}
