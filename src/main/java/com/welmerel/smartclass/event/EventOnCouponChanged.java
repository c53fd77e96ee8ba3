/*
 * Stateless event signalling a coupon change, shared as one instance.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventOnCouponChanged {
    public static final EventOnCouponChanged INSTANCE = new EventOnCouponChanged();

    private EventOnCouponChanged() {
    }
}
