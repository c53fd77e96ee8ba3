/*
 * Wraps a decoded list of assignments held under materials.
 */
package com.welmerel.smartclass.model

/**
 * Data class equality compares this array by reference.
 */
data class Assignments(val materials: Array<Assignment>)
