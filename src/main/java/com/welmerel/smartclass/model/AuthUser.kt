/*
 * Groups an account id, username and password into one immutable value.
 */
package com.welmerel.smartclass.model

data class AuthUser(
        val accountId: String,
        val username: String,
        val password: String
)
