package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventRelogin {
    public static final EventRelogin INSTANCE = new EventRelogin();

    private EventRelogin() {
    }
}
