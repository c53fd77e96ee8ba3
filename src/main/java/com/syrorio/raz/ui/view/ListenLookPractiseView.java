package com.syrorio.raz.ui.view;

import com.syrorio.raz.entity.EventBookResultEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.util.event.UploadRequest;

/**
 * Callbacks for the listen-and-look practice screen: page turns, playback state, the back cover,
 * leaving, evaluation of a page, and the upload and book results.
 */
public interface ListenLookPractiseView extends BaseView {

    void reportResult(ResultEntity entity, UploadRequest uploadRequest);


    /**
     * 显示翻页
     */
    void onPageTurnRequest(int page);


    /**
     * 播放状态变化
     */
    void onPlayStateChange2(boolean isPlaying);


    void stopLyric();


    /**
     * 显示封底
     */
    void showBookEnd();

    /**
     * 请求退出
     */
    void onExitRequest();


    void seekTo(int position);

    void delayedPostNext(int page);

    void delayedPostAudio(int page);


    void onPageChangeDelayed(int page, int delayMillis);

    void onSubmitResult(int code, EventBookResultEntity eventBookResultEntity);


}
