/*
 * Pairs an integer response code with a single IpAddress payload.
 */
package com.welmerel.smartclass.model

data class IpAddressWrapper(val code: Int, val data: IpAddress)
