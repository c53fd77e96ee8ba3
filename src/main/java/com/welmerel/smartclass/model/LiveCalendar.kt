package com.welmerel.smartclass.model

/**
 * دلالة على يوم في التقويم
 * @property date اليوم
 * @property count عدد دروس ذلك اليوم
 */
data class LiveCalendar(
        val date : String, val count : Int) {

    /**
     * اليوم
     */
    val day : Int
        get() = date.let { it.substringAfterLast("-").takeIf { n -> n.startsWith("0") }
                ?.substringAfter("0")
                ?.toInt() ?: date.substringAfterLast("-").toInt()
        }

    /**
     * هل هذا اليوم يحوي دروس
     */
    fun hasLessons() : Boolean = count > 0
}
