/*
 * Drives the page-turning, playback and scoring views of a listen-and-look practice screen for one
 * book. When a book detail is given, the constructor creates a SpeechPracticePresenter that holds
 * per-page scores and a PractiseSpeechController that records and plays voice, then binds the
 * shared views. The screen then calls showScoreView or hideScoreView, initPlayControls and the
 * listener setters to pick the mode. Page state is shared through static fields on
 * ListenLookPractiseActivity (currentPage, isQuit, skipPlayback), which the pager listener,
 * thumbnail clicks and delayed handlers read and write. On exit, finishEvaluation saves or reloads
 * scores and then tears down lyric playback, speech evaluation and the page list.
 */
package com.syrorio.raz.ui.activity.listenlookpracitse.evaluation;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.syrorio.raz.R;
import com.syrorio.raz.customview.CustomBookViewPager;
import com.syrorio.raz.customview.NoPeriodViewPager;
import com.syrorio.raz.customview.dialog.EvaluateDialog;
import com.syrorio.raz.db.ListenLookPracticeEntity;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.BookPagesEntity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.ui.adapter.PageAdapter;
import com.syrorio.raz.ui.presenter.ListenLookPractisePresenter;
import com.syrorio.raz.util.FontsUtils;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.MessageToast;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.SpeechEvaluation.AISpeechManager;
import com.syrorio.raz.util.event.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click and the long-click listener for the views it binds, and tells them
 * apart by view id.
 */
public class ListenLookPageController implements View.OnClickListener, View.OnLongClickListener {
    public BookDetailEntity bookDetail;
    private Activity activity;
    public int pageCount;
    public String pidPrefix;
    public String type;
    /**
     * Zero means pages only get a number label and nothing is saved; any other value turns on
     * scoring, score caching and cancelling evaluation on release.
     */
    public int evalType;
    private EvaluateDialog dialog;
    public PageAdapter adapter;
    public ImageView micImage, micHintImage, playImage, readPlayButton, doneButton, coverImage, lookPlayButton, translateButton;
    public CustomBookViewPager viewPager;
    /**
     * When true, saveScores reloads the practice through the callback instead of caching the local
     * scores.
     */
    public boolean submitted;
    public TextView scoreRemindText;
    public TextView translateView, pageNumberText;
    /**
     * Flips on each translate tap that finds a non-empty translation; it decides whether the next
     * tap hides or shows the overlay.
     */
    public boolean translateShown;
    public View rootView, remindView;
    public SpeechPracticePresenter scoreData;
    public ListenLookPractisePresenter callback;
    public PractiseSpeechController actionHandler;
    public View endContainer;
    public List<BookPagesEntity> bookPages;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;


    /**
     * While true, touches on the remind view are consumed and do not reach the views beneath it.
     */
    public boolean touchBlocked;

    public ListenLookPageController(Activity context, BookDetailEntity bookDetail, String pidPrefix, int pageCount,
                                    CustomBookViewPager viewPager, ListenLookPractisePresenter callback,
                                    String type, int mode, int evalType) {
        this.bookDetail = bookDetail;
        this.activity = context;
        this.pageCount = pageCount;
        this.viewPager = viewPager;
        this.pidPrefix = pidPrefix;
        this.callback = callback;
        this.type = type;
        // The field takes the mode argument, while the evalType argument goes only to
        // PractiseSpeechController.
        this.evalType = mode;

        // The presenter, the controller and the views are created only when a book detail is
        // present; initPlayControls checks the same condition and does nothing without it.
        if (bookDetail != null) {
            bookPages = bookDetail.bookpages;
            scoreData = new SpeechPracticePresenter(context, bookDetail, this);
            actionHandler = new PractiseSpeechController(pageCount, context, this, type, evalType);
            initViews();
        }
    }

    /**
     * Does nothing while the activity's skipPlayback flag is set, or when the tapped thumbnail is
     * already the current page. Otherwise it moves the pager, records the new shared page index
     * and updates the strip. Half a second later it stops the lyric display, unless the screen is
     * quitting.
     */
    private void onAdapterItemClick(PageAdapter.IndexViewHolder holder) {
        if (ListenLookPractiseActivity.skipPlayback) return;
        final int pos = holder.getAdapterPosition();
        if (ListenLookPractiseActivity.currentPage != pos) {
            viewPager.setCurrentItem(pos);
            ListenLookPractiseActivity.currentPage = pos;
            scoreData.refreshPlayButton();
            setCurrentPage(pos);
            if (!ListenLookPractiseActivity.isQuit) {
                new Handler().postDelayed(() -> stopLyric(), 500);
            }
        }
    }

