/*
 * Media fields read by Moshi, with cdn_url mapped to cdnUrl. Only note may be null.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class TargetProps(
        val id: Int,
        val url: String,
        @Json(name = "cdn_url")
        val cdnUrl: String,
        val note: String?,
        val size: Long,
        val title: String,
        val seconds: Int,
        val rate: Int)
