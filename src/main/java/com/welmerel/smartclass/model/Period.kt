/*
 * Daily time window with start and end given as HH:mm strings.
 */
package com.welmerel.smartclass.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Period(
        val start: String,
        val end: String
) {
    fun isForbidden(): Boolean {
        // Times are compared as strings, so start and end must be zero-padded HH:mm like the
        // formatted clock; e.g. 22:00–06:00 wraps and covers 23:30.
        val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
        val time = sdf.format(Date())
        return if (start <= end) {
            time >= start && time < end
        } else {
            // the period wraps around midnight
            time >= start || time < end
        }
    }
}
