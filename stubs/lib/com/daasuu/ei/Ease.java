// Stand-in for EasingInterpolator's easing names (com.daasuu:EasingInterpolator, which no registry here serves);
// ShineButton, a served library, names QUART_OUT.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
