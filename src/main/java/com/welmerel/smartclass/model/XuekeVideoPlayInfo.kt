package com.welmerel.smartclass.model

import com.b.a.g

/**
 * Annotations map the lowercase JSON keys coverurl and playurl onto these properties.
 */
public data class XuekeVideoPlayInfo(
        @g(a="coverurl") val coverUrl:String,
        @g(a="playurl") val playUrl:String
) {
}
