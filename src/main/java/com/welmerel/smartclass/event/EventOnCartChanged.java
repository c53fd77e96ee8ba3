/*
 * Stateless event signalling a cart change, shared as one instance.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventOnCartChanged {
    public static final EventOnCartChanged INSTANCE = new EventOnCartChanged();

    private EventOnCartChanged() {
    }
}
