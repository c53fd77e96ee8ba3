/*
 * Declares the avatar screen: the view can show a picker or a cropper, and the presenter sets,
 * removes and returns the avatar bitmap.
 */
package com.welmerel.smartclass.ui.contract;

import android.graphics.Bitmap;

import kotlin.Metadata;

public interface AvatarContract {
    /**
     * Shared handle to the single Companion, built once when Companion's class is initialised;
     * Companion has no other members.
     */
    Companion COMPANION = Companion.INSTANCE;

    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void showCropper();
        public void showPicker();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 设置用户的新头像
         */
        public void setAvatar(Bitmap avatar);

        /**
         * 取消用户的头像
         */
        public void removeAvatar();
        public Bitmap getAvatar();
    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
