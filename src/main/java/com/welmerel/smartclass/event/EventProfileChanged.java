package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventProfileChanged {
    public static final EventProfileChanged INSTANCE = new EventProfileChanged();

    private EventProfileChanged() {
    }
}
