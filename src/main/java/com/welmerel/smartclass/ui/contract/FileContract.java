/*
 * Declares the file screen pairing: the presenter shows and hides a loading state and opens an
 * Intent, while the view shows a File and a map of string parameters. FileKeys exposes three
 * integer keys through the shared keys instance.
 */
package com.welmerel.smartclass.ui.contract;

import android.content.Intent;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import java.io.File;
import java.util.HashMap;

public interface FileContract {
    public final static class FileKeys {
        /**
         * The getters are instance methods over private static fields, so callers reach them
         * through keys; for example, keys.getKeySecond() returns 2.
         */
        private static int keyFirst = 1;
        public final int getKeyFirst() {
            return keyFirst;
        }
        private static int keySecond = 2;
        public final int getKeySecond() {
            return keySecond;
        }
        private static int keyThird = 3;
        public final int getKeyThird() {
            return keyThird;
        }
        private FileKeys() {}
        static final FileKeys INSTANCE;
        static {
            keyFirst = 1;
            keySecond = 2;
            keyThird = 3;
            INSTANCE = new FileKeys();
        }
    }
    public static interface Presenter extends BasePresenter<View> {
        public void showLoading();
        public void hideLoading();
        public void openIntent(Intent it);
    }
    public static interface View extends BaseView<Presenter> {
        public void showFile(File file);
        public void showParams(HashMap<String, String> params);
    }
    public static final FileKeys keys = FileKeys.INSTANCE;
}
