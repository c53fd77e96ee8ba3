/*
 * Pairs a video list view, which reports its selected position and can scroll to the top, with a
 * presenter handed a VideoWrapper to show.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.VideoWrapper;

public interface VideoListContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * 获取当前列表被选中的位置
         */
        int getPosition();

        /**
         * 滚动到列表顶部
         */
        void scrollToTop();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 当视频列表被加载时
         * @param videos 视频列表
         */
        void showVideoList(VideoWrapper videos);
    }

}
