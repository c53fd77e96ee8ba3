/*
 * Holds a single Session as its only field.
 */
package com.welmerel.smartclass.model

data class SessionWrapper(val session: Session)
