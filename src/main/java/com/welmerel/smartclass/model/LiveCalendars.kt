package com.welmerel.smartclass.model

/**
 * مجموعة أيام من تقويم الدروس
 * @property dates التقويم
 */
data class LiveCalendars(val dates : Array<LiveCalendar>)
