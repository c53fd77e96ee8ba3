/*
 * Wraps a list of TradeInfo records under an orders field.
 */
package com.welmerel.smartclass.model

data class TradeInfos(val orders: List<TradeInfo>)
