/*
 * Wrapper that carries a list of Schedule entries under schedules.
 */
package com.welmerel.smartclass.model

data class Schedules(
        val schedules: List<Schedule>
)
