/*
 * Immutable event for a submitted invoice, pairing a trade number with an invoice id and comparing
 * by both.
 */
package com.welmerel.smartclass.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class EventInvoiceSubmitSuccess {
    private final int invoiceId;
    private final String tradeNo;

    public EventInvoiceSubmitSuccess(String tradeNo, int invoiceId) {
        // A null tradeNo is rejected here, before any field is set.
        Intrinsics.checkParameterIsNotNull(tradeNo, "tradeNo");
        this.tradeNo = tradeNo;
        this.invoiceId = invoiceId;
    }

    public final String getTradeNo() {
        return this.tradeNo;
    }

    public final int getInvoiceId() {
        return this.invoiceId;
    }

    public boolean equals(Object o) {
        if (this != o) {
            // Both fields must match: the same tradeNo text with a different invoiceId gives
            // unequal events.
            if ((o instanceof EventInvoiceSubmitSuccess) && Intrinsics.areEqual((Object) this.tradeNo, (Object) ((EventInvoiceSubmitSuccess) o).tradeNo)) {
                if (this.invoiceId == ((EventInvoiceSubmitSuccess) o).invoiceId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String tradeNo = this.tradeNo;
        // Combines the fields with the usual multiplier of 31: tradeNo "a" (hash 97) and invoiceId
        // 5 give 97 * 31 + 5 = 3012.
        return ((tradeNo != null ? tradeNo.hashCode() : 0) * 31) + this.invoiceId;
    }

    public String toString() {
        return "EventInvoiceSubmitSuccess(tradeNo=" + this.tradeNo + ", invoiceId=" + this.invoiceId + ")";
    }
}
