/*
 * Named rule whose strategy and optional periods decide whether something is forbidden now.
 */
package com.welmerel.smartclass.model

data class Rule(
        val name: String,
        val strategy: Int,
        val periods: List<Period>?
) {

    companion object {
        const val VALUE_FORBIDDEN = 0
        const val VALUE_ALLOW = 1
    }

    fun isChatRule(): Boolean = name == "chat"

    /**
     * Strategy 0 always forbids; strategy 1 forbids while any period covers the current time;
     * other codes or null periods allow.
     */
    fun isForbidden(): Boolean {
        if (strategy == VALUE_FORBIDDEN) return true
        else if (strategy == VALUE_ALLOW) {
            periods?.forEach {
                if (it.isForbidden()) {
                    return true
                }
            }
        }
        return false
    }
}
