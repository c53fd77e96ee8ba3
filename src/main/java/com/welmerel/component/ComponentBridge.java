/*
 * Supplies the host app's Context and an empty-state image resource; the defaults class returns
 * R.mipmap.ic_empty.
 */
package com.welmerel.component;

import android.content.Context;

public interface ComponentBridge {

    Context getContext();

    int getEmptyImageRes();

    public final class ComponentBridgeDefaults {

        public static int emptyImageResDefault(ComponentBridge $this) {
            return R.mipmap.ic_empty;
        }
    }
}
