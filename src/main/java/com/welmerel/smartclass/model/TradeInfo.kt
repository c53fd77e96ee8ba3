/*
 * Holds one trade record and turns its numeric pay method and state into Chinese display labels.
 * writeToParcel writes the nested TradeInfoExtra first and then the other fields in constructor
 * order. Creator reads them back in exactly that order, so any new field needs matching changes in
 * both places. The companion object supplies the CREATOR that Android looks up, a key string and
 * an all-default empty instance.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class TradeInfo(
        val extras: TradeInfoExtra,
        val title: String,
        val totalPrice: String,
        val createTime: String,
        val payMethod: Int,
        val tradeNo: String,
        val state: Int,
        var invoiceId: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A price that parses to zero wins over the pay method, so "0.00" yields the free label
     * whatever payMethod holds. A price that cannot be parsed is ignored and falls through to the
     * method mapping.
     */
    fun getPaymentMethodString(): String {
        try {
            if (totalPrice.toFloat() == 0f) {
                return "免费获取"
            }
        } catch (e: NumberFormatException) {
        }

        return when (payMethod) {
            OrderInfo.PAY_METHOD_WX_SCAN -> "扫码支付"
            OrderInfo.PAY_METHOD_WX -> "微信支付"
            OrderInfo.PAY_METHOD_ALI -> "支付宝"
            OrderInfo.PAY_METHOD_CASH -> "线下支付"
            else -> "其它"
        }
    }

    fun getPaymentStatusString(): String {
        return when (state) {
            ORDER_STATES.NOT_PURCHASED -> "未购买"
            ORDER_STATES.FAILED -> "支付失败"
            ORDER_STATES.SUCCESS -> "支付成功"
            ORDER_STATES.PROCESSING -> "订单处理中"
            ORDER_STATES.CANCELED -> "已取消"
            ORDER_STATES.WAITING_FOR_PAYMENT -> "等待支付"
            ORDER_STATES.CLOSED -> "交易关闭"
            ORDER_STATES.NEW_ORDER -> "新建订单"
            else -> "未知"
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        extras.writeToParcel(parcel, 0)
        parcel.writeString(title)
        parcel.writeString(totalPrice)
        parcel.writeString(createTime)
        parcel.writeInt(payMethod)
        parcel.writeString(tradeNo)
        parcel.writeInt(state)
        parcel.writeInt(invoiceId)
    }

    fun hasExtras(): Boolean {
        return extras.school != null
    }

    /**
     * An invoiceId of 0 means there is no invoice, which is also what the empty instance carries.
     */
    fun hasInvoice(): Boolean = invoiceId != 0

    class Creator : Parcelable.Creator<TradeInfo> {
        override fun createFromParcel(parcel: Parcel): TradeInfo {
            // The read order here must mirror writeToParcel, and extras are read first because
            // they were written first.
            return TradeInfo(TradeInfoExtra.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(i: Int): Array<TradeInfo?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TradeInfo> = Creator()

        var KEY = "key.trade.info"
            private set

        val empty = TradeInfo(TradeInfoExtra.empty, "", "", "", 0, "", 0, 0)
    }
}
