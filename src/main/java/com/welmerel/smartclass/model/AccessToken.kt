package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Fields with a g annotation take their serialized name from it, e.g. "access_token"; scope keeps
 * its property name.
 */
data class AccessToken(
        @field:g(a = "access_token") val accessToken: String,
        @field:g(a = "expires_in") val expiresIn: String,
        @field:g(a = "refresh_token") val refreshToken: String,
        val scope: String
)
