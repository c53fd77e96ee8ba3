package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventLogout {
    public static final EventLogout INSTANCE = new EventLogout();

    private EventLogout() {
    }
}
