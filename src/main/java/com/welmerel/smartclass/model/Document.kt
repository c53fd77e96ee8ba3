/*
 * Moshi-mapped document record; file_type and file_path map to camel-case properties.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class Document(
    var id: Int,
    var name: String,
    @Json(name = "file_type") var fileType: Int,
    @Json(name = "file_path") val filePath: String
)
