@file:JvmName("CourseApiProvider")

package com.welmerel.smartclass.api

/**
 * Created once, on first use, on the plain Retrofit.
 */
val courseApi: CourseApi by lazy { apiManager.getRetrofit().create(CourseApi::class.java) }
