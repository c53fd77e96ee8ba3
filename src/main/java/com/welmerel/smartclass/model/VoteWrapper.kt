/*
 * Wraps a single Vote as the only field of an object.
 */
package com.welmerel.smartclass.model

data class VoteWrapper(
    val vote: Vote
)
