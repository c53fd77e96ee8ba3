/*
 * Turns a progress value into an ARGB overlay color. Progress is clamped to 10..80, and a higher
 * value gives a more opaque, darker color: 10 gives (22,176,158,52) and 80 gives (180,10,10,0).
 */
package com.syrorio.raz.util;

import android.graphics.Color;

public class BlueFilterUtil {
    public static int getColor(int progress){
        progress = progress < 10 ? 10 : progress;
        progress = progress > 80 ? 80 : progress;
        int max = 80;
        float scalePer = progress*1.0f/max;
        int alpha = (int) (scalePer*180);
        int r = (int) (200*1.0f - 190*scalePer);
        int g = (int) (180*1.0f - 170*scalePer);
        int b = (int) (60*1.0f - 60*scalePer);
        return Color.argb(alpha,r,g,b);
    }
}
