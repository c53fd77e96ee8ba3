package com.welmerel.smartclass.model

data class BasicClass(
        override val id: Int,
        override val name: String,
        val teacher: BasicTeacher
) : NotificationChannel {
    override val type: Int
        get() = 2061
    /**
     * Channel key joins type and id, e.g. type 2061 and id 7 give "2061_7".
     */
    override val channelKey: String
        get() = "${type}_$id"
}
