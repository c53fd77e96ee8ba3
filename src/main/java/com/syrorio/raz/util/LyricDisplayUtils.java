/*
 * Plays one audio file through a single shared MediaPlayer and highlights the text of a TextView
 * word by word, in step with a list of millisecond time points. setContent splits the view's text
 * on whitespace and stores the time points. It then either starts a new player with a polling
 * worker thread, or toggles pause and resume on the existing one. The worker compares the player's
 * position with the next time point, finds the word's offset with getIndex and posts that range to
 * a main-thread Handler, which recolors it. setVoice and setQuizVoice reuse the same player
 * without highlighting; stop, release and onCompletion tear everything down.
 */
package com.syrorio.raz.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.interfacer.PlayEndCallBack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词工具类
 */
public class LyricDisplayUtils implements MediaPlayer.OnCompletionListener, Serializable {

    /**
     * Message code that the worker sends and the handler checks; the message carries a Bundle with
     * "start" and "end" offsets into content.
     */
    protected final int SHOWHIGH = 0;//高亮显示文字的消息
    private TextView view;//显示字体的TextView
    private Context activity;//上下文
    /**
     * Only logged in setContent and cleared by stop and release; nothing else here reads it.
     */
    private List<String> list1;//字母长度集合
    private MyRunnable runnable;//线程
    private Thread thread;//线程
    private boolean isDestroy;//退出
    private String path;//音频路径
    /**
     * Index of the next time point and word; the worker advances it and wraps it back to 0 after
     * the last word.
     */
    private int position;//播放到的位置
    /**
     * Search cursor into content used by getIndex; it accumulates across words and is reset to 0
     * only when setContent creates a new player.
     */
    private int index;//当前单词在文本中的位置
    private int start = 0;//开始位置（场景）
    private int end = 0;//结束位置（场景）
    public volatile MediaPlayer player;//播放器
    /**
     * Time points as decimal millisecond strings, parsed with Integer.valueOf on every check. This
     * is the caller's own list object, so stop and release empty the caller's list too.
     */
    volatile List<String> list;//时间点集合
    private String[] mData;//音频文本组
    private String content;//音频文本
    /**
     * Whitespace-separated words of content, in order; word i is highlighted when time point i is
     * reached.
     */
    private volatile List<String> conText = new ArrayList<>();//音频文本组（去空格）
    /**
     * Set true by pause only when the player was actually playing, cleared by start and resume;
     * setContent and setVoice read it to choose between resume and pause.
     */
    private boolean isPause;//暂停标识
    private PlayEndCallBack playEndCallBack;//播放监听

