/*
 * Full-screen image viewer screen. It reads a URL list, a start position, a tips list, a rotation
 * flag and a tools resource id from its launch extras or saved state, and ends at once when the
 * URL list is empty. After view setup it hands the position, URLs and tips to its presenter, an
 * ImageViewerPage created through createDelegate. When the presenter delivers a bitmap through
 * showPhoto, the bitmap is written as a JPEG into the public Pictures directory on an IO thread
 * and handed to the media scanner, and a toast is then raised on the main thread.
 */
package com.welmerel.mvp.ui.presenter.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;

import com.welmerel.component.util.Logger2;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.ui.BaseActivity2;
import com.welmerel.mvp.ui.imageviewer.ImageViewerPage;
import com.welmerel.mvp.ui.photo.PhotoContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ImageViewerActivity extends BaseActivity2<PhotoContract.PhotoPresenter> implements PhotoContract.PhotoView {

    /**
     * Holder for the extra keys; the same keys are used both to read launch or restored values and
     * to write saved state, so changing one on a single side breaks restore.
     */
    public static final Companion Companion = new Companion();

    private ArrayList<String> urls;
    private int position;
    private ArrayList<String> tips = new ArrayList<>();
    /**
     * Holds the flag read from ARG_ENABLE_ROTATION; isLoaded returns it and onSaveInstanceState
     * saves it.
     */
    private boolean isLoaded;
    /**
     * Holds the tools resource id; setToolsResId writes it and getCount returns it when state is
     * saved.
     */
    private int count;


    public static final class Companion{

        private Companion(){}
        public static final String ARG_URL_LIST = "arg_url_list";
         public static final String ARG_POSITION = "arg_position";
         public static final String ARG_TIPS = "arg_tips";
         public static final String ARG_TOOLS_RES_ID = "arg_tools_res_id";
         public static final String ARG_ENABLE_ROTATION = "arg_enable_rotation";

    }


    @Override
    public PhotoContract.PhotoPresenter createDelegate() {
        return newModel();
    }

    public void setToolsResId(int resId) {
        count = resId;
    }

    @Override
    public void showPhoto(Bitmap bitmap) {

        // saveBitmap touches storage, so it runs on the IO scheduler, and the result is observed
        // on the main thread where the toast is shown.
        Observable.fromCallable((Callable<String>) () -> {
            return saveBitmap(bitmap);
        }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (String path) -> {
                    PhotoContract.PhotoPresenter delegate;
                    String message;
                    // A path counts as saved only if it is non-empty and a file exists at that
                    // exact path.
                    if (path.length() > 0 && new File(path).exists()) {
                        delegate = (PhotoContract.PhotoPresenter) getDelegate();
                        message = "";
                    } else {
                        delegate = (PhotoContract.PhotoPresenter) getDelegate();
                        message = "";
                    }
                    // The mask 2 marks the toast's second argument as defaulted, so the 0 passed
                    // for it is not used.
                    BasePresenter.DefaultImpls.toast$default(delegate, message, 0, 2, null);
                }
        );

    }


    public void setEnableRotation(boolean enable) {
          isLoaded = enable;
    }

    private String saveBitmap(Bitmap bitmap) {
        String state = Environment.getExternalStorageState();
        // An unmounted storage state is only logged, and the method goes on to write the file
        // anyway.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Logger2.error$default(null, "", null, 5, null);
        }

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // mkdir creates only the last path segment, so it succeeds only when the parent of
        // Pictures already exists.
        if (!file.exists()) {
            file.mkdir();
        }
        // Names the file after the current millisecond, for example 12345.jpg, so two saves in the
        // same millisecond target the same file.
        String filename = System.currentTimeMillis() + ".jpg";
        File file1 = new File(file, filename);

        // A failed write is only printed; the path is still built, scanned and returned.
        try {
            FileOutputStream fos = new FileOutputStream(file1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The returned path is rebuilt from the external storage root, the Pictures folder name
        // and the file name rather than taken from file1, and showPhoto checks that this path
        // exists.
        String str = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + filename;
        MediaScannerConnection.scanFile(getCxt(), new String[]{str}, null, null);
        return str;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public int getCount() {
        return count;
    }

    public ImageViewerPage newModel() {
        return new ImageViewerPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putStringArrayList(ImageViewerActivity.Companion.ARG_URL_LIST, urls);
        }
        if (savedInstanceState != null) {
            savedInstanceState.putStringArrayList(ImageViewerActivity.Companion.ARG_TIPS, tips);
        }
        if (savedInstanceState != null) {
            savedInstanceState.putInt(ImageViewerActivity.Companion.ARG_POSITION, position);
        }
        if (savedInstanceState != null) {
            // Rotation and tools id are saved through their getters, so they round-trip the values
            // onBeforeViewSetup restored.
            savedInstanceState.putBoolean(ImageViewerActivity.Companion.ARG_ENABLE_ROTATION, isLoaded());
        }
        // 工具栏
        if (savedInstanceState != null) {
            savedInstanceState.putInt(ImageViewerActivity.Companion.ARG_TOOLS_RES_ID, getCount());
        }
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {

        // Each value comes from getExtra with a fallback: an empty URL list, position 0, the
        // current empty tips list, rotation enabled and tools id 0.
        urls = (ArrayList<String>) getExtra(savedInstanceState, Companion.ARG_URL_LIST, new ArrayList());
        position = ((Number) getExtra(savedInstanceState, Companion.ARG_POSITION, 0)).intValue();
        tips = (ArrayList<String>) getExtra(savedInstanceState, Companion.ARG_TIPS, tips);
        setEnableRotation(((Boolean) getExtra(savedInstanceState, Companion.ARG_ENABLE_ROTATION, true)).booleanValue());
        setToolsResId(((Number) getExtra(savedInstanceState, Companion.ARG_TOOLS_RES_ID, 0)).intValue());
        // With no URLs there is nothing to show, so the activity finishes; the method itself does
        // not return early.
        if (urls.isEmpty()) {
            finish();
        }
    }

    /**
     * Runs after the view exists, so the presenter gets the URLs and tips only after
     * onBeforeViewSetup has filled them.
     */
    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        ((PhotoContract.PhotoPresenter) getDelegate()).onSelectionChanged(position, urls, tips);
    }


}
