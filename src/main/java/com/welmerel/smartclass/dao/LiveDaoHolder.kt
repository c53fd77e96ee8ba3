@file:JvmName("LiveDaoHolder")

package com.welmerel.smartclass.dao;

/**
 * 直播数据访问对象
 */
val liveDao              : LiveDao                        by lazy { LiveDao.instance }