    /**
     * 播放监听
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // stop runs first, so the player and lists are already released by the time the callback
        // reports the end.
        stop();
        if (playEndCallBack != null) {
            playEndCallBack.onPlayEndCallBack(true);
        }
    }

    /**
     * handler回调字体刷新方法
     */
    private Handler handler = new Handler(SnowlandInitializer.getInstance().getApplication().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The isDestroy flag and the view and context nulled by release turn messages that
            // arrive after teardown into no-ops.
            if (msg.what == SHOWHIGH && !isDestroy && activity != null && view != null) {
                Bundle bundle = (Bundle) msg.obj;
                int start = bundle.getInt("start");
                int end = bundle.getInt("end");
                // Checks the range against the current content, which a later setContent may have
                // replaced after the message was posted.
                if (end >= start && start >= 0 && end <= content.length()) {
                    // Each message rebuilds the spannable from plain content, so only the newest
                    // word stays highlighted.
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_c373d5));
                    style.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//需要显示选中的区域
                    view.setText(style);
                }
            }
        }
    };

    /**
     * 按时间点刷新高亮文字的子线程
     */
    class MyRunnable implements Runnable {
        /**
         * Monitor guarding paused; onResume wakes any thread waiting on it.
         */
        private Object lock = new Object();//同步锁用来暂停线程
        private boolean paused = false;
        private boolean stopped = false;

        /**
         * 暂停
         */
        private void onPause() {
            synchronized (lock) {
                paused = true;
            }
        }

        /**
         * 开启
         */
        private void onResume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        /**
         * runnable
         */
        @Override
        public void run() {
            if (!isDestroy) {
                while (!stopped && !isDestroy) {//TODO:当系统杀死后，再次进入的时候，isDestroy为false，该循环无法跳出，直到这个这正常执行完毕，在此处需要做一次优化
                    // Each pass copies player and list into locals, so a concurrent stop or
                    // release that nulls them ends the thread at the else branch rather than
                    // partway through a pass.
                    MediaPlayer mp = player;
                    List<String> lst = list;
                    if (!(lst == null || mp == null || lst.size() <= 0)) {//逻辑代码
                        // When there are more words than time points, the thread ends once every
                        // time point has been used.
                        if (position >= lst.size()) {
                            return;
                        }
                        try {//player已释放时会抛出IllegalStateException
                            int duration = mp.getDuration();
                            int j = mp.getCurrentPosition();//当前播放的位置(毫秒)
                            if (j < duration) {
                                // While paused the pass does nothing, so highlighting freezes
                                // until onResume clears the flag. Example: words I, like, cats
                                // with points 0, 500, 1200 highlight at 0 ms, 500 ms and 1200 ms
                                // of playback.
                                if (j >= Integer.valueOf(lst.get(position)) && !paused) {// 当前的时间（毫秒）播放歌曲的时间点集合的时候position + 1
                                    if (position >= 0 && position <= conText.size() - 1) {
                                        start = getIndex(position);
                                        // end is exclusive, matching the SPAN_EXCLUSIVE_EXCLUSIVE
                                        // span the handler applies.
                                        end = start + conText.get(position).length();
                                        if (position < conText.size() - 1) {
                                            position++;
                                        } else {
                                            // After the last word the flag ends the loop, and
                                            // position wraps so that a later run starts at the
                                            // first word.
                                            position = 0;//跳出循环
                                            stopped = true;
                                        }
                                    }
                                    // If position fell outside conText, the previous start and end
                                    // are sent again.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("start", start);
                                    bundle.putInt("end", end);
                                    Log.i("<=LyricDisplayUtils=>", "单词位置：" + start + "\t" + end);
                                    Message message = handler.obtainMessage(SHOWHIGH, bundle);// 通知显示
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (IllegalStateException e) {
                            Logger.e(e.getMessage());
                        } catch (IndexOutOfBoundsException e) {
                            Logger.e(e.getMessage());
                        }
                    } else {//player或list在其他类里被置空，线程直接跳出
                        return;
                    }
                }
                // Reached only after the loop ends, and wait() blocks only if paused is true and
                // the runnable is neither stopped nor destroyed at that moment.
                synchronized (lock) {
                    while (paused && !stopped && !isDestroy) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
            }
        }
    }

    /***
     * 获取要显示文字的起始位置（作用：防止获取到相同的字符串）
     **/
    private int getIndex(int position) {
        String beforeText = conText.get(position);//当前单词
        if (position != 0) {
            this.index += conText.get(position - 1).length();
        }
        // If the word is not found, the cursor stays where the length sum left it and the
        // highlight lands at that estimated offset.
        if (this.content.indexOf(beforeText, this.index) != -1) {
            this.index = this.content.indexOf(beforeText, index);
        }
        if (index >= 0 && index < this.content.length()) {
            Log.i("<=LyricDisplayUtils=>", "文字位置：" + "position:" + position + "\nindex:" + index + "\ncontent-length:" + this.content.length() + "\ncontent:" + this.content.substring(index) + "\n" + conText.get(position).length());
        }
        return index;
    }

    /**
     * 实例化对象
     */
    private LyricDisplayUtils() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final LyricDisplayUtils instance = new LyricDisplayUtils();
    }

    public static LyricDisplayUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 反序列化时返回单例
     */
    private Object readResolve() {
        return getInstance();
    }

    /**
     * 设置字体以及展示的View（两个为一个Activity规定），获取下载文件地址，时间点集合
     *
     * @param list 时间点集合
     * @param path 下载文件真实地址
     */
    public void setContent(Context activity, TextView view, String path, List<String> list, List<String> list1, PlayEndCallBack playEndCallBack) {
        Logger.e("<=LyricDisplayUtils=>-setContent");
        this.isDestroy = false;
        this.activity = activity;
        this.view = view;
        // Every highlight offset is computed against this text, so the caller must set the view's
        // text before calling.
        this.content = this.view.getText().toString();// 音频文本
        // Words from a previous call are dropped before the new split.
        if (this.conText.size() > 0) {
            this.mData = null;
            this.conText.clear();
        }
        // Splits on runs of whitespace; text with leading whitespace yields an empty first word.
        this.mData = this.content.split("\\s+");
        for (int i = 0; i < this.mData.length; i++) {
            this.conText.add(mData[i]);
        }
        this.path = path;
        this.list = list;
        this.list1 = list1;
        this.playEndCallBack = playEndCallBack;
        // Only a fresh player resets position, range and cursor and starts the worker. With a
        // player already present the call only toggles playback, although the new lists are still
        // stored for the worker to read.
        if (player == null) {
            Logger.e("<=LyricDisplayUtils=>-setContent-1");
            this.position = 0;
            this.start = 0;
            this.end = 0;
            this.index = 0;
            this.player = new MediaPlayer();
            start(true);// 开始播放音频
        } else {
            if (isPause) {
                Logger.e("<=LyricDisplayUtils=>-resume");
                resume();
            } else {
                pause();
            }
        }
        // Both lists are dereferenced here, so neither may be null.
        Log.i("<=LyricDisplayUtils=>", "得到的播放时间点：" + list.toString());
        Log.i("<=LyricDisplayUtils=>", "得到的字母长度：" + list1.toString());
        Log.i("<=LyricDisplayUtils=>", "得到的后台文本：" + this.content);
        Log.i("<=LyricDisplayUtils=>", "得到的后台文本拆分：" + conText.toString());

    }

    /**
     * 是否用户主动退出(防止方法异步执行)
     */
    public void setDestroy(boolean destroy) {
        // Read by the handler and the worker loop; the callback is dropped so that no end or state
        // notice reaches a closing screen.
        isDestroy = destroy;
        playEndCallBack = null;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * 判断是否为暂停
     *
     * @return boolean
     */
    public boolean isPause() {
        return isPause;
    }

    /**
     * 判断是否在播放
     *
     * @return boolean
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 释放
     */
    public void release() {
        // Unlike stop, this also drops the view and context, interrupts the thread and sends no
        // state-change callback.
        this.view = null;
        this.activity = null;
        if (list != null) {
            list.clear();
            this.list = null;
        }
        if (list1 != null) {
            list1.clear();
            this.list1 = null;
        }
        if (runnable != null) {
            // The flag ends the worker's loop on its next check; the interrupt matters only while
            // the worker waits on the pause lock.
            this.runnable.stopped = true;
            this.runnable = null;
        }
        if (thread != null) {
            this.thread.interrupt();
            this.thread = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // isPause is set only if the player was really playing, but the worker is paused either
        // way.
        Logger.e("<=LyricDisplayUtils=>-pause");
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                this.isPause = true;
                if (playEndCallBack != null) {
                    playEndCallBack.onPlayStateChange(player.isPlaying());
                }
            }
        }
        if (runnable != null) {
            this.runnable.onPause();//暂停子线程刷新
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        // Restarts only a player paused through pause(); the worker is woken regardless.
        if (player != null && this.isPause && !player.isPlaying()) {
            this.player.start();
            this.isPause = false;
            if (playEndCallBack != null) {
                playEndCallBack.onPlayStateChange(player.isPlaying());
            }
        }
        if (runnable != null) {
            this.runnable.onResume();
        }
    }

    /**
     * 停止播放，释放Player，释放子线程
     */
    public void stop() {
        // Afterwards player is null, which onCompletion, setQuizVoice and the next setContent or
        // setVoice rely on to build a new one.
        if (runnable != null) {
            this.runnable.stopped = true;
            this.runnable = null;
        }
        if (thread != null) {
            // The thread reference is dropped without an interrupt; the stopped flag alone ends
            // the worker.
            this.thread = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            if (playEndCallBack != null) {
                playEndCallBack.onPlayStateChange(false);
            }
            player = null;
        }
        if (list != null) {
            list.clear();
            this.list = null;
        }
        if (list1 != null) {
            list1.clear();
            this.list1 = null;
        }
    }

    /**
     * 开始播放音频
     */
    private void start(boolean isRunna) {
        try {
            // prepare is synchronous and blocks the calling thread until the source is ready.
            this.player.setDataSource(this.activity, Uri.parse(this.path));
            this.player.prepare();
            this.player.start();
            this.isPause = false;// 非暂停状态
            if (playEndCallBack != null) {
                playEndCallBack.onPlayStateChange(true);
            }
            // Only setContent asks for the worker; setVoice plays without highlighting.
            if (isRunna) {
                //实例化runnable
                this.runnable = new MyRunnable();
                //把runable添加到进程中
                this.thread = new Thread(this.runnable);
                this.runnable.stopped = false;
                this.thread.start();
            }
            // Registered after start, so completion runs stop and then the end callback.
            this.player.setOnCompletionListener(this);
        } catch (IOException e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
            // On a load failure the player is dropped so the next call creates a new one; the
            // worker is not started.
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }
        }
    }

    /**
     * 另类题目语音播放
     */
    public void setVoice(Context activity, String url, PlayEndCallBack playEndCallBack) {
        // Same toggle as setContent: the first call creates and starts a player, and later calls
        // while it exists switch between pause and resume.
        this.isDestroy = false;
        this.playEndCallBack = playEndCallBack;
        this.activity = activity;
        this.path = url;
        if (player == null) {
            player = new MediaPlayer();
            start(false);
        } else {
            if (isPause) {
                resume();
            } else {
                pause();
            }
        }
    }

    /**
     * 试题选项语音播放
     */
    public void setQuizVoice(Activity activity, String url, PlayEndCallBack playEndCallBack) {
        // If something is playing, it is stopped and the previous callback is told it ended.
        // Passing the same url again therefore acts as a stop, while any other url starts fresh.
        boolean isNeedStop = false;
        if (player != null) {
            if (player.isPlaying()) {
                isNeedStop = true;
            }
        }

        if (isNeedStop) {
            stop();
            if (this.playEndCallBack != null) {
                this.playEndCallBack.onPlayEndCallBack(true);
            }
            if (url != null && url.equals(this.path)) {
                return;
            }
        }
        this.isDestroy = false;
        this.playEndCallBack = playEndCallBack;
        this.activity = activity;
        this.path = url;
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            // Any existing player is stopped, released and replaced by a new one on each call;
            // isPause is not touched here.
            player.stop();
            player.release();
            player = null;
            player = new MediaPlayer();
            player.setDataSource(activity, Uri.parse(url));
            player.prepare();
            player.start();
            if (playEndCallBack != null) {
                playEndCallBack.onPlayStateChange(player.isPlaying());
            }
            player.setOnCompletionListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