    // Consumes touches on the remind view while blocked
    private boolean onRemindTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the view under the remind overlay never sees it
        // while blocked.
        return touchBlocked;
    }

    /**
     * Page-change path for scored modes: it refreshes the play button and the strip at once, then
     * stops lyrics 500 ms later if the screen is still open.
     */
    private void onPageChanged(int position) {
        scoreData.refreshPlayButton();
        setCurrentPage(position);
        if (!ListenLookPractiseActivity.isQuit) {
            new Handler().postDelayed(() -> pauseRecordingIfActive(), 500);
        }
    }

    /**
     * Page-change path for mode 0. Position 2 with pageCount 10 shows "3/10". After 500 ms,
     * resumePage runs for the same position.
     */
    private void updatePageNumber(int position) {
        pageNumberText.setText(position + 1 + "/" + pageCount);
        new Handler().postDelayed(() -> resumePage(position), 500);
    }

    /**
     * prevPosition is the page selected 500 ms earlier; setPageIfCurrent skips moving the pager if
     * the user has since gone to another page.
     */
    private void resumePage(int prevPosition) {
        ((ListenLookPractiseActivity) activity).stopLyric();
        setPageIfCurrent(prevPosition);
    }

    /**
     * Reveals the portrait mic block and binds its icons and play buttons; bindLandscapeMic fills
     * the same fields from the landscape layout, so only one set is wired at a time.
     */
    private void bindPortraitMic() {
        View mic = activity.findViewById(R.id.includeMicPortrait);
        mic.setVisibility(View.VISIBLE);
        micImage = (ImageView) mic.findViewById(R.id.imagMic);
        micHintImage = (ImageView) mic.findViewById(R.id.imgMicShowOrHint);
        playImage = (ImageView) activity.findViewById(R.id.imgPlay2);
        readPlayButton = (ImageView) activity.findViewById(R.id.imgReadPlayPort);
    }

    private void bindLandscapeMic() {
        View mic = activity.findViewById(R.id.includeMicLand);
        mic.setVisibility(View.VISIBLE);
        micImage = (ImageView) mic.findViewById(R.id.imagMic);
        micHintImage = (ImageView) mic.findViewById(R.id.imgMicShowOrHint);
        playImage = (ImageView) activity.findViewById(R.id.imgPlay1);
        readPlayButton = (ImageView) activity.findViewById(R.id.imgReadPlayLand);
    }


    /**
     * Asks the activity to stop lyric playback, but only while the screen is not quitting, because
     * it runs from a delayed handler.
     */
    private void pauseRecordingIfActive() {
        if (!ListenLookPractiseActivity.isQuit) {
            ((ListenLookPractiseActivity) activity).stopLyric();
        }
    }

    /**
     * Stops the lyric singleton directly rather than through the activity, and resets both play
     * buttons to the play icon.
     */
    private void stopLyric() {
        if (!ListenLookPractiseActivity.isQuit) {
            LyricDisplayUtils.getInstance().stop();
            updatePlayButtons(false);
        }
    }


    /**
     * Builds the horizontal thumbnail strip, which snaps the chosen item to the centre. Its
     * adapter shows scoreData.scores, so the presenter must exist before this runs.
     */
    public void initRecyclerView() {
        recyclerView = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        adapter = new PageAdapter(scoreData.scores,0);
        layoutManager = new SnappyLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager manager = (com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager) layoutManager;
        manager.setSnapType(SnapType.CENTER);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setCurrentPage(int position) {
        // Each page starts with fresh low-score counters, so low scores from earlier pages do not
        // add up.
        scoreData.lowScoreCount = 0;
        scoreData.lowScore = 0;
        // The label updates for any position, but the strip only scrolls and highlights when 0 <=
        // position < pageCount. notifyDataSetChanged redraws every item so the old highlight
        // clears.
        pageNumberText.setText(position + 1 + "/" + pageCount);
        if (position < pageCount && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Either button may not be bound yet, for example before initPlayControls, hence the null
     * checks. The pause icon shows while playing and the play icon otherwise.
     */
    public void updatePlayButtons(boolean play) {
        if (lookPlayButton != null) lookPlayButton.setImageResource(play ? R.mipmap.read_pause : R.mipmap.read_play_l);
        if (readPlayButton != null) readPlayButton.setImageResource(play ? R.mipmap.read_pause : R.mipmap.read_play_l);
    }

    /**
     * The root starts hidden behind the cover image, and the page label starts at the first page,
     * for example "1/12" for a 12-page book.
     */
    public void initViews() {
        activity.findViewById(R.id.imgBack).setOnClickListener(this);
        doneButton = (ImageView) activity.findViewById(R.id.imgDone);
        rootView = activity.findViewById(R.id.rRoot);
        rootView.setVisibility(View.GONE);
        coverImage = (ImageView) activity.findViewById(R.id.imgCover);
        coverImage.setVisibility(View.VISIBLE);
        pageNumberText = (TextView) activity.findViewById(R.id.textPageNumber);
        pageNumberText.setTypeface(FontsUtils.setFontsChild(1));
        pageNumberText.setText(TextUtils.concat("1/"+ String.valueOf(pageCount)));
        lookPlayButton = (ImageView) activity.findViewById(R.id.imgLookPlay);
        translateButton = (ImageView) activity.findViewById(R.id.imgTranslate);
        translateView = (TextView) activity.findViewById(R.id.translateCover);
        translateView.setMovementMethod(ScrollingMovementMethod.getInstance());
        endContainer = activity.findViewById(R.id.containEnd);
    }

    /**
     * Guards delayed pager moves so a stale page is not re-selected after the user has moved on.
     */
    public void setPageIfCurrent(int page) {
        if (ListenLookPractiseActivity.currentPage == page) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * The remind views must be looked up first, because remindView is used straight after. The
     * done button starts disabled. Cached scores are loaded before the strip's adapter is built
     * over scoreData.scores. setItemClickListener needs the adapter created here.
     */
    public void showScoreView() {
        scoreScoreRemindTextInit();
        remindView.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setEnabled(false);
        scoreData.loadCache();
        doneButton.setOnClickListener(this);
        lookPlayButton.setVisibility(View.GONE);
        translateButton.setVisibility(View.GONE);
        activity.findViewById(R.id.includeMulScore).setVisibility(View.VISIBLE);
        initRecyclerView();
        remindView.setOnTouchListener((v, event) -> onRemindTouch(v, event));
    }

    private void scoreScoreRemindTextInit() {
        scoreRemindText = (TextView) activity.findViewById(R.id.textScoreRemind);
        remindView = activity.findViewById(R.id.rRemind);
    }
    /**
     * Non-scored layout: shows look-play and hides the score block, and hides translate for the
     * "create" type.
     */
    public void hideScoreView() {
        lookPlayButton.setVisibility(View.VISIBLE);
        if (type.equals("create")) translateButton.setVisibility(View.GONE);
        activity.findViewById(R.id.includeMulScore).setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        lookPlayButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
    }

    /**
     * Orientation 1 binds the portrait controls and any other value binds the landscape ones.
     * Listeners are attached only after binding, since the fields are null before.
     */
    public void initPlayControls() {
        BookDetailEntity detail = bookDetail;
        if (detail == null) return;
        if (detail.orientation == 1) {
            bindPortraitMic();
        } else {
            bindLandscapeMic();
        }
        readPlayButton.setOnClickListener(this);
        playImage.setOnClickListener(this);
        micHintImage.setOnLongClickListener(this);
        scoreData.refreshPlayButton();
        updatePlayButtons(false);
    }

    public void dismissDialog() {
        if (dialog != null) dialog.close();
    }

    /**
     * Needs the adapter built by initRecyclerView, so it must run after showScoreView.
     */
    public void setItemClickListener() {
        adapter.setClickListener(holder -> onAdapterItemClick(holder));
    }

    public void setPageChangeListener() {
        viewPager.setOnPageChangeListener(new NoPeriodViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement marks the lyric display as destroyed.
                if (!LyricDisplayUtils.getInstance().isDestroy()) {
                    LyricDisplayUtils.getInstance().setDestroy(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The shared index is set before branching, so the delayed checks in resumePage
                // and setPageIfCurrent compare against the newly selected page.
                ListenLookPractiseActivity.currentPage = position;
                if (LyricDisplayUtils.getInstance().isPlaying()) {
                    ((ListenLookPractiseActivity) activity).stopLyric();
                }
                // Mode 0 only updates the page label and re-asserts the page later; other modes
                // also refresh scoring state.
                if (evalType == 0) {
                    updatePageNumber(position);
                } else {
                    onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void resetData() {
        scoreData.refreshPlayButton();
    }

    /**
     * isQuit is set first so that pending delayed tasks which check it, such as stopLyric and
     * pauseRecordingIfActive, become no-ops.
     */
    public void release() {
        ListenLookPractiseActivity.isQuit = true;
        LyricDisplayUtils.getInstance().stop();
        LyricDisplayUtils.getInstance().setDestroy(true);
        if (evalType != 0) AISpeechManager.getInstance().cancelEvaluating();
        if (bookPages != null) {
            bookPages.clear();
            bookPages = null;
        }
        dismissDialog();
    }

    /**
     * Does nothing in mode 0. If scores were submitted, the practice is reloaded. Otherwise it
     * builds one entity per page, with the pid parsed from the prefix joined to the book id;
     * prefix "7" and id "305" give 7305. The score is copied for every index, and the other lists
     * only when they are non-empty, so each list used must hold pageCount entries.
     */
    public void saveScores() {
        if (evalType == 0) return;
        if (submitted) {
            callback.loadPractice(bookDetail.getBid());
        } else {
            List<ListenLookPracticeEntity> toCache = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                ListenLookPracticeEntity entity = new ListenLookPracticeEntity();
                entity.setPid(Long.parseLong(pidPrefix + bookDetail.getBid()));
                entity.setCurrentPosition(i);
                if (scoreData.scores != null && scoreData.scores.size() > 0) {
                    Logger.e(scoreData.scores.get(i) + "--存储");
                }
                entity.setScore(scoreData.scores.get(i));
                if (scoreData.mp3Paths != null && scoreData.mp3Paths.size() > 0) entity.setMp3Path(scoreData.mp3Paths.get(i));
                if (scoreData.stars != null && scoreData.stars.size() > 0) entity.setStar(scoreData.stars.get(i));
                if (scoreData.fluencies != null && scoreData.fluencies.size() > 0) entity.fluency = scoreData.fluencies.get(i);
                if (scoreData.integrities != null && scoreData.integrities.size() > 0) entity.integrity = scoreData.integrities.get(i);
                if (scoreData.pronunciations != null && scoreData.pronunciations.size() > 0) entity.pronunciation = scoreData.pronunciations.get(i);
                toCache.add(entity);
            }
            callback.cachePractice(toCache, bookDetail.getBid());
        }
    }

    /**
     * Scores are saved before release clears playback state; evaluation is then cancelled whatever
     * the evalType.
     */
    public void finishEvaluation() {
        saveScores();
        release();
        AISpeechManager.getInstance().cancelEvaluating();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReadPlayPort:
            case R.id.imgReadPlayLand:
                ((ListenLookPractiseActivity) activity).togglePlayPause();
                break;
            case R.id.imgPlay1:
            case R.id.imgPlay2:
                // Stops the lyric first so the recorded voice does not play over it.
                if (LyricDisplayUtils.getInstance().isPlaying()) {
                    ((ListenLookPractiseActivity) activity).stopLyric();
                }
                actionHandler.playVoice((ImageView) v);
                break;
            case R.id.imgLookPlay:
                ((ListenLookPractiseActivity) activity).togglePlayPause();
                break;
            case R.id.imgTranslate:
                // Reads the translation for the shared current page; if it is empty, a toast shows
                // and the overlay state is left as it was.
                String text = bookPages.get(ListenLookPractiseActivity.currentPage).translation;
                if (TextUtils.isEmpty(text)) {
                    MessageToast.showToastNormal("当前内容没有翻译");
                    return;
                }
                // Hiding brings back the look-play button; showing first toggles playback through
                // the activity, then puts the text over the page.
                if (translateShown) {
                    translateView.setVisibility(View.GONE);
                    lookPlayButton.setVisibility(View.VISIBLE);
                    translateButton.setImageResource(R.mipmap.read_translate_cn);
                } else {
                    ((ListenLookPractiseActivity) activity).togglePlayPause();
                    lookPlayButton.setVisibility(View.INVISIBLE);
                    translateView.setText(text);
                    translateView.setVisibility(View.VISIBLE);
                    translateButton.setImageResource(R.mipmap.read_translate_en);
                }
                translateShown = !translateShown;
                break;
            case R.id.imgBack:
                callback.stopPlayback();
                break;
            case R.id.imgDone:
                actionHandler.prepareUpload();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press shows a toast asking for a single tap, but still posts a StatusBean for the
        // current page and toggles evaluation. Returning true consumes the press, so no click
        // follows.
        if (v.getId() == R.id.imgMicShowOrHint) {
            MessageToast.showMidToastNormal("别长按，点一下开始录音");
             RxBus.getDefault().post(new StatusBean(ListenLookPractiseActivity.currentPage, true));
             actionHandler.toggleEvaluation(ListenLookPractiseActivity.currentPage);
        }
        return true;
    }
}
