package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Payment method code paired with its string parameters.
 */
data class PayParameter(
        @field:g(a = "pay_method")
        val payMethod: Int,
        @field:g(a = "pay_parameters")
        val parameters: Map<String, String>
)
