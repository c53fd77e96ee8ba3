/*
 * Wraps a list of Teacher values as a single object.
 */
package com.welmerel.smartclass.model

data class Teachers(val teachers: List<Teacher>)
