/*
 * Wraps a single progress summary under a top-level data field.
 */
package com.welmerel.smartclass.model

data class InventoryProgressWrapper(val data: InventoryProgress)
