/*
 * Wraps a list of rules in a single object.
 */
package com.welmerel.smartclass.model

data class ControlRules(
        val rules: List<Rule>
)
