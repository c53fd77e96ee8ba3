/*
 * Drives the listen-and-look practice screen. It plays each page's cached mp3 with its lyric
 * display, and uses playback-end callbacks to decide whether to turn the page, hand the page back
 * for repeat, or show the book end. It also submits and uploads practice results through the book
 * API. RxBus events for seeking, page turns and uploads are subscribed in attachView, so
 * detachView cancels them together with pending requests. Playback decisions read static flags and
 * the page list on ListenLookPractiseActivity. Practice entries are cached, read and cleared in
 * the local store under an integer key.
 */
package com.syrorio.raz.ui.presenter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.db.ListenLookPracticeEntity;
import com.syrorio.raz.entity.EventBookResultEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.interfacer.PlayEndCallBack;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.ui.view.ListenLookPractiseView;
import com.syrorio.raz.util.FileUtil;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.SDcardUtils;
import com.syrorio.raz.util.event.IndexBean;
import com.syrorio.raz.util.event.StatusBean;
import com.syrorio.raz.util.event.UploadRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ListenLookPractisePresenter extends BasePresenter<ListenLookPractiseView> {

    BookApi bookApi;

    LocalStore practiceApi;

    /**
     * Clears the stored listen-and-look entries for the given key and loads nothing itself.
     */
    public void loadPractice(int second) {
        practiceApi.clearListenLook(second);
    }

    public void playVoice(int position,String path){
        // Pages are counted from zero but files from one. For example, position 0 with path abc
        // gives the cache path for /bookReading followed by /abc/mp3/p1.mp3.
        final String filePath = SDcardUtils.getCachePath("/bookReading") + "/" + path + "/mp3/p" + (position+1) + ".mp3";
        // When the file is missing, the lyric is stopped up front, but playback is still requested
        // for the same path.
        if(!ListenLookPractiseActivity.isQuit&&!FileUtil.isExists(filePath)){
            view.stopLyric();
        }
        LyricDisplayUtils.getInstance().setVoice(SnowlandInitializer.getInstance().getApplication(), filePath, new PlayEndCallBack() {
            @Override
            public void onPlayEndCallBack(boolean isComplete) {
                // isEnded takes priority over everything else, so no page turn or book end fires
                // once the activity is marked ended.
                if(ListenLookPractiseActivity.isEnded){
                    return;
                }
                if(isComplete && !ListenLookPractiseActivity.isQuit){
                    view.stopLyric();
                    // With 5 pages, position 4 is the last page and shows the book end; position 2
                    // instead requests page 3.
                    if(ListenLookPractiseActivity.bookPages.size()-1==position){
                        view.showBookEnd();
                    }else {
                        view.onPageTurnRequest(position+1);
                    }
                }
            }

            @Override
            public void onPlayStateChange(boolean isPlaying) {
                // Null-checked, like the end callback, since this can run after the view is
                // detached.
                if (view != null) view.onPlayStateChange2(isPlaying);
            }
        });
    }
    /**
     * Uses the same file path and guards as playVoice. When the page finishes, though, its own
     * position is handed back to delayedPostAudio instead of moving to the next page.
     */
    public void playVoiceAndRepeat(int position,String path){
        final String filePath = SDcardUtils.getCachePath("/bookReading") + "/" + path + "/mp3/p" + (position+1) + ".mp3";
        if(!ListenLookPractiseActivity.isQuit&&!FileUtil.isExists(filePath)){
            view.stopLyric();
        }
        LyricDisplayUtils.getInstance().setVoice(SnowlandInitializer.getInstance().getApplication(), filePath, new PlayEndCallBack() {
            @Override
            public void onPlayEndCallBack(boolean isComplete) {
                if(ListenLookPractiseActivity.isEnded){
                    return;
                }
                if(isComplete && view != null){
                    view.stopLyric();
                    view.delayedPostAudio(position);
                }
            }

            @Override
            public void onPlayStateChange(boolean isPlaying) {
                if (view != null) view.onPlayStateChange2(isPlaying);
            }
        });
    }

    /**
     * Adds three bus subscriptions, each kept in disposables so they end on detachView. attachView
     * already calls this, so calling it again registers a second set of handlers.
     */
    public void subscribeEvents() {
        disposables.add(RxBus.getDefault().toObserverable(StatusBean.class)
                .subscribe(statusBean -> handlePlaybackEvent(statusBean)));
        disposables.add(RxBus.getDefault().toObserverable(IndexBean.class)
                .subscribe(indexBean -> handlePageChangeEvent(indexBean)));
        disposables.add(RxBus.getDefault().toObserverable(UploadRequest.class)
                .subscribe(uploadRequest -> onPracticeRequest(uploadRequest)));
    }

    private void handlePlaybackEvent(StatusBean statusBean) throws Exception {
        if (view != null && statusBean != null) {
            // Only a failed status triggers a seek, and its code is used as the seek target.
            if (!statusBean.success) {
                view.seekTo(statusBean.code);
            }
        }
    }

    private void onPracticeRequest(UploadRequest uploadRequest) throws Exception {
        requestPractice(uploadRequest);
    }

    private void handlePageChangeEvent(IndexBean indexBean) throws Exception {
        if (view != null && indexBean != null) {
            view.onPageTurnRequest(indexBean.index);
        }
    }

    /**
     * Both the result and the failure end in onSubmitResult, so the view handles a submit in one
     * place.
     */
    public void submitPractice(int id,String type,String newStatus,int position,int mode) {
        disposables.add(bookApi.submitEventResultForStatus(id,type,newStatus,position,mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleEventBookResult(resultEntity), throwable -> handleLoadError(throwable)));
    }

    private void handleEventBookResult(ResultEntity resultEntity) throws Exception {
        view.onSubmitResult(resultEntity.code,(EventBookResultEntity) resultEntity.data);
        Logger.e(resultEntity.toString());
    }

    /**
     * Uploads the file at the request's path with a fixed tag string. The same request object goes
     * into both handlers so the view can match the outcome to it.
     */
    public void requestPractice(UploadRequest uploadRequest) {
        disposables.add(bookApi.uploadTaskStatus(uploadRequest.path, "talraz")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handlePracticeResult(uploadRequest, result), throwable -> handlePracticeError(uploadRequest, throwable)));
    }

    private void handleLoadError(Throwable throwable) throws Exception {
        // Failure is reported to the view with code 1002 and no data, not as an exception.
        view.onSubmitResult(1002, null);
        Logger.e(throwable.getMessage());
    }

    private void handlePracticeResult(UploadRequest uploadRequest, ResultEntity result) throws Exception {
        if (result != null) {
            view.reportResult(result, uploadRequest);
        }
    }

    private void handlePracticeError(UploadRequest uploadRequest, Throwable throwable) throws Exception {
        view.showToastError(throwable.getMessage());
        // Builds an empty result with code -1, so failures reach the view through the same
        // reportResult call as successes.
        ResultEntity result = new ResultEntity<>();
        result.code = -1;
        view.reportResult(result, uploadRequest);
    }

    public void cachePractice(List<ListenLookPracticeEntity> listenLookPracticeEntityList,int second) {
        practiceApi.saveListenLook(listenLookPracticeEntityList,second);
    }

    //显示翻译字幕
    public void showSubtitles(List<String> lyricList,List<String>translateContentList,String path,int position, final TextView tvLyric,final int mode,boolean isPause){
        final String filePath = SDcardUtils.getCachePath("/bookReading") + "/" + path + "/mp3/p" +  (position+1) + ".mp3";
        // This if guards only the one statement below it: when isPause is true, nothing is played
        // and no callback is registered.
        if(!isPause)
        LyricDisplayUtils.getInstance().setContent(SnowlandInitializer.getInstance().getApplication(),tvLyric,filePath, lyricList,translateContentList, new PlayEndCallBack() {
            @Override
            public void onPlayEndCallBack(boolean isComplete) {
                if(ListenLookPractiseActivity.isEnded || view==null){
                    return;
                }
                // Mode 0 turns the page after a delay argument of 1000 and shows the book end on
                // the last page. Any other mode waits 300 before the delayed page change, never
                // shows the book end, and returns early if the activity is quitting.
                if(mode == 0) {
                    if(!isComplete) return;
                    view.stopLyric();
                    if (ListenLookPractiseActivity.bookPages.size() - 1 == position) {
                        Logger.e("纯图片9");
                        view.showBookEnd();
                        return;
                    } else {
                        Logger.e("自动翻页了");
                        if (view == null) return;
                        view.onPageChangeDelayed(position,1000);
                    }
                }else{
                    if(!isComplete || ListenLookPractiseActivity.isQuit || view == null) return;
                    view.stopLyric();
                    view.onPageChangeDelayed(position,300);
                }
            }

            @Override
            public void onPlayStateChange(boolean isPlaying) {
                if (view != null) view.onPlayStateChange2(isPlaying);
            }
        });
    }


    public List<ListenLookPracticeEntity> getCachedPractice(int second) {
        return practiceApi.getListenLook(second);
    }

    /**
     * Stopping playback is left entirely to the view's exit handling.
     */
    public void stopPlayback(){
        view.onExitRequest();
    }

    @Override
    public void detachView() {
        super.detachView();

    }



    /***
     * 绑定presenter和activity
     *
     * @param view
     */

    @Override
    public void attachView(@NonNull ListenLookPractiseView view) {
        // The event subscriptions need the container that super.attachView creates, so they must
        // be registered after it.
        super.attachView(view);
        subscribeEvents();
    }
}
