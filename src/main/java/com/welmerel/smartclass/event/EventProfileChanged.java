/*
 * Stateless event signalling a profile change, shared as one instance.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventProfileChanged {
    public static final EventProfileChanged INSTANCE = new EventProfileChanged();

    private EventProfileChanged() {
    }
}
