/*
 * Runs a picture-book reading screen in one of two modes, chosen by the "type" extra. Mode 0 plays
 * each page's narration with synced subtitles and turns pages by itself; any other value runs a
 * per-page read-aloud exercise with a speech engine and scores. Startup reads the book from the
 * intent, builds the pager and page controller, shows the cover and plays the cover audio; swiping
 * the cover or the audio becoming ready then reveals the pages. startEvaluation picks what the
 * current page plays, and playback callbacks post RxBus events to move to the next page. After the
 * last page comes the end cover, an end sound and a result submission, which returns through
 * onSubmitResult to set the activity result and finish.
 */
package com.syrorio.raz.ui.activity.listenlookpracitse;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.customview.CustomBookViewPager;
import com.syrorio.raz.customview.dialog.ConfirmDialog;
import com.syrorio.raz.customview.dialog.ConfirmDialog2;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.BookPagesEntity;
import com.syrorio.raz.entity.EventBookResultEntity;
import com.syrorio.raz.entity.Sampler;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.interfacer.PlayEndCallBack;
import com.syrorio.raz.ui.activity.BaseActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.evaluation.ListenLookPageController;
import com.syrorio.raz.ui.adapter.PractiseAdapter;
import com.syrorio.raz.ui.view.ListenLookPractiseView;
import com.syrorio.raz.ui.presenter.ListenLookPractisePresenter;
import com.syrorio.raz.util.BlueFilterUtil;
import com.syrorio.raz.util.FileUtil;
import com.syrorio.raz.util.ImageUtil;
import com.syrorio.raz.util.JsonUtils;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.MediaManager;
import com.syrorio.raz.util.MessageToast;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.SDcardUtils;
import com.syrorio.raz.util.ScreenUtil;
import com.syrorio.raz.util.SpeechEvaluation.AISpeechManager;
import com.syrorio.raz.util.WeakRefHandler;
import com.syrorio.raz.util.upload.AudioUploader;
import com.syrorio.raz.util.event.BookTask;
import com.syrorio.raz.util.event.IndexBean;
import com.syrorio.raz.util.event.IntBean;
import com.syrorio.raz.util.event.StatusBean;
import com.syrorio.raz.util.event.UploadRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 听看练页面，type 为 0 时是听看练，否则是课前习题
 */

public class ListenLookPractiseActivity extends BaseActivity implements ListenLookPractiseView {

