package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventOnCouponChanged {
    public static final EventOnCouponChanged INSTANCE = new EventOnCouponChanged();

    private EventOnCouponChanged() {
    }
}
