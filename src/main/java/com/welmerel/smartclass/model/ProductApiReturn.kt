/*
 * Response wrapper holding one product, which may be absent as null.
 */
package com.welmerel.smartclass.model

data class ProductApiReturn(
        val product: Product?
)
