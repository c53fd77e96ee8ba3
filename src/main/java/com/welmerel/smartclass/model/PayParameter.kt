/*
 * Moshi-mapped payment request: a method code plus a map of string parameters.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class PayParameter(
        @field:Json(name = "pay_method")
        val payMethod: Int,
        @field:Json(name = "pay_parameters")
        val parameters: Map<String, String>
)
