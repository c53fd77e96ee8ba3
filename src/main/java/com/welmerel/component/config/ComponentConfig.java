package com.welmerel.component.config;

import android.content.Context;

/**
 * The host app's policy for errors that reach the component's observers.
 */
public abstract class ComponentConfig {

    /**
     * Shows or acts on the error; context may be null when the caller has none.
     */
    public abstract void handle(Context context, Throwable throwable);
}
