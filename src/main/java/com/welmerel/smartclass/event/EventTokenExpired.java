package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventTokenExpired {
    public static final EventTokenExpired INSTANCE = new EventTokenExpired();

    private EventTokenExpired() {
    }
}
