/*
 * Wraps an array of category entries under a top-level data field.
 */
package com.welmerel.smartclass.model

data class InventoryCategoryWrappers(
        val data: Array<InventoryCategoryWrapper>)
