/*
 * Two boolean callbacks: one at playback end and one when the play state changes.
 */
package com.syrorio.raz.interfacer;

/**
 * 音频播放结束回调监听器
 */
public interface PlayEndCallBack {
    void onPlayEndCallBack(boolean isEnd);

    void onPlayStateChange(boolean isPlaying);
}
