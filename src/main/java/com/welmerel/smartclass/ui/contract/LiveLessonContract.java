package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveLesson;

/**
 * Live lesson contract; Companion holds the buffer size.
 */
public interface LiveLessonContract {
    Companion COMPANION = Companion.INSTANCE;

    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * val picks a lesson.
         */
        void selectLesson(int val);
        /**
         * 设置课时范围
         */
        void setLessonRange(int start, int end);

        /**
         * 获取当前播放的课程
         * @return 课程
         */
        LiveLesson getLiveLesson();

        boolean isPlaying();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 报告进度
         * @param sec 秒数进度
         */
        public void onProgress(int sec);

        /**
         * 拖动进度
         * @param sec 期望拖到的位置
         */
        public void onSeek(int sec);

        public void reload();
        /**
         * Starts the video again, and loads the host's current lesson into the player.
         */
        void resumeVideo();
        void loadLesson();
    }

    public final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Static value set to 2048 in the constructor; it is 0 until INSTANCE exists.
         */
        private static int BUFFER_SIZE;

        /**
         * Read through COMPANION so the value is already set.
         */
        public final int getBufferSize() { return BUFFER_SIZE; }

        private Companion() {
            BUFFER_SIZE = 2048;
        }
    }

}
