/*
 * Moshi adapter that turns the flat JSON shape MessageBodyJson into a MessageBody subtype picked
 * from its kind field. Moshi finds the conversion methods through the @FromJson and @ToJson
 * annotations once this object is added to a Moshi builder.
 */
package com.welmerel.smartclass.component

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.welmerel.smartclass.model.MessageAudio
import com.welmerel.smartclass.model.MessageBody
import com.welmerel.smartclass.model.MessageImage
import com.welmerel.smartclass.model.MessageKind
import com.welmerel.smartclass.model.MessageText

internal object MessageBodyConvertAdapter {
    @ToJson
    fun toJson(page: MessageBody): MessageBodyJson {
        throw NotImplementedError()
    }

    @FromJson
    fun fromJson(r: MessageBodyJson): MessageBody {
        // TEXT builds MessageText and AUDIO builds MessageAudio. Any other kind value, including
        // an unrecognised one, becomes MessageImage. Each result keeps the kind and copies only
        // the fields that belong to its own type, so unrelated fields in the JSON are dropped.
        when (r.kind) {
            MessageKind.TEXT -> {
                return MessageText().apply {
                    kind = r.kind
                    text = r.text
                }
            }
            MessageKind.AUDIO -> {
                return MessageAudio().apply {
                    kind = r.kind
                    audioUrl = r.audioUrl
                    audioSeconds = r.audioSeconds
                }
            }
            else -> {
                return MessageImage().apply {
                    kind = r.kind
                    imgThumbnailUrl = r.imgThumbnailUrl
                    imgUrl = r.imgUrl
                }
            }
        }
    }

    /**
     * This intermediate form carries the fields of all three message kinds side by side. Every
     * property is non-null, so the JSON must supply each of them for Moshi to build this class.
     */
    data class MessageBodyJson(val kind: Int,
                               val text: String,
                               val audioUrl: String,
                               val audioSeconds: Int,
                               var imgUrl:String,//圖片url
                               var imgThumbnailUrl:String//略縮圖
    )
}
