/*
 * Moshi maps JSON package_papers onto packagePapers, with total carried alongside.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class PackagePapers(val total: Int, @Json(name = "package_papers") val packagePapers: Array<PackagePaper>)
