// Stand-in for PhotoDraweeView (me.relex:photodraweeview), which no registry serves: the tap callback.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * x and y are the tap position relative to the view, from 0 to 1.
     */
    void onPhotoTap(View view, float x, float y);
}
