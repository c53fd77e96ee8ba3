@file:JvmName("AuthApiProvider")

package com.welmerel.smartclass.api

/**
 * Created once, on first use, on the plain Retrofit.
 */
val authApi: AuthApi by lazy { apiManager.getRetrofit().create(AuthApi::class.java) }
