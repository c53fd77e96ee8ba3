/*
 * Moshi reads the JSON key data into the packagePaper property on parsing.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class PackagePaperWrapper(@Json(name = "data") val packagePaper: PackagePaper)
