/*
 * Holds a list of Notification values wrapped in one notices field.
 */
package com.welmerel.smartclass.model

data class Notifications(val notices: List<Notification>)
