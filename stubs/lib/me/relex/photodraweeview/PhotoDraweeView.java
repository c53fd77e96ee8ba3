// Stand-in for PhotoDraweeView (me.relex:photodraweeview), which no registry serves: a Fresco
// SimpleDraweeView that keeps the photo's size and reports taps. It does no pinch zoom.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private OnPhotoTapListener onPhotoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called with the loaded image's size; the view keeps the photo's aspect ratio.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        if (imageInfoWidth > 0 && imageInfoHeight > 0) {
            setAspectRatio((float) imageInfoWidth / imageInfoHeight);
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null && getWidth() > 0 && getHeight() > 0) {
            // Here x and y are fractions of the view. PhotoDraweeView measures them within the
            // displayed photo.
            onPhotoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            return true;
        }
        return super.onTouchEvent(event) || onPhotoTapListener != null;
    }
}
