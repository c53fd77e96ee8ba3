/*
 * Stateless event asking for a fresh login, shared as one instance.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventRelogin {
    public static final EventRelogin INSTANCE = new EventRelogin();

    private EventRelogin() {
    }
}
