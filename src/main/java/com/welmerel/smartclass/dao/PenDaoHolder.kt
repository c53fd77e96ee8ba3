@file:JvmName("PenDaoHolder")

package com.welmerel.smartclass.dao;

/**
 * 画笔数据对象
 */
val penDao : PenDao by lazy { PenDao.instance }
