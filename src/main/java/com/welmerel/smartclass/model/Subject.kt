/*
 * Subject with a mutable id, a fixed name and a constant KEY string.
 */
package com.welmerel.smartclass.model

data class Subject(var id: Int,
                   val name: String) {
    companion object {
        const val KEY = "key.subject"
    }
}
