package com.welmerel.smartclass.event;

import c.h_2;

@h_2
public final class EventOnCartChanged {
    public static final EventOnCartChanged INSTANCE = new EventOnCartChanged();

    private EventOnCartChanged() {
    }
}
