package com.welmerel.smartclass.ui.contract;

import android.content.res.Configuration;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Video;

/**
 * Contract for the video player: the view handles orientation and the presenter handles playback.
 */
public interface VideoPlayerContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * 启用全屏
         */
        public void enterFullScreen();
        /**
         * 退出全屏
         */
        public void exitFullScreen();
        /**
         * 切换启动全屏
         */
        public void toggleOrientation();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 在设备配置（例如屏幕方向）发生变化时
         * @param config 新的配置
         */
        public void onConfigChanged(Configuration config);
        /**
         * Frees the player from the preview limits once the video has been paid for.
         */
        public void release();
        /**
         * 播放视频
         * @param preview 是否预览
         */
        public void playVideo(Video video, boolean preview);
    }

}
