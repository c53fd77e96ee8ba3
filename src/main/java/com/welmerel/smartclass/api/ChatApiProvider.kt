@file:JvmName("ChatApiProvider")

package com.welmerel.smartclass.api

/**
 * Created once, on first use, on the plain Retrofit.
 */
val chatApi: ChatApi by lazy { apiManager.getRetrofit().create(ChatApi::class.java) }
