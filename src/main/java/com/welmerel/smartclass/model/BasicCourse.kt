package com.welmerel.smartclass.model

data class BasicCourse(
        override val id: Int,
        override val name: String,
        val teacher: BasicTeacher,
        val subjectId: Int,
        val classId: Int
) : NotificationChannel {
    override val type: Int
        get() = 2050
    /**
     * Same "type_id" form as classes; the distinct type keeps course and class keys with equal ids
     * apart.
     */
    override val channelKey: String
        get() = "${type}_$id"
    /**
     * Throws when subjectId has no entry in SUBJECTS_MAPS.
     */
    val subject
        get() = SUBJECTS.SUBJECTS_MAPS[subjectId]!!
}
