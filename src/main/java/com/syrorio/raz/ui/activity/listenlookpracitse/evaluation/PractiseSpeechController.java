/*
 * Runs one page's speech evaluation in the listen-look-practise flow, uploads the recordings and
 * submits the result. toggleEvaluation starts or stops evaluation of the current page's text. A
 * page with no text, or a missing page list, gets fixed scores from finishCurrentItem and the view
 * moves on. For evalType 1, prepareUpload goes through scoreData.mp3Paths one index at a time.
 * convertAndUpload and onConvertResult turn each wav into an mp3 and fill uploadQueue. Then
 * uploadAudio and onUploadResult upload the queue in order, build audioPaths, and end in
 * submitResult. uploadIndex is a cursor shared by both phases and reset to 0 between them; state
 * flags live as statics on ListenLookPractiseActivity.
 */
package com.syrorio.raz.ui.activity.listenlookpracitse.evaluation;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.CustomToast;
import com.syrorio.raz.customview.dialog.LoadingDialog;
import com.syrorio.raz.customview.dialog.VoiceRecorder;
import com.syrorio.raz.interfacer.PlayEndCallBack;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.MyTextUtil;
import com.syrorio.raz.util.SDcardUtils;
import com.syrorio.raz.util.SoundPoolUtils;
import com.syrorio.raz.util.SpeechEvaluation.AISpeechManager;
import com.syrorio.raz.util.StringUtils;
import com.syrorio.raz.util.audio.AudioConverter;
import com.syrorio.raz.util.upload.AudioUploader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PractiseSpeechController {
    private ListenLookPageController pageView;
    private Activity activity;
    /**
     * Page count. The loops read indexes 0 to totalCount-1 of the scoreData lists, so each list
     * needs at least that many entries.
     */
    private int totalCount;
    /**
     * When this is "create", submitResult only finishes the activity.
     */
    private String mode;
    private int pageIndex;
    /**
     * Progress dialog for conversion and upload, created on first prepareUpload. Later steps call
     * its setters without a null check, so prepareUpload must run first.
     */
    public VoiceRecorder.VoiceRecorderTask callback;
    /**
     * Holds the uploaded server paths, separated by commas, with a blank " " for each page that
     * has no audio.
     */
    public StringBuilder audioPaths;
    private int uploadIndex;
    /**
     * Holds one entry per page, in page order: the converted mp3 path, or "" when the page has
     * nothing to upload.
     */
    private ArrayList<String> uploadQueue;

    public int scoreTotal;
    public int fluencyTotal;
    public int pronounceTotal;
    public int integrityTotal;
    /**
     * Times are in seconds, matching endTime, which submitResult sets from
     * currentTimeMillis()/1000.
     */
    public long startTime;
    public long endTime;

    public PractiseSpeechController(int totalCount, Activity activity, ListenLookPageController pageView, String mode, int pageIndex) {
        this.totalCount = totalCount;
        this.activity = activity;
        this.pageView = pageView;
        this.mode = mode;
        this.pageIndex = pageIndex;
    }

    public void submitResult() {
        if (mode.equals("create")) {
            activity.finish();
        } else {
            // Does nothing once the activity is quitting or has ended.
            if (ListenLookPractiseActivity.isQuit || ListenLookPractiseActivity.isEnded) return;
            // The done button is disabled so it cannot be pressed again while this submission is
            // sent.
            if (pageView.doneButton != null) pageView.doneButton.setEnabled(false);

            StringBuilder stringBuilder = new StringBuilder();
            endTime = System.currentTimeMillis() / 1000;
            int status = 1;
            int mType = 1;
            // evalType 0 sends only the duration with status 0 and mType 1; for example startTime
            // 1000 and endTime 1085 give {"duration":85}.
            if (pageView.evalType == 0) {
                long duration = endTime - startTime;
                stringBuilder.append("{\"duration\":");
                stringBuilder.append(duration);
                stringBuilder.append("}");
                status = 0;
            } else {
                // status drops to 0 when the book has quiz items but no positive quiz_duration;
                // otherwise it stays 1.
                if (pageView.bookDetail.quiz.size() > 0 && pageView.bookDetail.quiz_duration <= 0) {
                    status = 0;
                }

                long duration = endTime - startTime;
                int stars = 0;
                scoreTotal = 0;
                // scores and stars are parsed without an empty check, so an empty or non-numeric
                // entry throws NumberFormatException. The three lists below count an empty entry
                // as 0. For example, scores "80","95" give scoreTotal 175.
                for (int i = 0; i < totalCount; i++) {
                    String item = pageView.scoreData.scores.get(i);
                    scoreTotal += Integer.parseInt(item);
                }

                for (int i = 0; i < totalCount; i++) {
                    String item = pageView.scoreData.stars.get(i);
                    stars += Integer.parseInt(item);
                }
                fluencyTotal = 0;
                for (int i = 0; i < totalCount; i++) {
                    String item = pageView.scoreData.fluencies.get(i);
                    if (TextUtils.isEmpty(item)) {
                        fluencyTotal += 0;
                    } else {
                        fluencyTotal += Integer.parseInt(item);
                    }
                }
                pronounceTotal = 0;
                for (int i = 0; i < totalCount; i++) {
                    String item = pageView.scoreData.pronunciations.get(i);
                    if (TextUtils.isEmpty(item)) {
                        pronounceTotal += 0;
                    } else {
                        pronounceTotal += Integer.parseInt(item);
                    }
                }
                integrityTotal = 0;
                for (int i = 0; i < totalCount; i++) {
                    String item = pageView.scoreData.integrities.get(i);
                    if (TextUtils.isEmpty(item)) {
                        integrityTotal += 0;
                    } else {
                        integrityTotal += Integer.parseInt(item);
                    }
                }
                // These strings are written between literal quotes with no escaping, so they must
                // not contain a quote or backslash for the payload to stay valid JSON.
                String accuracyData = StringUtils.getString(pageView.scoreData.scores, ",");
                String pronounceData = StringUtils.getString(pageView.scoreData.pronunciations, ",");
                String fluencyData = StringUtils.getString(pageView.scoreData.fluencies, ",");
                String integrityData = StringUtils.getString(pageView.scoreData.integrities, ",");

                // Produces
                // {"duration":D,"scores":S,"stars":N,"score_data":"…","pronounce":P,"pronounce_data":"…","fluency":F,"fluency_data":"…","integrity":I,"integrity_data":"…","voice_paths":"…"}.
                stringBuilder.append("{\"duration\":");
                stringBuilder.append(String.valueOf(duration));
                stringBuilder.append(",\"scores\":");
                stringBuilder.append(scoreTotal);
                stringBuilder.append(",\"stars\":");
                stringBuilder.append(stars);

                stringBuilder.append(",\"score_data\":\"");
                stringBuilder.append(accuracyData);

                stringBuilder.append("\",\"pronounce\":");
                stringBuilder.append(pronounceTotal);

                stringBuilder.append(",\"pronounce_data\":\"");
                stringBuilder.append(pronounceData);

                stringBuilder.append("\",\"fluency\":");
                stringBuilder.append(fluencyTotal);

                stringBuilder.append(",\"fluency_data\":\"");
                stringBuilder.append(fluencyData);

                stringBuilder.append("\",\"integrity\":");
                stringBuilder.append(integrityTotal);

                stringBuilder.append(",\"integrity_data\":\"");
                stringBuilder.append(integrityData);

                stringBuilder.append("\",\"voice_paths\":\"");
                stringBuilder.append(pageView.actionHandler.audioPaths);
                stringBuilder.append("\"}");
                // mType 2 marks the scored payload, and 1 marks the payload that has only a
                // duration.
                mType = 2;
                Logger.e("stringBuilder:" + stringBuilder.toString());
            }
            pageView.callback.submitPractice(status, "" + pageView.bookDetail.bid, stringBuilder.toString(), mType, pageIndex);
        }
    }

    /**
     * resId is the page the control belongs to, and it acts only when it matches currentPage. The
     * first call starts evaluation and the next one stops it, with skipPlayback as the toggle.
     */
    public void toggleEvaluation(int resId) {
        ListenLookPractiseActivity.lyricStarted = false;
        // Playback and the page view are reset before any branch, so even a no-op call leaves
        // nothing playing.
        pageView.resetData();
        LyricDisplayUtils.getInstance().stop();
        pageView.updatePlayButtons(false);

        // With no page list, the current item is scored with defaults and the view moves on.
        if (pageView.bookPages == null) {
            finishCurrentItem();
            return;
        }

        // If currentPage is past the end of bookPages, nothing more happens.
        if (ListenLookPractiseActivity.currentPage >= pageView.bookPages.size()) {
            return;
        }
        String text = MyTextUtil.getDisplayText(pageView.bookPages.get(ListenLookPractiseActivity.currentPage).page_content);

        if (!TextUtils.isEmpty(text)) {
            if (resId == ListenLookPractiseActivity.currentPage) {
                Logger.e("isPingCeIng:  " + ListenLookPractiseActivity.skipPlayback);
                // skipPlayback true means a recording is running, so this tap stops it and shows
                // the mic hint again.
                if (ListenLookPractiseActivity.skipPlayback) {
                    AISpeechManager.getInstance().stopEvaluating();
                    pageView.micHintImage.setVisibility(View.VISIBLE);
                } else {
                    //播放开始录音的音频
                    SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_beginrecord);

                    ListenLookPractiseActivity.skipPlayback = true;

                    // Paging is turned off while recording, because skipPlayback is now true, so
                    // the user cannot swipe to another page mid-evaluation.
                    pageView.viewPager.setPagingEnabled(!ListenLookPractiseActivity.skipPlayback);
                    pageView.micHintImage.setVisibility(View.INVISIBLE);

                    //添加提示动画
                    final LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(activity).build();
                    loadingDialog.show();

                    //开始评测
                    String recordPath = SDcardUtils.getAudioCache(pageView.bookDetail.bid, pageView.pidPrefix)
                            + "/" + System.currentTimeMillis() + ".wav";
                    // The recording goes to the book's audio cache as "<millis>.wav", and the
                    // results are delivered to scoreData's speechListener.
                    AISpeechManager.getInstance().startEvaluating(text, pageView.scoreData.speechListener, recordPath);

                    // The loading dialog is closed after 500 ms. dismissDialog checks isQuit again
                    // because the activity may quit during that delay.
                    if (!ListenLookPractiseActivity.isQuit)
                        new Handler().postDelayed(() -> dismissDialog(loadingDialog), 500);
                }
            } else {
                Logger.e("不是当前页面不打开讯飞");
            }
        } else {
            Logger.e("语音评测文本：为空");
            finishCurrentItem();
        }
    }

    public void playVoice(ImageView voiceImageView) {
        // Playback is ignored while a recording is in progress.
        if (ListenLookPractiseActivity.skipPlayback) return;
        ListenLookPractiseActivity.lyricStarted = true;
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable voiceDrawable = (AnimationDrawable) voiceImageView.getDrawable();
        voiceDrawable.setOneShot(false);
        // A running animation is stopped first, because start() does not restart an
        // AnimationDrawable that is already running.
        if (voiceDrawable.isRunning()) {
            voiceDrawable.stop();
        }
        voiceDrawable.start();
        LyricDisplayUtils.getInstance().stop();
        // Plays the current page's recording. When it ends, it clears lyricStarted and resets the
        // page, unless the activity has ended.
        LyricDisplayUtils.getInstance().setVoice(activity, pageView.scoreData.mp3Paths.get(ListenLookPractiseActivity.currentPage), new PlayEndCallBack() {
            @Override
            public void onPlayEndCallBack(boolean isExist) {
                if (ListenLookPractiseActivity.isEnded) return;
                ListenLookPractiseActivity.lyricStarted = false;
                pageView.resetData();
            }

            @Override
            public void onPlayStateChange(boolean isPlay) {

            }
        });
    }

    /**
     * This is the second half of the progress bar, 50–100%. An empty path means the page has no
     * audio, so a " ," placeholder is appended and the next entry is tried. For example,
     * totalCount 4 and uploadIndex 2 give (1/4·100·0.5+50) = 62.5, shown as 62%.
     */
    public void uploadAudio(String path) {
        if (TextUtils.isEmpty(path)) {
            uploadIndex++;
            if (uploadIndex < totalCount) {
                audioPaths.append(" ,");
                int progress = (int) ((uploadIndex - 1) * 1d / totalCount * 100 * 0.5 + 50);
                callback.setProgressText(progress + "%");
                callback.setProgress(progress);
                uploadAudio(uploadQueue.get(uploadIndex));
            } else {
                // The last entry gets no trailing comma. The cursor is then reset and the result
                // submitted.
                audioPaths.append(" ");
                uploadIndex = 0;
                submitResult();
            }
        } else {
            // Upload type 2. The result continues the chain in onUploadResult, and byte progress
            // is ignored.
            AudioUploader.getInstance().upload(2, path, (isSuccess, result) -> onUploadResult(path, isSuccess, result), PractiseSpeechController::onUploadProgress);
        }
    }

    private static void onUploadProgress(long uploaded, long total) {

    }

    /**
     * On success, the server path is read from "path", or else from "url", in the JSON response.
     */
    private void onUploadResult(String currentPath, boolean isSuccess, String uploadResult) {
        if (isSuccess) {
            Logger.e("音频上传成功！result:" + uploadResult);
            String finalPath = null;

            try {
                JSONObject root = new JSONObject(uploadResult);

                String pathName;
                if (root.has("path")) {
                    pathName = "path";
                    finalPath = root.getString(pathName);
                } else if (root.has("url")) {
                    pathName = "url";
                    finalPath = root.getString(pathName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The local file is renamed to the server's file name in its own directory. For
            // example, a local cache/123.mp3 with a server value a/b/xyz.mp3 becomes
            // cache/xyz.mp3. If the local file is missing, nothing is renamed.
            File localFile = new File(finalPath);

            File file = new File(currentPath);
            File finalFile = new File(file.getParent(), localFile.getName());

            if (file.exists()) {
                boolean result = file.renameTo(finalFile);
                Logger.e("renameTo-------" + file.getName() + "------" + result);
            }
            uploadIndex++;
            if (uploadIndex < totalCount) {
                // Each entry except the last is followed by a comma. With two pages where the
                // first has no audio, the result is " ,p2".
                audioPaths.append(finalPath).append(",");
                int progress = (int) ((uploadIndex - 1) * 1d / totalCount * 100 * 0.5 + 50);
                callback.setProgressText(progress + "%");
                callback.setProgress(progress);
                uploadAudio(uploadQueue.get(uploadIndex));
            } else {
                audioPaths.append(finalPath);
                uploadIndex = 0;
                submitResult();
            }
        } else {
            // On any failure, the collected paths are discarded, the cursor is reset, an error is
            // shown and the dialog is closed, and nothing is submitted.
            audioPaths.delete(0, audioPaths.length());
            uploadIndex = 0;
            Logger.e("音频上传失败！");
            CustomToast.showError(activity, R.string.upload_fail);
            if (callback != null) {
                callback.dismiss();
            }
        }
    }

    private void postUploadResult(boolean isSuccess, String path) {
        // The converter's callback is moved onto the UI thread before onConvertResult touches the
        // dialog.
        activity.runOnUiThread(() -> onConvertResult(isSuccess, path));
    }

    /**
     * Marks a page that has no evaluable text. Its four score lists are set to "95" at
     * currentPage, so each list must already hold that index. stars and mp3Paths are appended to
     * instead.
     */
    private void finishCurrentItem() {
        pageView.scoreData.scores.set(ListenLookPractiseActivity.currentPage, "95");
        pageView.scoreData.integrities.set(ListenLookPractiseActivity.currentPage, "95");
        pageView.scoreData.fluencies.set(ListenLookPractiseActivity.currentPage, "95");
        pageView.scoreData.pronunciations.set(ListenLookPractiseActivity.currentPage, "95");
        pageView.scoreData.mp3Paths.add(null);//录音文件
        pageView.scoreData.stars.add("1");

        pageView.adapter.notifyDataSetChanged();
        pageView.scoreData.updateDoneIcon();
        ListenLookPractiseActivity.skipPlayback = false;
        int nextResId = ListenLookPractiseActivity.currentPage + 1;
        // On the last page, playback stops and the buttons refresh, but the view stays on that
        // page.
        if (totalCount <= nextResId) {
            LyricDisplayUtils.getInstance().stop();
            pageView.updatePlayButtons(false);
            pageView.scoreData.refreshPlayButton();
            return;
        }
        // Moves currentPage, the page controller and the view pager to the next page, so the next
        // evaluation targets it.
        if (ListenLookPractiseActivity.currentPage != nextResId) {
            LyricDisplayUtils.getInstance().stop();
            pageView.updatePlayButtons(false);
            ListenLookPractiseActivity.currentPage = nextResId;
            pageView.scoreData.refreshPlayButton();
            pageView.setCurrentPage(nextResId);
            pageView.viewPager.setCurrentItem(nextResId);
        }
    }

    /**
     * This is the first half of the progress bar, 0–50%. For example, totalCount 4 and uploadIndex
     * 3 give (2/4·100·0.5) = 25%. When every page has been converted, the upload phase starts. A
     * failure only closes the dialog, and prepareUpload resets the state on the next attempt.
     */
    private void onConvertResult(boolean isSuccess, String mp3Path) {
        if (isSuccess) {
            uploadIndex++;
            uploadQueue.add(mp3Path);
            if (uploadIndex < totalCount) {
                int progress = (int) ((uploadIndex - 1) * 1d / totalCount * 100 * 0.5);
                callback.setProgressText(progress + "%");
                callback.setProgress(progress);
                convertAndUpload(pageView.scoreData.mp3Paths.get(uploadIndex));
            } else {
                startUpload();
            }
        } else {
            if (callback != null) {
                callback.dismiss();
            }
        }
    }

    /**
     * Moves the shared cursor from the conversion phase back to the start for uploading.
     * uploadQueue holds totalCount entries at this point.
     */
    private void startUpload() {
        uploadIndex = 0;
        uploadAudio(uploadQueue.get(uploadIndex));
    }

    private static void dismissDialog(LoadingDialog loadingDialog) {
        if (!ListenLookPractiseActivity.isQuit) {
            loadingDialog.dismiss();
        }
    }

    public void prepareUpload() {
        // Any running evaluation and playback are stopped before anything is sent.
        if (ListenLookPractiseActivity.skipPlayback) {
            AISpeechManager.getInstance().stopEvaluating();
            ListenLookPractiseActivity.skipPlayback = false;
        }
        if (LyricDisplayUtils.getInstance().isPlaying()) {
            LyricDisplayUtils.getInstance().stop();
        }
        // Only evalType 1 uploads recordings. Every other value goes straight to submitResult.
        if (pageView.evalType == 1) {
            // The dialog object is reused across attempts, and init() prepares it again each time.
            if (callback == null) callback = new VoiceRecorder.VoiceRecorderTask(activity);
            callback.init();
            callback.show();
            audioPaths = new StringBuilder();
            uploadQueue = new ArrayList<>();
            uploadIndex = 0;
            convertAndUpload(pageView.scoreData.mp3Paths.get(uploadIndex));
        } else {
            submitResult();
        }
    }

    /**
     * An empty path or a missing file adds a "" placeholder and moves to the next page. An
     * existing file is converted to an mp3 beside it ("x.wav" becomes "x.mp3"), and the result
     * goes to postUploadResult.
     */
    public void convertAndUpload(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            uploadIndex++;
            uploadQueue.add("");
            if (uploadIndex < totalCount) {
                int progress = (int) ((uploadIndex - 1) * 1d / totalCount * 100 * 0.5);
                callback.setProgressText(progress + "%");
                callback.setProgress(progress);
                convertAndUpload(pageView.scoreData.mp3Paths.get(uploadIndex));
                return;
            }
        } else {
            File file = new File(sourcePath);
            if (file.exists()) {
                String outputPath = sourcePath.replace(".wav", ".mp3");
                AudioConverter.getInstance().convert(sourcePath, outputPath, (isSuccess, finalPath) -> postUploadResult(isSuccess, finalPath));
                return;
            } else {
                uploadIndex++;
                uploadQueue.add("");
                if (uploadIndex < totalCount) {
                    int progress = (int) ((uploadIndex - 1) * 1d / totalCount * 100 * 0.5);
                    callback.setProgressText(progress + "%");
                    callback.setProgress(progress);
                    convertAndUpload(pageView.scoreData.mp3Paths.get(uploadIndex));
                    return;
                }
            }
        }
        // This is reached only when the last page was skipped as empty or missing, and it starts
        // the upload phase.
        startUpload();
    }
}
