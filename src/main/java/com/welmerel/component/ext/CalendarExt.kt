/*
 * Property shortcuts for Calendar fields; month is the raw Calendar.MONTH value, so January reads
 * as 0.
 */
package com.welmerel.component.ext

import java.util.Calendar

var Calendar.dayOfMonth: Int
    get() = get(Calendar.DAY_OF_MONTH)
    set(value) = set(Calendar.DAY_OF_MONTH, value)

val Calendar.dayOfWeek: Int
    get() = get(Calendar.DAY_OF_WEEK)

val Calendar.month: Int
    get() = get(Calendar.MONTH)

val Calendar.year: Int
    get() = get(Calendar.YEAR)
