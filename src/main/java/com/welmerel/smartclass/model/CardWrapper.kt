/*
 * Wraps exactly one Card under a field named data.
 */
package com.welmerel.smartclass.model

data class CardWrapper(
        val data: Card
)
