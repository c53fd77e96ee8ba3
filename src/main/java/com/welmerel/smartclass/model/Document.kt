package com.welmerel.smartclass.model

import com.d.a.g

data class Document(
    var id: Int,
    var name: String,
    @g(a = "file_type") var fileType: Int,
    @g(a = "file_path") val filePath: String
)
