/*
 * Pairs one Message with one Session in a single value.
 */
package com.welmerel.smartclass.model

data class MessageResult(val message: Message, val session: Session)
