package com.welmerel.smartclass.ui.contract;

import android.graphics.Bitmap;

import c.h_2;

@h_2
public interface AvatarContract {
    /**
     * Shared holder instance; it has no members, so it carries no state.
     */
    Companion COMPANION = Companion.INSTANCE;

    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void showCropper();
        public void showPicker();
    }

    /**
     * The presenter owns the current avatar bitmap; getAvatar returns whatever setAvatar stored
     * last.
     */
    @h_2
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

    @h_2
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
