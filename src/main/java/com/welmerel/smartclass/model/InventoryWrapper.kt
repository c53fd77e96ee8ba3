/*
 * Wraps an array of inventory items under a top-level data field.
 */
package com.welmerel.smartclass.model

data class InventoryWrapper(val data: Array<Inventory>)
