/*
 * Cover and play URLs for a video, which Moshi maps from the lowercase JSON keys.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

public data class XuekeVideoPlayInfo(
        @Json(name ="coverurl") val coverUrl:String,
        @Json(name ="playurl") val playUrl:String
) {
}
