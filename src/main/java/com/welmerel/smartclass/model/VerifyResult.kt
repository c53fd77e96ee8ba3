/*
 * Holds only a success flag as the outcome of a verification.
 */
package com.welmerel.smartclass.model

data class VerifyResult(val success: Boolean)
