/*
 * Holds immutable body, time and ownership fields; the mutable millis and status stay outside
 * equals.
 */
package com.welmerel.smartclass.model

data class Message(val body: MessageBody,
                   val time: String,
                   val isMine: Boolean) {
  var currentTimeMillis: Long = 0

  var status: Int = MessageStatus.NORMAL
}
