/*
 * Summarises a trade; it counts as purchased only when state equals ORDER_STATES.SUCCESS.
 */
package com.welmerel.smartclass.model

data class SimpleTradeInfo(val createTime: String, val payMethod: Int, val tradeNo: String, val state: Int) {
    fun isPurchased(): Boolean = state == ORDER_STATES.SUCCESS
}