    /**
     * Public static flags shared beyond this instance. isEnded is true from showBookEnd until the
     * end sound is prepared, and the playback callbacks check it so they stop advancing.
     * skipPlayback makes canPlayCurrentPage refuse to play.
     */
    public static boolean isEnded, skipPlayback;
    /**
     * Zero-based index of the page on screen. This class only resets it to 0 at startup and reads
     * it everywhere else, so all page arithmetic here depends on the value being kept current from
     * outside.
     */
    public static int currentPage;
    @BindView(R.id.img_end)
    ImageView imgEnd;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.bookViewPager)
    CustomBookViewPager bookViewPager;
    @BindView(R.id.blue_filter)
    FrameLayout blueFilter;
    ListenLookPractisePresenter presenter;
    AuthStore prefs;
    /**
     * True while a subtitle playback is running in exercise mode; the exercise paths stop the
     * player and clear it before starting something new.
     */
    public static boolean lyricStarted;
    /**
     * 0 means listen-and-look; any other value means the pre-class exercise mode.
     */
    public int entryType;
    private PractiseAdapter pagerAdapter;
    private int pageCount;
    private String bookKey;
    private boolean isResumed;
    private Sampler sampler;
    /**
     * Page controller built in initViews. It owns the cover, the page root, the end container, the
     * score data and the action handler this activity reads results from.
     */
    public ListenLookPageController viewHolder;
    /**
     * Set by collectWords when timing data is missing or unreadable. Nothing here clears it, so
     * once set every later page in this activity uses the plain-audio fallback.
     */
    private boolean hasDataError;

    /**
     * Replaced by the intent extra. The value "create" switches playback to the user's own
     * recordings listed in creationPaths.
     */
    private String typeName = "bookstore";
    public static boolean isQuit;
    public static List<BookPagesEntity> bookPages;
    private BookDetailEntity bookDetail;
    /**
     * Comma-split audio paths of a created book, indexed by page. It stays null unless typeName is
     * "create".
     */
    private String[] creationPaths;
    public boolean isSectionEnded;
    /**
     * Event id forwarded to the page controller and to BookTask. It stays -1 when the activity was
     * started through launch.
     */
    private int eventId = -1;
    private int orientation;
    /**
     * Guards onSubmitResult so that setResult, score saving, file deletion and finish run at most
     * once.
     */
    private boolean isFinishCalled;

    /**
     * Makes the cover swipe act only once, even if several qualifying gestures arrive.
     */
    private boolean isLeaving;

    Disposable timerDisposable;

    private AISpeechManager aiSpeechManager;

    /**
     * Starts the screen without expecting a result. Only this entry point passes the
     * comma-separated creation paths that "create" mode splits.
     */
    public static void launch(Context context, int entryType, BookDetailEntity bookDetailEntity, String typeName, String create) {
        context.startActivity(new Intent(context, ListenLookPractiseActivity.class)
                .putExtra("type", entryType)
                .putExtra("typeName", typeName)
                .putExtra("book_detail", bookDetailEntity)
                .putExtra("creation_paths", create)
        );
    }

    /**
     * Starts the screen for a result and passes an event id. onSubmitResult replies with result
     * code 1 in listen mode and 2 in exercise mode.
     */
    public static void startForResult(FragmentActivity context, int entryType, BookDetailEntity bookDetailEntity, String typeName, int requestCode, int id) {
        context.startActivityForResult(new Intent(context, ListenLookPractiseActivity.class)
                .putExtra("type", entryType)
                .putExtra("book_detail", bookDetailEntity)
                .putExtra("typeName", typeName)
                .putExtra("event_id", id), requestCode);
    }

    /**
     * Advances after a silent or finished page unless the user quit or the end cover is already
     * showing. On the last page (for example currentPage 4 of 5 pages) it shows the end; otherwise
     * it posts the index of the next page.
     */
    private void advanceAfterPlay() {
        if (isQuit) {
            return;
        }
        if (isEnded) {
            return;
        }
        stopLyric();
        if (bookPages.size() - 1 == currentPage) {
            //跳转到封底
            showBookEnd();
        } else {
            //显示下一页
            RxBus.getDefault().post(new IndexBean(currentPage + 1));
        }
    }


    /**
     * The posted index is one past the argument, so callers pass the current page, not the target
     * page.
     */
    private static void postNextPage(int pageNum) {
        RxBus.getDefault().post(new IndexBean(pageNum + 1));
    }

    /**
     * Posts a StatusBean for the given page. It is used as the delayed audio trigger.
     */
    private static void postAudioEvent(int pageNum) {
        RxBus.getDefault().post(new StatusBean(pageNum));
    }

    public void setPage(int page) {
        bookViewPager.setCurrentItem(page);
    }

    /**
     * Same last-page test as advanceAfterPlay, but without the quit and end guards and without
     * stopping playback. The missing-file path in creation mode uses it.
     */
    private void goNextPage() {
        if (bookPages.size() - 1 == currentPage) {
            //跳转到封底
            showBookEnd();
        } else {
            //显示下一页
            RxBus.getDefault().post(new IndexBean(currentPage + 1));
        }
    }

    /**
     * 显示引导页面
     * 假如该学生已经看过引导页面了，就不用在看了
     */
    private void showGuide() {
        //假如该学生已经看过引导页面了，就不用在看了
        if (prefs.isWorkGuideShown()) {
            // The flag is recorded before the page check, so a first call on any page other than 0
            // still uses up the one-time guide.
            return;
        }

        //假如该学生还没有看过，就记录下来之后再也不提示了
        prefs.markWorkGuideShown(true);

        //只有书的第一页才显示引导
        if (currentPage == 0) {
            View view;
            //横屏显示
            if (orientation == 2) {
                // An orientation value of 2 selects the landscape guide layout; any other value
                // selects portrait.
                view = View.inflate(context, R.layout.frag_guid_land, null);
            } else {
                //竖屏显示
                view = View.inflate(context, R.layout.frag_guid_port, null);
            }
            // MATCH_PARENT on both axes, so the guide covers the whole root view.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            rootView.addView(view);
            //1秒后停止播放
            timerDisposable = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    stopLyric();
                }
            });
            //点击我知道了
            handleKnow(view);
        }
    }

    private void handleKnow(View finalView) {
        // The guide stays on screen until its ivKnow button is tapped, which removes the whole
        // overlay from rootView.
        ButterKnife.findById(finalView, R.id.ivKnow).setOnClickListener((view) -> removeGuideView(finalView, view));
    }

    private void removeGuideView(View finalView, View view) {
        rootView.removeView(finalView);
    }

    @Override
    public void delayedPostNext(int pageNum) {
        // A weak-reference handler posts the next-page event after one second. With pageNum 2 it
        // posts index 3.
        new WeakRefHandler(this).postDelayed(() -> postNextPage(pageNum), 1000);
    }

    @Override
    public void delayedPostAudio(int pageNum) {
        // Posts the audio status event for pageNum after half a second.
        new WeakRefHandler(this).postDelayed(() -> postAudioEvent(pageNum), 500);
    }

    @Override
    public int initContentView() {
        // The status bar is hidden before the layout id is returned, so the content is laid out
        // full screen.
        hideStatusBar();
        return R.layout.act_listen_look_practice;
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
    }

    @Override
    protected void initUiAndData() {
        // The presenter is attached first and the static flags are reset because they outlive
        // earlier instances of this activity. The following calls depend on their order:
        // readIntentExtras supplies pageCount and bookKey to initPager, initPager creates the
        // adapter that initViews sets on the pager, and initViews creates the controller whose
        // cover view loadCover fills.
        presenter.attachView(this);
        isEnded = false;
        isQuit = false;
        lyricStarted = false;
        currentPage = 0;

        readIntentExtras();
        applyEyeProtection();
        initPager();
        initViews();
        loadCover();
        //课堂习题的时候，进行相关引擎的初始化
        if (entryType != 0) {
            // Only exercise mode sets up the speech-evaluation engine; listen mode never uses it.
            aiSpeechManager = AISpeechManager.getInstance();
            aiSpeechManager.initAIEngine(this);
        }
    }

    public void initViews() {
        // The controller gets the pager, presenter and mode so it can handle page changes and
        // scoring by itself.
        viewHolder = new ListenLookPageController(this, bookDetail, prefs.getStudentNumber(), pageCount, bookViewPager, presenter, typeName, entryType, eventId);

        //设置封面滑动的监听事件
        setupSwipeBack();

        //听看练
        if (entryType == 0) {
            // Orientation 1 takes the the_end_l image and any other value takes the_end. The
            // end-cover and last-page swipe listeners are only attached in listen mode.
            imgEnd.setImageResource(orientation == 1 ? R.mipmap.the_end_l : R.mipmap.the_end);
            //封底的触摸监听
            setupEndTouch();
            //听看练 触发监听事件
            setupBookTouch();
        }

        // The start time is in whole seconds. onSubmitResult subtracts it from endTime to get the
        // duration it reports.
        viewHolder.actionHandler.startTime = System.currentTimeMillis() / 1000;
        // The adapter must be set before the controller installs its page-change listener.
        bookViewPager.setAdapter(pagerAdapter);
        viewHolder.setPageChangeListener();

        //听看练
        if (entryType == 0) {
            viewHolder.hideScoreView();
        } else {
            //课前习题
            viewHolder.showScoreView();

            // Exercise mode shows scores, enables item clicks and play controls, and jumps to
            // currentPage (0 after startup).
            viewHolder.setItemClickListener();
            viewHolder.initPlayControls();
            bookViewPager.setCurrentItem(currentPage);

        }
    }

    /**
     * Gatekeeper for startEvaluation. It returns true only when normal subtitle playback should go
     * ahead; in every other case it has already started the alternative (creation audio,
     * pure-image advance or plain lyric audio) or does nothing, and returns false.
     */
    private boolean canPlayCurrentPage() {
        if (skipPlayback) {
            return false;
        }
        if (typeName.equals("create")) {
            playCreatedPage();
            return false;
        } else {
            if (isQuit) {
                return false;
            }

            // The cache layout is bookReading/<bookKey>/lrc.json plus mp3/p<n>.mp3, where n is
            // one-based: currentPage 2 maps to p3.mp3.
            String lrcPath = SDcardUtils.getCachePath("/bookReading") + "/" + bookKey + "/lrc.json";
            String bookMp3Path = SDcardUtils.getCachePath("/bookReading") + "/" + bookKey + "/mp3/p" + (currentPage + 1) + ".mp3";

            File lrcJsonPath = new File(lrcPath);
            File bookMp3Path02 = new File(bookMp3Path);

            // Page 0 is excluded from this check. The page's orientation field is parsed as an
            // integer, and the values 9 and 10 without an mp3 are treated as picture-only pages.
            if (currentPage > 0 && currentPage < bookPages.size()) {
                String orientation = bookPages.get(currentPage).orientation;
                int page = Integer.parseInt(orientation);
                //这些页没有录音时，直接显示静态图片，然后翻页
                if ((page == 9 || page == 10) && !bookMp3Path02.exists()) {
                    playPureImagePage();
                    Logger.e("纯图片的");
                    return false;
                }
            }

            if (isEnded) {
                return false;
            }

            // Without lrc.json there is no word timing, so the page audio plays without
            // highlighted subtitles.
            if (!lrcJsonPath.exists()) {
                Logger.e("魔力童");
                playLyricPage();
                return false;
            }

            return true;
        }
    }

    /**
     * Plays the user's recording for the current page in "create" mode.
     */
    private void playCreatedPage() {
        if (bookPages == null) {
            return;
        }
        // An index equal to the page count means playback has run past the last page, so the end
        // cover is shown.
        if (bookPages.size() == currentPage) {
            Logger.e("myCreate-theEnd");
            //跳转到封底
            showBookEnd();
        } else {
            if (currentPage < bookPages.size()) {
                String audioPath = creationPaths[currentPage];
                //网络地址只保留最后一段文件名
                if (audioPath.contains("http")) {
                    // For a URL only the part from the last "/" on is kept. That file name is then
                    // looked up in the book's local audio cache.
                    audioPath = audioPath.substring(audioPath.lastIndexOf("/"), audioPath.length());
                }
                String mp3Path = SDcardUtils.getAudioCache(bookKey) + "/" + FileUtil.getFileName(audioPath);
                Logger.e("myCreate-position:" + currentPage + " mp3Path:" + mp3Path);

                if (!FileUtil.isExists(mp3Path)) {
                    Logger.e("myCreate-mp3Path:不存在");
                    // A missing recording skips the page after half a second instead of playing
                    // nothing.
                    new WeakRefHandler(ListenLookPractiseActivity.this).postDelayed(() -> ListenLookPractiseActivity.this.goNextPage(), 500);
                } else {
                    if (isEnded) {
                        return;
                    }
                    LyricDisplayUtils.getInstance().setVoice(SnowlandInitializer.getInstance().getApplication(), mp3Path,
                            new PlayEndCallBack() {
                                @Override
                                public void onPlayEndCallBack(boolean isEnd) {
                                    if (isEnded) {
                                        return;
                                    }
                                    if (isEnd) {
                                        if (!isQuit) {
                                            stopLyric();
                                        }
                                        // After the last recording the end cover is shown at once;
                                        // otherwise the next page is posted after two seconds.
                                        if (bookPages.size() - 1 == currentPage) {
                                            //跳转到封底
                                            showBookEnd();
                                        } else {
                                            //显示下一页
                                            new WeakRefHandler(context).postDelayed(() -> postNextPage(currentPage), 2000);
                                        }
                                    }
                                }

                                @Override
                                public void onPlayStateChange(boolean isPlaying) {
                                    onPlayStateChange2(isPlaying);
                                }
                            });
                }
            }
        }
    }

    /**
     * Handles a picture-only page with no audio. Listen mode waits two seconds and then advances.
     * Exercise mode stops any playback and posts a status event for the page.
     */
    private void playPureImagePage() {
        // 听看练
        if (entryType == 0) {
            new WeakRefHandler(ListenLookPractiseActivity.this).postDelayed(() -> advanceAfterPlay(), 2000);
        } else {
            //课前习题
            if (lyricStarted) {
                LyricDisplayUtils.getInstance().stop();
                lyricStarted = false;
            }
            if (!isQuit) {
                stopLyric();
            }
            RxBus.getDefault().post(new StatusBean(currentPage));
        }
    }

    /**
     * Plays the page mp3 without word timing. In exercise mode it first stops any running subtitle
     * playback and honours skipPlayback.
     */
    private void playLyricPage() {
        if (entryType != 0) {
            if (lyricStarted) {
                LyricDisplayUtils.getInstance().stop();
                lyricStarted = false;
            }
            if (skipPlayback) {
                return;
            }
        }
        String mp3Path = SDcardUtils.getCachePath("/bookReading") + "/" + bookKey + "/mp3/p" + (currentPage + 1) + ".mp3";
        // Nothing plays while the activity is paused, so audio does not start in the background.
        if (isResumed) {
            LyricDisplayUtils.getInstance().setVoice(SnowlandInitializer.getInstance().getApplication(), mp3Path,
                    new PlayEndCallBack() {
                        @Override
                        public void onPlayEndCallBack(boolean isEnd) {
                            if (isEnded) {
                                return;
                            }

                            if (entryType == 0) {
                                if (isEnd) {
                                    if (!isQuit) {
                                        stopLyric();
                                    }
                                    // In listen mode a finished page leads one second later to the
                                    // end cover on the last page, or to the next page otherwise.
                                    // Exercise mode only stops playback and leaves page turns to
                                    // the user.
                                    if (bookPages.size() - 1 == currentPage) {
                                        //跳转到封底
                                        new WeakRefHandler(ListenLookPractiseActivity.this)
                                                .postDelayed(() -> ListenLookPractiseActivity.this
                                                        .showBookEnd(), 1000);
                                    } else {
                                        //显示下一页
                                        if (isQuit) {
                                            return;
                                        }

                                        new WeakRefHandler(ListenLookPractiseActivity.this)
                                                .postDelayed(() -> postNextPage(currentPage), 1000);
                                    }
                                }
                            } else {
                                if (isEnd) {
                                    stopLyric();
                                }
                            }
                        }

                        @Override
                        public void onPlayStateChange(boolean isPlaying) {
                            onPlayStateChange2(isPlaying);
                        }
                    });
        }
    }

    @Override
    public void stopLyric() {
        LyricDisplayUtils.getInstance().stop();
    }


    @Override
    public void showBookEnd() {
        // isEnded is set right after the end sound is requested, so playback callbacks that arrive
        // in between do not advance. The page root is hidden behind the end container.
        LyricDisplayUtils.getInstance().stop();

        MediaManager.create(context, R.raw.sound_the_end,
                mediaPlayer -> onEndVoicePrepared(mediaPlayer)
        );
        isEnded = true;
        if (viewHolder.endContainer != null) {
            viewHolder.endContainer.setVisibility(View.VISIBLE);
        }
        viewHolder.rootView.setVisibility(View.GONE);
    }

    /**
     * When the end sound is ready, isSectionEnded is set, which stops the end cover from being
     * swiped back, and the result is submitted. isEnded is cleared here.
     */
    private void onEndVoicePrepared(MediaPlayer mp) {
        isSectionEnded = true;
        isEnded = false;
        viewHolder.actionHandler.submitResult();
    }

    @Override
    public void onPlayStateChange2(boolean isPlaying) {
        viewHolder.updatePlayButtons(isPlaying);
        if (entryType != 0) {
            viewHolder.resetData();
        }
    }

    /**
     * Called when the cover audio is ready. It swaps the cover for the pages, but only while
     * resumed. Exercise mode also updates the page counter, for example "1/12", and the selected
     * thumbnail.
     */
    private void onVoicePrepared(MediaPlayer mp) {
        if (!isResumed) {
            return;
        }
        viewHolder.coverImage.setVisibility(View.GONE);
        viewHolder.rootView.setVisibility(View.VISIBLE);
        if (entryType != 0) {
            viewHolder.pageNumberText.setText((currentPage + 1) + "/" + pageCount);
            viewHolder.adapter.setSelectedPosition(currentPage);
        }
        showGuide();
        bookViewPager.setCurrentItem(currentPage);
    }

    private void applyEyeProtection() {
        // The blue-light filter overlay uses BlueFilterUtil's colour for 50. The "eye protection"
        // toast is shown only the first time, then suppressed by a stored flag.
        if (prefs.isBlueFilterEnabled()) {
            blueFilter.setVisibility(View.VISIBLE);
            blueFilter.setBackgroundColor(BlueFilterUtil.getColor(50));
            if (!prefs.isBlueFilterHintShown()) {
                MessageToast.showMidToastNormal("您已进入护眼模式");
                prefs.setBlueFilterHint(true);
            }
        }
    }

    private void initPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new PractiseAdapter(fragmentManager, pageCount, bookKey);
        // Converts 4 dp into pixels for the gap between pager pages.
        int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        bookViewPager.setPageMargin(dimension);
    }

    /**
     * Reads the mode, book and event id from the intent. When there is no book it returns early,
     * leaving bookKey, bookPages, pageCount and sampler unset and skipPlayback untouched.
     */
    private void readIntentExtras() {
        String[] split = null;
        typeName = getIntent().getStringExtra("typeName");
        this.bookDetail = getIntent().getParcelableExtra("book_detail");
        entryType = getIntent().getIntExtra("type", 0);
        eventId = getIntent().getIntExtra("event_id", -1);

        if (bookDetail == null) {
            return;
        }

        orientation = bookDetail.orientation;
        // The per-student cache key has the form "book_<bid>_<student number>", for example
        // "book_12_3001".
        bookKey = "book_" + bookDetail.bid + "_" + prefs.getStudentNumber();

        bookPages = bookDetail.bookpages;
        if (typeName.equals("create")) {
            String itent = getIntent().getStringExtra("creation_paths");
            Logger.e("创作过来的：" + itent);
            split = itent.split(",");
        }
        creationPaths = split;

        pageCount = bookPages.size();

        String s = SDcardUtils.getCachePath("/bookReading") + "/" + bookKey + "/lrc.json";
        File file = new File(s);
        if (file.exists()) {
            // lrc.json holds a "data" string that fastjson parses into the Sampler. A read or
            // parse failure only prints the stack trace and leaves sampler null, which
            // collectWords later treats as a data error.
            String readJson = JsonUtils.readJson(SDcardUtils.getCachePath("/bookReading") + File.separator + bookKey + File.separator + "lrc.json");
            try {
                JSONObject jsonObject = new JSONObject(readJson);
                String data = jsonObject.getString("data");
                sampler = com.alibaba.fastjson.JSON.parseObject(data, Sampler.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        skipPlayback = false;
    }

    /**
     * Receives the submission result. The done button and isSectionEnded are reset first, so a
     * failed submission can be retried.
     */
    @Override
    public void onSubmitResult(int code, EventBookResultEntity eventBookResultEntity) {
        if (entryType != 0) {
            viewHolder.doneButton.setEnabled(true);
        }
        isSectionEnded = false;
        if (viewHolder.actionHandler.callback != null) {
            viewHolder.actionHandler.callback.dismiss();
        }

        if (code != 0) {
            showToastError("提交失败请重试");
        } else {
            Intent data = new Intent();
            data.putExtra("book_pages", getIntent().getStringExtra("book_pages"));
            data.putExtra("data", bookDetail);
            int tag = 0;

            // Both times are in seconds. In exercise mode the int duration is kept; in listen mode
            // it is replaced by the long value under the same key.
            long duration = viewHolder.actionHandler.endTime - viewHolder.actionHandler.startTime;
            data.putExtra("duration", (int) duration);
            data.putExtra("typeName", typeName);
            data.putExtra("type", entryType);

            if (entryType != 0) {
                viewHolder.submitted = true;
                if (bookDetail.read_duration <= 0) {
                    bookDetail.read_duration = (int) duration;
                }

                int star = 0;
                // Sums the per-page star strings, one per page. The maximum is reported as two
                // stars per page, so 6 pages give totalstar 12.
                for (int i = 0; i < pageCount; i++) {
                    String s = viewHolder.scoreData.stars.get(i);
                    star += Integer.parseInt(s);
                }

                data.putExtra("totalstar", pageCount * 2);
                data.putExtra("totalScore", viewHolder.actionHandler.scoreTotal);
                data.putExtra("star", star);

                // Totals are averaged per page and rounded before being returned. Exercise mode
                // also updates the book's score and posts BookTask, plus an IntBean with the book
                // id when the book has no quiz.
                int score = normalizeScore(viewHolder.actionHandler.scoreTotal);
                data.putExtra("score", score);

                tag = 2;
                data.putExtra("tag", tag);
                data.putExtra("pronounce", normalizeScore(viewHolder.actionHandler.pronounceTotal));
                data.putExtra("fluency", normalizeScore(viewHolder.actionHandler.fluencyTotal));
                data.putExtra("integrity", normalizeScore(viewHolder.actionHandler.integrityTotal));
                data.putExtra("voice_path", viewHolder.actionHandler.audioPaths.toString());

                if (eventBookResultEntity != null) {
                    data.putExtra("result_entity", eventBookResultEntity);
                }

                viewHolder.bookDetail.read_score = score;

                if (viewHolder.bookDetail.quiz.size() <= 0) {
                    RxBus.getDefault().post(new IntBean(viewHolder.bookDetail.bid));
                }
                RxBus.getDefault().post(new BookTask(this.viewHolder.bookDetail, this.eventId));
            } else {
                if (bookDetail.look_duration <= 0) {
                    bookDetail.look_duration = (int) duration;
                }
                data.putExtra("duration", duration);
                data.putExtra("tag", 1);
                tag = 1;
            }
            int resultCode = tag;
            // A second successful callback returns here without touching the result, so finish
            // runs only once.
            if (isFinishCalled) {
                return;
            } else {
                setResult(resultCode, data);
                isFinishCalled = true;
                viewHolder.saveScores();
                deleteTempFiles();
                finish();
            }

        }
    }

    /**
     * Deletes the recorded page audio files after the result is set. Null or empty entries are
     * skipped.
     */
    private void deleteTempFiles() {
        if (viewHolder.scoreData.mp3Paths != null) {
            for (String path : viewHolder.scoreData.mp3Paths) {
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deleteFile(path);
                }
            }
        }
    }

    /**
     * 按页数求平均分并四舍五入
     */
    private int normalizeScore(int score) {
        // Average per page, rounded half up. For example 245 over 3 pages gives 81.67, then
        // floor(82.17) = 82. With zero pages the double division gives NaN or infinity, which the
        // int cast turns into 0 or Integer.MAX_VALUE.
        double size = score;
        double pageCount;
        pageCount = bookPages.size();

        size = size / pageCount;
        size = Math.floor(size + 0.5);

        return (int) size;
    }

    /**
     * Saves the controller's scores without submitting, then closes the screen.
     */
    public void finishWithSave() {
        viewHolder.saveScores();
        finish();
    }

    @Override
    public void reportResult(ResultEntity msg, UploadRequest request) {
        // Passes an evaluation result and its upload request on to the shared audio uploader.
        AudioUploader.getInstance().upload(msg, request);
    }

    private void loadCover() {
        String imgPath = SDcardUtils.getCachePath("/bookReading") + "/" + bookKey + "/pic/cover.png";
        // The cover image is loaded only if the file decodes as a bitmap. The cover audio is
        // requested either way, and its preparation is what reveals the pages.
        if (BitmapFactory.decodeFile(imgPath) != null) {
            ImageUtil.loadImage(this, imgPath, viewHolder.coverImage);
        }

        playCoverVoice();
    }

    private void playCoverVoice() {
        String coverPath = SDcardUtils.getCachePath("/bookReading") + "/" + bookKey + "/mp3/cover.mp3";
        MediaManager.setVoice(coverPath, mediaPlayer -> onVoicePrepared(mediaPlayer));
    }

    /**
     * Listen-mode pager listener. A left swipe of at least 18 dp on the last page opens the end
     * cover. It returns false so the pager still handles the gesture.
     */
    private void setupBookTouch() {
        bookViewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The start point is taken from the pager instead of this listener's own
                        // ACTION_DOWN value.
                        startX = bookViewPager.getStartX();
                        this.endX = event.getX();
                        if (currentPage == pageCount - 1 && pageCount > 0) {
                            int minDistance = ScreenUtil.dip2px(18);
                            if ((startX - endX) >= minDistance) {
                                showBookEnd();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 封底的触摸监听，右滑返回最后一页
     */
    private void setupEndTouch() {
        // A right swipe of at least 18 dp on the end cover goes back to the last page, but only
        // before the end sound has set isSectionEnded. Returning true on ACTION_DOWN makes the
        // container receive the ACTION_UP.
        viewHolder.endContainer.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean canTouch = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startX = bookViewPager.getStartX();
                        endX = event.getX();
                        if (currentPage == pageCount - 1 && pageCount > 0) {
                            int minDis = ScreenUtil.dip2px(18);
                            if ((endX - startX) >= minDis) {
                                if (!isSectionEnded) {
                                    MediaManager.release();
                                    isEnded = false;
                                    viewHolder.endContainer.setVisibility(View.GONE);
                                    viewHolder.rootView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        canTouch = true;
                        this.startX = event.getX();
                        break;
                    default:
                        break;
                }

                return canTouch;
            }
        });
    }

    /**
     * 封面左滑的监听事件，进入书页
     */
    private void setupSwipeBack() {
        // A left swipe of at least 8 dp on the cover stops the cover audio and lyrics, shows the
        // pages and may show the guide. Returning true on down is what delivers the up event.
        viewHolder.coverImage.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean touch = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touch = true;
                        this.startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        this.endX = event.getX();
                        int minDistance = ScreenUtil.dip2px(8);
                        if ((startX - endX) >= minDistance) {
                            if (!isLeaving) {
                                isLeaving = true;
                                MediaManager.release();
                                LyricDisplayUtils.getInstance().stop();
                                viewHolder.coverImage.setVisibility(View.GONE);
                                viewHolder.rootView.setVisibility(View.VISIBLE);
                                showGuide();
                            }
                        }

                        break;
                    default:
                        break;
                }
                return touch;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; the presenter decides what follows.
        presenter.stopPlayback();
    }

    // 显示退出对话框
    @Override
    public void onExitRequest() {
        // 正在播放
        if (LyricDisplayUtils.getInstance().isPlaying()) {
            stopLyric();
        }

        // "create" mode quits without confirmation. Otherwise a dialog asks first. isQuit is set
        // before finish so that pending delayed callbacks that check it stop advancing.
        if (typeName.equals("create")) {
            isQuit = true;
            MediaManager.release();
            viewHolder.finishEvaluation();
            finish();
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog2.create(context, "", "还没有学完，确定要退出吗？", "退出", "继续学习", true,
                    new ConfirmDialog2.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            isQuit = true;
                            MediaManager.release();
                            viewHolder.finishEvaluation();
                            finish();
                        }
                    });
            confirmDialog.setButtonColor(0xFF299AFC);
            confirmDialog.show();
        }
    }

    @Override
    public void onPageChangeDelayed(int page, int delayMillis) {
        // Runs autoAdvance after the given delay through a weak-reference handler.
        new WeakRefHandler(this)
                .postDelayed(() -> autoAdvance(), delayMillis);
    }

    @Override
    public void onPageTurnRequest(int page) {
        // A page turn is only honoured while resumed, not quitting and with no audio playing, so
        // it cannot cut off narration.
        if (isResumed && !isQuit && !LyricDisplayUtils.getInstance().isPlaying()) {
            setPage(page);
        }
    }

    @Override
    public void seekTo(int position) {
        // Ignored while paused or after quitting. Otherwise the controller's evaluation at the
        // given position is toggled.
        if (!isResumed || isQuit) {
            return;
        }
        viewHolder.actionHandler.toggleEvaluation(position);
    }

    public void audioAnim(View view) {
        // Posts a StatusBean carrying true for the current page, then toggles that page's
        // evaluation.
        RxBus.getDefault().post(new StatusBean(currentPage, true));
        viewHolder.actionHandler.toggleEvaluation(currentPage);
    }

    /**
     * Skipped once the lyric player is destroyed. Listen mode moves one page forward unless
     * already on the last page. Exercise mode only stops playback.
     */
    private void autoAdvance() {
        if (LyricDisplayUtils.getInstance().isDestroy()) {
            return;
        }
        if (this.entryType == 0) {
            if (currentPage < pagerAdapter.getCount() - 1) {
                setPage(currentPage + 1);
            }
        } else {
            LyricDisplayUtils.getInstance().stop();
        }
    }

    private void releaseLyric() {
        LyricDisplayUtils.getInstance().release();
    }

    @Override
    public void finish() {
        // Lyric resources are released and the presenter detached before super.finish. The guide
        // timer is disposed only if it is still pending.
        releaseLyric();
        presenter.detachView();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        super.finish();
    }

    public void pausePlayback() {
        LyricDisplayUtils.getInstance().pause();
    }

    public void resumePlayback() {
        // Resumes only a paused player. With no player, or one that is not paused, the current
        // page starts from the beginning.
        if (LyricDisplayUtils.getInstance().player == null || !LyricDisplayUtils.getInstance().isPause()) {
            startEvaluation();
        } else {
            LyricDisplayUtils.getInstance().resume();
        }
    }

    public void togglePlayPause() {
        if (LyricDisplayUtils.getInstance().isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * 开始播放当前页
     */
    public void startEvaluation() {

        // Subtitle playback needs canPlayCurrentPage to pass, clean word timing, non-empty page
        // text, and the page's TextView found in the pager by the page index as its tag.
        if (!canPlayCurrentPage()) {
            return;
        }

        //存储单词开始时间和单词信息
        List<String> wordOnsets = new ArrayList<>();
        List<String> wordTexts = new ArrayList<>();

        collectWords(wordOnsets, wordTexts);

        String pageContent = bookPages.get(currentPage).page_content;
        TextView currentTextView = (TextView) bookViewPager.findViewWithTag(currentPage);

        //数据没有异常
        if (!hasDataError && !TextUtils.isEmpty(pageContent) && currentTextView != null) {
            Logger.e("数据没有异常");

            //课前习题 停止播放
            if (entryType != 0 && lyricStarted) {
                LyricDisplayUtils.getInstance().stop();
                lyricStarted = false;
            }

            // The controller's translateShown flag is passed to the presenter as isHideCn.
            boolean isHideCn = ((ListenLookPractiseActivity) context).viewHolder.translateShown;

            if (isResumed) {
                presenter.showSubtitles(wordOnsets, wordTexts, bookKey, currentPage, currentTextView, entryType, isHideCn);
            }

        } else {

            // Missing timing or text falls back to plain audio. Listen mode plays it once;
            // exercise mode uses the presenter's play-and-repeat variant.
            Logger.e("数据异常了");

            //听看练
            if (entryType == 0) {
                presenter.playVoice(currentPage, bookKey);
            } else {
                //课前习题
                presenter.playVoiceAndRepeat(currentPage, bookKey);
            }
        }
    }

    /**
     * Fills both lists from the first section of sampler page currentPage + 1. An empty onset or
     * word, or any exception such as a null sampler, sets hasDataError.
     */
    private void collectWords(List<String> wordOnsets, List<String> wordTexts) {
        try {
            int wordSize = sampler.pages.get(currentPage + 1).sections.get(0).words.size();
            for (int i = 0; i < wordSize; i++) {
                String cue_start_ms = sampler.pages.get(currentPage + 1).sections.get(0).words.get(i).cue_start_ms;
                String word_text = sampler.pages.get(currentPage + 1).sections.get(0).words.get(i).word_text;
                //cue_start_ms为空时标记数据异常
                if (TextUtils.isEmpty(cue_start_ms)) {
                    hasDataError = true;
                } else {
                    wordOnsets.add(cue_start_ms);
                }
                //word_text为空时标记数据异常
                if (TextUtils.isEmpty(word_text)) {
                    hasDataError = true;
                } else {
                    wordTexts.add(word_text);
                }
                if (hasDataError) {
                    // Setting i to wordSize ends the loop on the first bad word, so the lists hold
                    // only the entries before it.
                    i = wordSize;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasDataError = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing isResumed first blocks playback paths that check it. Then both the lyric player
        // and the MediaManager player are paused.
        isResumed = false;
        LyricDisplayUtils.getInstance().pause();
        if (MediaManager.isPlaying()) {
            MediaManager.pause();
        }
    }

    @Override
    protected void onResume() {
        // 1 为竖屏，0 为横屏
        if (orientation == 1) {
            if (getRequestedOrientation() != 1) {
                setRequestedOrientation(1);
            }
        } else if (getRequestedOrientation() != 0) {
            setRequestedOrientation(0);
        }
        super.onResume();
        isResumed = true;
    }
}
