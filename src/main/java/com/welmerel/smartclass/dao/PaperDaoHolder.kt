@file:JvmName("PaperDaoHolder")

package com.welmerel.smartclass.dao;

/**
 * 资料包数据对象
 */
val paperDao           : PaperDao by lazy { PaperDao.instance }
