/*
 * Names a class and its teacher, and exposes it as a notification channel.
 */
package com.welmerel.smartclass.model

data class BasicClass(
        private val id: Int,
        private val name: String,
        val teacher: BasicTeacher
) : NotificationChannel {
    override fun getId(): Int = id
    override fun getName(): String = name
    override fun getType(): Int
        = 2061
    /**
     * Joins the type code and id with an underscore, e.g. id 4 gives "2061_4".
     */
    override fun getChannelKey(): String
        = "${type}_$id"
}
