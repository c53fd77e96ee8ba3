// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;

/**
 * Fades a view in or out while it slides down from, or up to, above its place. The view is made
 * visible or gone at the end.
 */
public class TopViewHideShowAnimation extends ViewHideShowAnimation {
    public TopViewHideShowAnimation(View view, boolean toVisible, long duration) {
        super(view, toVisible, duration, -view.getHeight());
    }
}
