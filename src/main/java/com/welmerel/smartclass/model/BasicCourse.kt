/*
 * Describes a course with its teacher, subject id and class id, exposed as a notification channel.
 */
package com.welmerel.smartclass.model

data class BasicCourse(
        private val id: Int,
        private val name: String,
        val teacher: BasicTeacher,
        val subjectId: Int,
        val classId: Int
) : NotificationChannel {
    override fun getId(): Int = id
    override fun getName(): String = name
    override fun getType(): Int
        = 2050
    override fun getChannelKey(): String
        = "${type}_$id"
    /**
     * Looks the subject up on every access and throws if subjectId has no entry in SUBJECTS_MAPS.
     */
    val subject
        get() = SUBJECTS.SUBJECTS_MAPS[subjectId]!!
}
