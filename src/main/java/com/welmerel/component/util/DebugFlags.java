/*
 * One process-wide switch, held by the single INSTANCE; it starts as true until setEnabled changes
 * it. Logger2 and OfficeViewer read it.
 */
package com.welmerel.component.util;

/**
 * Whether the component logs; set from Component.setDebugEnabled.
 */
public final class DebugFlags {

    public static final DebugFlags INSTANCE = new DebugFlags();

    private boolean enabled = true;

    private DebugFlags() {
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
