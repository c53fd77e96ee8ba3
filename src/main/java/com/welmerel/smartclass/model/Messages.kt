/*
 * Wraps a list of Message values as one object.
 */
package com.welmerel.smartclass.model

data class Messages(val messages: List<Message>)
