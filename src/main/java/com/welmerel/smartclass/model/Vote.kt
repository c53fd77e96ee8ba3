/*
 * Holds one vote with its options and the user's chosen option indexes. The date, expiry and
 * submission properties are derived from the stored fields each time they are read.
 */
package com.welmerel.smartclass.model

import java.util.Date

data class Vote(
    val id: Int,
    val title: String,
    val isSingleChoice: Boolean,
    val creationTime: Long, // time stamp
    val deadline: Long, // time stamp
    val course: Course,
    val isAnonymous: Boolean,
    val options: Array<Option>,
    var myOptions: Array<Int>,
    val teacher: Teacher,
    val minOption:Int,
    val maxOption:Int

    ){
    val date: Date
        get() = Date(creationTime)

    /**
     * Checked against the clock on every read; a time equal to deadline still counts as not
     * expired.
     */
    val isExpired: Boolean
        get() = System.currentTimeMillis() > deadline

    /**
     * An empty myOptions means nothing has been chosen yet.
     */
    val isSubmitted: Boolean
        get() = myOptions.isNotEmpty()

    var asTitle = false
}
