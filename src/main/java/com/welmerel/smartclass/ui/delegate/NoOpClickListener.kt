/*
 * A click listener that does nothing, used so a view absorbs taps.
 */
package com.welmerel.smartclass.ui.delegate

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?): Unit {
        // nothing
    }
}
