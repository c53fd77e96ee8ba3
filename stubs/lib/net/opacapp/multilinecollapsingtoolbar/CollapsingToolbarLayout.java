// Stand-in for net.opacapp:multiline-collapsingtoolbar (not served). The library's layout is the
// support design CollapsingToolbarLayout that can wrap a long expanded title over several lines;
// the screens only set the expanded title's text appearance and colour, which the design class
// already does, so this one keeps its behaviour (titles stay on one line).
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {
    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
