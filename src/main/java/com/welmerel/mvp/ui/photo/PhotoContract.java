/*
 * Pairs a presenter and a view as the MVP contract for a photo screen, with each side typed
 * against the other.
 */
package com.welmerel.mvp.ui.photo;

import android.graphics.Bitmap;

import kotlin.Metadata;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import java.util.ArrayList;

@Metadata
public interface PhotoContract {

    @Metadata
    public interface PhotoPresenter extends BasePresenter<PhotoView> {
        /**
         * Receives the new position along with the full path list and the currently selected
         * paths.
         */
        void onSelectionChanged(int position, ArrayList<String> paths, ArrayList<String> selectedPaths);
    }

    @Metadata
    public interface PhotoView extends BaseView<PhotoPresenter> {
        void showPhoto(Bitmap bitmap);

        /**
         * Lets the presenter ask the view for its loaded state and item count.
         */
        boolean isLoaded();

        int getCount();
    }
}
