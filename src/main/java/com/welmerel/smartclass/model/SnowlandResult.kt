/*
 * Moshi maps JSON error_code to errorCode; both fields may be null.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class SnowlandResult(@Json(name = "error_code")val errorCode: String?, val message: String?)
