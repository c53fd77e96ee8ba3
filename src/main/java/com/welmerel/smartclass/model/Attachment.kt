/*
 * Holds one attachment's URL as an immutable value.
 */
package com.welmerel.smartclass.model

data class Attachment(val url: String)
