/*
 * Turns speech-evaluation callbacks into UI feedback and per-page practice records. The listener's
 * callbacks parse a result, or build a default one, and hand it to showScore, whose two chained
 * scale animations end in onScoreReady. That step keeps the better of the new and stored score for
 * the current page, plays a tier sound, sets the star and may enable the done button. Six parallel
 * string lists indexed by ListenLookPractiseActivity.currentPage hold the records, so loadCache
 * must run before any result arrives. Static flags on ListenLookPractiseActivity (skipPlayback,
 * isQuit, currentPage) and views.touchBlocked gate paging and input across these steps.
 */
package com.syrorio.raz.ui.activity.listenlookpracitse.evaluation;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.google.gson.Gson;
import com.syrorio.raz.R;
import com.syrorio.raz.customview.CustomToast;
import com.syrorio.raz.db.ListenLookPracticeEntity;
import com.syrorio.raz.entity.AISpeechPredResult;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.util.FileUtil;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.SoundPoolUtils;
import com.syrorio.raz.util.SpeechEvaluation.AISpeechListener;
import com.syrorio.raz.util.SpeechEvaluation.AISpeechManager;
import com.syrorio.raz.util.event.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音评测逻辑控制器：处理AI语音评测SDK回调、语音结果分析、得分动画展示、缓存管理等核心功能
 */
public class SpeechPracticePresenter {
    public Activity activity;
    public ListenLookPageController views;
    public BookDetailEntity bookDetail;
    /**
     * Recording path of the latest result: set to the callback's file name on success and to an
     * empty string when three errors produce a default result; onScoreReady deletes it when a
     * higher score is already stored.
     */
    public String fileName;
    /**
     * Reset to 0 when a result reaches 60, or when it reaches 3 and that result is lifted.
     */
    public int lowScore;        // 连续低分计数
    public ArrayList<String> scores;        // 各句评测得分
    public ArrayList<String> stars;         // 各句星级评价
    public ArrayList<String> mp3Paths;      // 各句评测后的音频路径
    public ArrayList<String> fluencies;     // 各句流利度评分
    public ArrayList<String> integrities;   // 各句完整度评分
    public ArrayList<String> pronunciations;// 各句发音准确度评分
    /**
     * Reset to 0 by every parsed result and after the third error.
     */
    public int lowScoreCount;// 连续评测出错计数
    /**
     * Set only when an error is actually handled; onError drops any error arriving within 1000 ms
     * of it.
     */
    private long lastErrorTime = 0;

    /**
     * 构造函数：初始化评测控制器
     */
    public SpeechPracticePresenter(Activity activity, BookDetailEntity bookDetail, ListenLookPageController views) {
        this.activity = activity;
        this.bookDetail = bookDetail;
        this.views = views;
    }

