/*
 * Callback that receives the TextView being attached and its measured width and height.
 */
package com.pelmetor.richtext;

import android.widget.TextView;

public interface RenderListener {
    void onAttached(TextView renderView);
    void onMeasured(int w, int h);
}
