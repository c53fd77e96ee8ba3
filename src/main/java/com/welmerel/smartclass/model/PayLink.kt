/*
 * Holds an integer error_code and a qrcode string, named in snake case.
 */
package com.welmerel.smartclass.model

data class PayLink(val error_code: Int, val qrcode: String)