    /**
     * AI语音评测回调接口：统一管理评测过程中的各种回调事件
     */
    public AISpeechListener speechListener = new AISpeechListener() {
        /**
         * 语音开始回调：禁止翻页，淡化按钮
         */
        @Override
        public void onBeginOfSpeech() {
            // Paging follows the inverse of skipPlayback, so setting it true locks the ViewPager
            // until onScoreReady or a non-final error clears it.
            ListenLookPractiseActivity.skipPlayback = true;
            views.viewPager.setPagingEnabled(!ListenLookPractiseActivity.skipPlayback);
            views.micHintImage.setVisibility(View.INVISIBLE);  // 隐藏麦克风提示图标
            views.readPlayButton.setAlpha(0.5f);  // 引读按钮半透明
            views.playImage.setAlpha(0.5f);       // 播放按钮半透明
        }

        /**
         * 语音结束回调：恢复按钮显示
         */
        @Override
        public void onEndOfSpeech() {
            activity.runOnUiThread(() -> showWaitState());
        }

        /**
         * 音量变化回调：实时更新麦克风的音量级别显示
         */
        @Override
        public void onVolumeChanged(int volume) {
            activity.runOnUiThread(() -> updateVolume(volume));
        }

        /**
         * 评测结果回调：处理评测成功响应
         */
        @Override
        public void onResult(String result, String fileName) {
            activity.runOnUiThread(() -> handleSpeechResult(result, fileName));
        }

        /**
         * 错误回调处理：处理评测错误，1秒内的重复错误忽略
         */
        @Override
        public void onError(int code, String msg) {
            // Example: an error handled at 5000 ms makes one at 5600 ms be dropped, while one at
            // 6100 ms is handled; lastErrorTime only changes inside handleError.
            if (System.currentTimeMillis() - lastErrorTime < 1000) {
                return;
            }
            activity.runOnUiThread(() -> handleError(code, msg));
        }

        /**
         * 语音结束后恢复麦克风提示与按钮状态
         */
        private void showWaitState() {
            views.micHintImage.setVisibility(View.VISIBLE);  // 显示麦克风提示
            views.readPlayButton.setAlpha(1f);   // 恢复引读按钮
            views.playImage.setAlpha(1f);    // 恢复播放按钮
            Logger.e("onEndOfSpeech ---- showWaitDialog");
        }

        /**
         * 更新音量显示：动态调整麦克风图标的音量级别
         */
        private void updateVolume(int volume) {
            // Level grows linearly by 100 per volume step, so volume 0 gives 4500 and volume 10
            // gives 5500.
            views.micImage.getDrawable().setLevel((volume + 45) * 100);
        }

        /**
         * 错误处理：处理语音评测过程中的错误情况
         */
        private void handleError(int code, String error) {
            lastErrorTime = System.currentTimeMillis();
            views.dismissDialog();// 关闭等待弹窗
            Logger.e("dismissWaitDialog---");
            // Once the activity is quitting, errors only close the dialog and leave the counters
            // and buttons alone.
            if (!ListenLookPractiseActivity.isQuit) {
                Logger.e("code:" + code + "  message:" + error);
                CustomToast.showError(activity, error);// 显示错误提示
                lowScoreCount++;
                // The third consecutive error with no result in between substitutes 60 on every
                // sub-score and runs it through the normal scoring path with an empty file name,
                // so the page still gets a score and a star.
                if (lowScoreCount == 3) {// 连续3次错误
                    AISpeechPredResult result = new AISpeechPredResult();// 创建默认结果
                    //设置默认的分数
                    result.overall = 60;
                    result.integrity = 60;
                    result.fluency = 60;
                    result.pron = 60;
                    handleResult(result, "");// 处理为正常结果
                    lowScoreCount = 0;// 重置计数器
                } else {// 播放错误提示音
                    // Below three errors the page is unlocked again, so the user can retry or move
                    // on.
                    SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_wrong2);
                    views.micHintImage.setVisibility(View.VISIBLE);
                    views.readPlayButton.setAlpha(1f);
                    views.playImage.setAlpha(1f);
                    views.touchBlocked = false;
                    ListenLookPractiseActivity.skipPlayback = false;
                    views.viewPager.setPagingEnabled(!ListenLookPractiseActivity.skipPlayback);
                }
            }
        }

