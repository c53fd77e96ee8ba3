package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventBindSuccess {
    public static final EventBindSuccess INSTANCE = new EventBindSuccess();

    private EventBindSuccess() {
    }
}
