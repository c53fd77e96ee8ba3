/*
 * Records the notification channel names already handled in one string set in preferences, and
 * answers membership checks and prefix counts against that set.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;

/**
 * 消息数据访问对象
 */
class NotificationDao private constructor() {
    fun hasChannel(notification : String) : Boolean =
        AppServices.getPreferences().getStringSet("key.channels", mutableSetOf()).contains(notification)

    fun addChannel(notification : String) {
        AppServices.getPreferences().getStringSet("key.channels", mutableSetOf()).apply {
            add(notification)
            // The set read just above, with the name added, is stored back whole under the same
            // key. Adding a name that is already present leaves the set unchanged.
            AppServices.getPreferences().putStringSet("key.channels", this)
        }
    }

    /**
     * 统计以指定前缀开头的频道个数
     */
    fun countChannels(channel : String) : Int =
        AppServices.getPreferences()
            .getStringSet("key.channels", mutableSetOf())
            .filter { it.startsWith(channel) }
            .count()

    companion object {
        val instance by lazy {
            NotificationDao()
        }
    }
}
