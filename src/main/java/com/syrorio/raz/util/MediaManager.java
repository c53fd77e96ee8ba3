/*
 * Plays one audio clip at a time through a single static MediaPlayer shared by all callers. create
 * and setVoice each release the previous player before building a new one, so starting a clip cuts
 * off the last. pause, start and isPlaying act on whichever player is current and do nothing when
 * there is none.
 */
package com.syrorio.raz.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 全局播放工具
 */
public class MediaManager {

    private static MediaPlayer player;

    /**
     * 建立播放的资源
     *
     * @param context    上下文
     * @param resId      音频资源id
     * @param completion 播放完毕回调
     */
    public static void create(Context context, int resId, MediaPlayer.OnCompletionListener completion) {
        // Releasing first keeps only one player alive.
        release();
        player = MediaPlayer.create(context, resId);
        player.setOnCompletionListener(completion);
        player.start();

    }

    /**
     * 判断是否正在播放
     *
     * @return 是否正在播放
     */
    public static boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * 释放所有资源
     */
    public static void release() {
        if (player != null) {
            // stop is called only while playing, then release frees the player in every case.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 替换当前音频
     *
     * @param url        网络url
     * @param completion 播放完毕回调
     */
    public static void setVoice(String url, MediaPlayer.OnCompletionListener completion) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            player.setOnCompletionListener(completion);
        } catch (IOException e) {
            e.printStackTrace();
            // On a load failure the field is cleared so later calls see no player.
            player.release();
            player = null;
        }

    }

    /**
     * 继续播放
     */
    public static void start() {
        // Resumes after pause; a released or never-created player is ignored.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

}
