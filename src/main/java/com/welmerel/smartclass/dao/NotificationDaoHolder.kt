@file:JvmName("NotificationDaoHolder")

package com.welmerel.smartclass.dao;

/**
 * 消息数据访问对象
 */
val notificationDao           : NotificationDao by lazy { NotificationDao.instance }
