/*
 * Holds a list of Session values as one object.
 */
package com.welmerel.smartclass.model

data class Sessions(val sessions: List<Session>)