        /**
         * 处理语音评测结果：解析得分并更新界面
         */
        private void handleSpeechResult(String result, String fileName) {
            views.dismissDialog();
            // The raw JSON is also broadcast on RxBus, keyed by the manager's current text.
            AISpeechPredResult aiSpeechPredResult = new Gson().fromJson(result, AISpeechPredResult.class);// 解析JSON结果
            RxBus.getDefault().post(new KeyValueBean(AISpeechManager.getInstance().text, result));
            Logger.e("dismissWaitDialog---");
            SpeechPracticePresenter.this.fileName = fileName;  // 保存文件路径
            // A successful parse ends any error streak.
            lowScoreCount = 0;
            if (aiSpeechPredResult.overall < 60) {
                lowScore++;
                //每3次连续低分强制提升至60分
                if (lowScore == 3) {
                    aiSpeechPredResult.overall = 60;
                    SpeechPracticePresenter.this.handleResult(aiSpeechPredResult, SpeechPracticePresenter.this.fileName);
                    lowScore = 0;
                    return;
                }
            } else {
                lowScore = 0;
            }
            // Stays blocked until the first score animation ends.
            views.touchBlocked = true;
            views.micHintImage.setVisibility(View.VISIBLE);
            views.readPlayButton.setAlpha(1f);
            views.playImage.setAlpha(1f);
            showScore(aiSpeechPredResult);// 显示评测结果
            Logger.e("评测结束");
        }
    };

    /**
     * 显示评测得分的动画效果
     */
    private void showScore(AISpeechPredResult aiSpeechPredResult) {
        String textScore = aiSpeechPredResult.overall + "";

        views.remindView.setVisibility(View.VISIBLE);
        views.scoreRemindText.setText(textScore);

        // Grows the score from nothing to 1.4x around its centre in 1 s. Its end starts the second
        // animation, which begins at 2.4x and shrinks to nothing in 1 s, so the sequence takes
        // about 2 s before onScoreReady runs.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.4f, 0, 1.4f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);

        ScaleAnimation scaleAnimationAfter = new ScaleAnimation(2.4f, 0, 2.4f, 0
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationAfter.setDuration(1000);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_pass_rightuppercorner);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                views.scoreRemindText.clearAnimation();
                views.scoreRemindText.setAnimation(scaleAnimationAfter);
                views.scoreRemindText.startAnimation(scaleAnimationAfter);
                // Input is released here, halfway through, while the shrink animation still plays;
                // if the activity is quitting, touchBlocked stays true.
                if (!ListenLookPractiseActivity.isQuit) {
                    views.touchBlocked = false;
                    Logger.e("3isAnim:" + views.touchBlocked);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleAnimationAfter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                views.scoreRemindText.clearAnimation();
                scaleAnimationAfter.cancel();
                // Saving and the tier sound wait until the score text is hidden.
                views.scoreRemindText.setVisibility(View.GONE);
                onScoreReady(aiSpeechPredResult);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Logger.e("5isAnim:" + views.touchBlocked);
        views.scoreRemindText.setVisibility(View.VISIBLE);
        views.scoreRemindText.clearAnimation();
        views.scoreRemindText.setAnimation(scaleAnimation);
        views.scoreRemindText.startAnimation(scaleAnimation);
    }

    /**
     * 处理正常的评测结果
     */
    private void handleResult(AISpeechPredResult aiSpeechPredResult, String fileName) {

        // Shared by the lifted-low-score path and the three-error default; stores fileName so
        // onScoreReady can delete this recording if a higher stored score is kept.
        this.fileName = fileName;

        Logger.e("评测音频-fileName:" + fileName);
        Logger.e("6isAnim:" + views.touchBlocked);
        views.touchBlocked = true;
        views.micHintImage.setVisibility(View.VISIBLE);
        views.readPlayButton.setAlpha(1f);
        views.playImage.setAlpha(1f);
        showScore(aiSpeechPredResult);
        Logger.e("评测结束");

    }

    //得分动画结束后：保存成绩并播放对应的提示音
    private void onScoreReady(AISpeechPredResult aiSpeechPredResult) {
        //最终分数
        int s = aiSpeechPredResult.overall;
        views.dismissDialog();
        Logger.e("dismissWaitDialog");
        //恢复页面的滚动
        ListenLookPractiseActivity.skipPlayback = false;
        // Paging is unlocked first, so a zero score, which skips saving, stars and the done check,
        // still frees the page.
        views.viewPager.setPagingEnabled(!ListenLookPractiseActivity.skipPlayback);
        if (s == 0) {
            SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_wrong2);
        } else {
            // Keeps the better recording. A stored score strictly higher than s deletes the new
            // file; otherwise, ties included, the old file is deleted and the new scores replace
            // it. Example: stored 72 and new 72 replaces; stored 80 and new 72 keeps 80.
            if (!TextUtils.isEmpty(scores.get(ListenLookPractiseActivity.currentPage))) {//有成绩的，要对比成绩
                if (Integer.parseInt(scores.get(ListenLookPractiseActivity.currentPage)) > s) {//当前成绩小于已存在的成绩
                    FileUtil.deleteFile(fileName);
                } else {
                    FileUtil.deleteFile(mp3Paths.get(ListenLookPractiseActivity.currentPage));
                    //保存当前的录音及各项分数，删除原来的录音
                    saveResult(aiSpeechPredResult);
                }
            } else {
                //无成绩，直接保存当前录音
                saveResult(aiSpeechPredResult);
            }
            // Tier sounds: below 60 plays wrong, 60-69 great job, 70-79 wonderful, 80-89 super,
            // and 90 or above amazing; a score of 75 plays wonderful.
            if (s < 60) {
                SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_wrong1);
            } else if (s >= 60 && s < 70) {

                SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_great_job);

            } else if (s >= 70 && s < 80) {

                SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_wonderful);

            } else if (s >= 80 && s < 90) {

                SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_super);

            } else if (s < 90) {
                SoundPoolUtils.getInstance().setPraiseSound();
            } else {
                SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_amazing);
            }
            // Stars follow this attempt's score, not the kept one: 61 and above gives "2", and 1
            // to 60 gives "1", so a lifted 60 gets one star.
            if (s > 0) {
                if(s >= 61){
                    stars.set(ListenLookPractiseActivity.currentPage, "2");
                }else{
                    stars.set(ListenLookPractiseActivity.currentPage, "1");
                }
            }
            updateDoneIcon();
        }
    }

    //保存当前句的总分、录音路径及各分项分数
    private void saveResult(AISpeechPredResult aiSpeechPredResult) {
        // All five lists are written at the same index, so they stay aligned per page; the
        // recording path is read from views.scoreData.fileName, not from this object's fileName.
        scores.set(ListenLookPractiseActivity.currentPage, aiSpeechPredResult.overall + "");
        mp3Paths.set(ListenLookPractiseActivity.currentPage, views.scoreData.fileName);
        fluencies.set(ListenLookPractiseActivity.currentPage, aiSpeechPredResult.fluency + "");
        integrities.set(ListenLookPractiseActivity.currentPage, aiSpeechPredResult.integrity + "");
        pronunciations.set(ListenLookPractiseActivity.currentPage, aiSpeechPredResult.pron + "");
        // refreshPlayButton then reads views.scoreData.mp3Paths to enable playback for this page,
        // and the adapter redraws the pages.
        refreshPlayButton();
        views.adapter.notifyDataSetChanged();
    }

    public void refreshPlayButton() {
        // An out-of-range page, such as -1, leaves the button as it is.
        if (ListenLookPractiseActivity.currentPage >= 0 && ListenLookPractiseActivity.currentPage < views.scoreData.mp3Paths.size()) {
            if (TextUtils.isEmpty(views.scoreData.mp3Paths.get(ListenLookPractiseActivity.currentPage))) {//没有播放的地址，要禁用播放按钮
                views.playImage.setEnabled(false);
                views.playImage.setImageResource(R.mipmap.read_play_gray);
            } else {//可以播放了
                views.playImage.setEnabled(true);
                views.playImage.setImageResource(R.drawable.anim_sound_wave);
                // The cast requires anim_sound_wave to be an AnimationDrawable; stop keeps it from
                // animating when it is shown.
                AnimationDrawable drawable = (AnimationDrawable) views.playImage.getDrawable();
                drawable.stop();
            }
        }
    }

    //成绩初始化缓存
    public void loadCache() {
        List<ListenLookPracticeEntity> listenLookPracticeEntityList = views.callback.getCachedPractice(bookDetail.getBid());
        // Every list is rebuilt from scratch on each call, which discards in-memory results.
        scores = new ArrayList<>();
        stars = new ArrayList<>();
        mp3Paths = new ArrayList<>();
        fluencies = new ArrayList<>();
        integrities = new ArrayList<>();
        pronunciations = new ArrayList<>();
        if (listenLookPracticeEntityList != null && listenLookPracticeEntityList.size() != 0) {
            // -1 marks "not found yet". The first page with an empty score sets currentPage to
            // that entity's stored position, and if every page is scored it falls back to 0.
            // Example: scores 80, 75, empty, empty take the third entity's position.
            ListenLookPractiseActivity.currentPage = -1;
            for (int i = 0; i < views.pageCount; i++) {
                Logger.e(listenLookPracticeEntityList.get(i).getScore() + "读取的分数");
                scores.add(listenLookPracticeEntityList.get(i).getScore());
                mp3Paths.add(listenLookPracticeEntityList.get(i).getMp3Path());
                stars.add(listenLookPracticeEntityList.get(i).getStar());
                fluencies.add(listenLookPracticeEntityList.get(i).fluency);
                integrities.add(listenLookPracticeEntityList.get(i).integrity);
                pronunciations.add(listenLookPracticeEntityList.get(i).pronunciation);
                //找到第一个没做的
                if (ListenLookPractiseActivity.currentPage == -1 && TextUtils.isEmpty(scores.get(i))) {
                    ListenLookPractiseActivity.currentPage = listenLookPracticeEntityList.get(i).getCurrentPosition();
                }
            }
            if (ListenLookPractiseActivity.currentPage == -1) {//均做完了
                ListenLookPractiseActivity.currentPage = 0;
            }
            // One cached entity is read per index from 0 to pageCount - 1.
            views.scoreData.updateDoneIcon();
        } else {
            Logger.e("没有缓存----");

            // Without a cache every page starts unscored, with null score, path, fluency and
            // integrity, and with star and pronunciation set to "0"; currentPage is left
            // unchanged.
            for (int i = 0; i < views.pageCount; i++) {
                scores.add(null);
                mp3Paths.add(null);
                stars.add("0");
                fluencies.add(null);
                integrities.add(null);
                pronunciations.add("0");
            }
        }
    }

    public void updateDoneIcon() {
        // Counts pages with a non-empty score. The button is enabled only when all pageCount pages
        // are scored and is never disabled here; with 5 pages and 4 scored it stays as it is.
        int score = 0;
        for (int i = 0; i < views.pageCount; i++) {
            if (!TextUtils.isEmpty(scores.get(i))) {
                score++;
            }
        }
        if (score == views.pageCount) {
            views.doneButton.setEnabled(true);
            views.doneButton.setImageResource(R.mipmap.read_done_l);
        }
    }
}
