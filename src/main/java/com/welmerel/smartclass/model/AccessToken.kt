/*
 * Holds the fields of a token response, and Moshi maps the snake_case JSON keys such as
 * access_token onto them.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class AccessToken(
        @field:Json(name = "access_token") val accessToken: String,
        @field:Json(name = "expires_in") val expiresIn: String,
        @field:Json(name = "refresh_token") val refreshToken: String,
        val scope: String
)
