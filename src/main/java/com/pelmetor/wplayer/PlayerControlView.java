/*
 * Custom ExoMedia video control bar that adds gesture-driven volume and brightness adjustment,
 * scroll-to-seek previews, a resume-from-last-position prompt, a replay button and a
 * once-per-second download speed readout shown while loading. A brightness or volume gesture runs
 * startAdjustGesture, then adjustVolumeOrBrightness with a fraction relative to the start, then
 * endAdjustGesture, sharing the start values kept in fields. Scroll seeking likewise runs
 * showScrollSeek, updateSeekPreview and endScrollSeek, sharing seekBasePosition and seekOffset.
 * The seeking flag, set while the user drags the seek bar, keeps player progress updates from
 * moving the thumb. A content observer, registered while attached, copies system brightness
 * changes into the window and the gesture baseline.
 */
package com.pelmetor.wplayer;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PlayerControlView extends VideoControls {
    private WeakReference<Context> contextRef;
    private SeekBar seekBar;
    private String lowUri;
    private String highUri;
    /**
     * Offset in ms of the current scroll seek from seekBasePosition, stored by updateSeekPreview
     * and applied by endScrollSeek.
     */
    private int seekOffset;
    /**
     * Saved playback position in ms; the jump prompt is shown only when it is above 0.
     */
    private int memoryPosition = -1;
    /**
     * Playback position captured by showScrollSeek as the base for the offset.
     */
    public int seekBasePosition;
    private AudioManager audioManager;
    /**
     * True from the start of a seek bar drag; updateProgress skips its updates while it is set.
     */
    private boolean seeking = false;
    private boolean enableDrag = true;
    private boolean enableVerticalControl = true;
    private boolean enableSeekBar = true;
    private boolean enableDoubleClick = true;
    private int maxVolume, startVolume;
    /**
     * startBrightness is on the 0..255 scale and startBrightnessPercent on 0..100; both are
     * baselines a brightness gesture adds to.
     */
    private int startBrightness, startBrightnessPercent;
    private ProgressBar brightVolumeBar;
    private ImageView brightVolumeIcon;
    private View brightVolumeContainer;
    private View jumpContainer, jumpButton;
    private TextView memoryView;
    private TextView speedView;
    private View closeButton;
    private TextView scrollSeekTimeView;
    private TextView scrollSeekDiffView;
    private View scrollSeekContainer;
    private View replayView;
    private Handler uiHandler;
    private Runnable trafficRunnable;
    /**
     * Previous speed sample in KB; 0 means no sample yet, so the first tick only primes it.
     */
    private Long lastRxBytes = 0L;
    private SpeedPanel touchController;
    private ClarityController seekController;
    private CharSequence title;
    private ClaritySwitchListener claritySwitchListener;
    private BrightnessObserver brightnessObserver;

    public PlayerControlView(Context context) {
        super(context);
    }

    @SuppressLint("WrongConstant")
    private Long getUidRxBytes() {
        PackageManager pm = getContext().getPackageManager();//打开一个包管理器
        try {
            ApplicationInfo ai = pm.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_ACTIVITIES);//获取当前包名的应用程序信息
            Long rxBytes = TrafficStats.getUidRxBytes(ai.uid);
            // Returns 0 when the uid counter is unsupported; otherwise returns the device-wide
            // total of received bytes divided by 1024.
            return rxBytes == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup fails.
        return 0L;
    }


    @Override
    protected void updateTextContainerVisibility() {
        // Nothing changes while the controls are hidden.
        if (!isVisible) {
            return;
        }

        // The flag holds whether the text container is empty: an empty one is slid out when hiding
        // empties is on, and a non-empty one, or any when hiding is off, is slid in, each only if
        // not already in that state.
        boolean isPlaying = isTextContainerEmpty();
        if (hideEmptyTextContainer && isPlaying && textContainer.getVisibility() == VISIBLE) {
            textContainer.clearAnimation();
            textContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(textContainer, false, 300));
        } else if ((!hideEmptyTextContainer || !isPlaying) && textContainer.getVisibility() != VISIBLE) {
            textContainer.clearAnimation();
            textContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(textContainer, true, 300));
        }
    }

    // type 1 adjusts the window brightness, any other type the music volume
    public void adjustVolumeOrBrightness(float percent, int type) {
        if (type == 1) {
            // E.g. startBrightness 100 with percent 0.2 asks for 100 + 51 = 151, which
            // setWindowBrightness keeps within 1..255, while the bar moves from
            // startBrightnessPercent by percent * 100 points.
            int changeBrightness = startBrightness + Math.round(255 * percent);
            BrightnessHelper.setWindowBrightness(getContext(), changeBrightness);
            brightVolumeBar.setProgress(Math.round(startBrightnessPercent + percent * 100));
        } else {
            // Scaled by the stream's max and clamped to 0..maxVolume: e.g. start 12, max 15,
            // percent 0.4 gives 12 + 6 = 18, clamped to 15.
            int changeVolume = startVolume + Math.round(percent * maxVolume);
            changeVolume = changeVolume > maxVolume ? maxVolume : changeVolume;
            changeVolume = changeVolume < 0 ? 0 : changeVolume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, changeVolume, 0);
            brightVolumeBar.setProgress(changeVolume);
            if (PlayerDebug.debug) {
                Log.v("WePlayerView", "set volume " + changeVolume);
            }
            // The icon switches to muted once the bar reads 0.
            if (brightVolumeBar.getProgress() == 0) {
                brightVolumeIcon.setImageResource(R.drawable.ic_volume_off_white_24dp);
            } else {
                brightVolumeIcon.setImageResource(R.drawable.ic_volume_up_white_24dp);
            }
        }
    }

    public void updateSeekPreview(int seekPosition) {
        if (videoView == null) return;
        // Stored so endScrollSeek applies the same offset the preview showed.
        seekOffset = seekPosition;
        int newPosition = seekBasePosition + seekPosition;
        newPosition = newPosition > videoView.getDuration() ? (int) videoView.getDuration() : newPosition;
        newPosition = newPosition < 0 ? 0 : newPosition;
        // Whole seconds truncated toward zero, so -15000 shows "-15秒" and -500 shows "-0秒".
        String scrollSeekDiffText = (seekPosition < 0 ? "-" : "+") + Math.abs(seekPosition / 1000) + "秒";
        scrollSeekDiffView.setText(scrollSeekDiffText);
        String scrollSeekDesText = TimeFormatUtil.formatMs(newPosition) + " / " + TimeFormatUtil.formatMs(videoView.getDuration());
        scrollSeekTimeView.setText(scrollSeekDesText);
    }

    @Override
    public void updateProgress(@IntRange(from = 0L) long seekStartPosition, @IntRange(from = 0L) long seekEndPosition, @IntRange(from = 0L,to = 100L) int bufferPercent) {
        // Skipped during a drag so playback updates do not pull the thumb back; the buffered
        // percent is mapped onto the bar's max, e.g. 40 of 120000 gives 48000.
        if (!seeking) {
            seekBar.setSecondaryProgress((int) (seekBar.getMax() * (bufferPercent / 100f)));
            seekBar.setProgress((int) seekStartPosition);
            currentTimeTextView.setText(TimeFormatUtil.formatMs(seekStartPosition));
        }
    }

    @Override
    protected void animateVisibility(boolean fromUser) {
        if (isVisible == fromUser) {
            return;
        }
        // The text container slides only if it has text or empty hiding is off.
        if (!hideEmptyTextContainer || !isTextContainerEmpty()) {
            textContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(textContainer, fromUser, 300));
        }
        // While loading, the bottom container is hidden, so only the text slides, but isVisible
        // still records the request.
        if (!isLoading)
        controlsContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.BottomViewHideShowAnimation(controlsContainer, fromUser, 300));
        isVisible = fromUser;
        onVisibilityChanged();
    }

    @Override
    public void finishLoading() {
        // Runs once per loading phase; showLoading sets the flag back.
        if (! isLoading) {
            return ;
        }
        isLoading = false;
        controlsContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        boolean isPlaying = videoView != null && videoView.isPlaying();
        // Refreshes the play/pause button from the player's state now that the controls are back.
        updatePlaybackState(isPlaying);
    }

    public void startAdjustGesture(int type) {
        brightVolumeContainer.setVisibility(View.VISIBLE);
        if (type == 1) {
            int windowBrightness = BrightnessHelper.getWindowBrightness(getContext());
            // Integer math: window brightness 128 gives 128 * 100 / 255 = 50 percent.
            startBrightnessPercent = windowBrightness * 100 / 255;
            brightVolumeBar.setProgress(startBrightnessPercent);
            brightVolumeBar.setMax(100);
            brightVolumeIcon.setImageResource(R.drawable.ic_brightness_medium_white_24dp);
            if (PlayerDebug.debug) {
                Log.v("WePlayerView", "start adjust brightness, current brightness is " + windowBrightness / 255);
            }
        } else {
            // Volume is read fresh each gesture and clamped to 0..maxVolume below before it
            // becomes the baseline.
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            brightVolumeBar.setMax(maxVolume);
            brightVolumeIcon.setImageResource(R.drawable.ic_volume_up_white_24dp);
            startVolume = startVolume < 0 ? 0 : startVolume;
            startVolume = startVolume > maxVolume ? maxVolume : startVolume;
            brightVolumeBar.setProgress(startVolume);
            if (PlayerDebug.debug) {
                Log.v("WePlayerView", "start adjust volume, current volume is " + startVolume);
            }
        }
    }

    @Override
    public void showLoading(boolean isFromUser) {
        if (isLoading) {
            return;
        }
        // Hides the controls, shows the spinner and speed readout, then shows the overlay so
        // loading stays visible.
        isLoading = true;
        controlsContainer.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        speedView.setVisibility(View.VISIBLE);
        show();
    }


    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void retrieveViews() {
        // Both helpers are built first, since resetHideTimer at the end of this method calls into
        // both.
        touchController = new SpeedPanel(this);
        seekController = new ClarityController(this);
        // The clarity controller's high and low choices are passed on as panel shown and hidden to
        // the outer listener, only if one is set.
        seekController.setClaritySwitchListener(new ClarityController.ClaritySwitchListener() {
            @Override
            public void selectHigh() {
                if (claritySwitchListener != null) claritySwitchListener.onPanelShown();
            }

            @Override
            public void selectLow() {
                if (claritySwitchListener != null) claritySwitchListener.onPanelHidden();
            }
        });
        titleTextView = findViewById(R.id.title);
        seekBar = findViewById(R.id.video_seek);
        currentTimeTextView = findViewById(R.id.start_time);
        endTimeTextView = findViewById(R.id.end_time);
        playPauseButton = findViewById(R.id.play_pause_btn);
        loadingProgressBar = findViewById(R.id.video_loading);
        speedView = findViewById(R.id.speed);
        controlsContainer = findViewById(R.id.interactive_container);
        brightVolumeContainer = findViewById(R.id.bright_volume_control_container);
        brightVolumeBar = findViewById(R.id.bright_volume_bar);
        brightVolumeIcon = findViewById(R.id.bright_volume_icon);
        textContainer = findViewById(R.id.text_container);
        jumpContainer = findViewById(R.id.jump_container);
        jumpButton = findViewById(R.id.jump);
        memoryView = findViewById(R.id.memory);
        closeButton = findViewById(R.id.close);
        scrollSeekTimeView = findViewById(R.id.scroll_seek_time);
        scrollSeekDiffView = findViewById(R.id.scroll_seek_diff);
        scrollSeekContainer = findViewById(R.id.scroll_seek_container);
        replayView = findViewById(R.id.replay);
        resetHideTimer();
    }

    /**
     * Reports the seek bar's progress, which can be a dragged value rather than the player's
     * position.
     */
    public int getCurrentPosition() {
        return seekBar.getProgress();
    }


    public String getHighUri() {
        return highUri;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.default_controls;
    }

    public String getLowUri() {
        return lowUri;
    }

    public CharSequence getTitle() {
        return title;
    }

    @Override
    protected void registerListeners() {
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPauseClick();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        // Every touch on the root calls resetHideTimer but returns false, so child views still get
        // the event.
        findViewById(R.id.root).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetHideTimer();
                return false;
            }
        });
        ControlClickListener clickListener = new ControlClickListener();
        closeButton.setOnClickListener(clickListener);
        jumpButton.setOnClickListener(clickListener);
        // Only created here; registration and removal happen on attach and detach.
        brightnessObserver = new BrightnessObserver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null until registerListeners has run.
        if (brightnessObserver != null) {
            getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
        }
    }


    private class ControlClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Close only falls through to hide the prompt; jump seeks to the saved position first;
            // other ids return without hiding.
            if (id == R.id.close) {
            } else if (id == R.id.jump) {
                // Without a player the prompt is left as it is.
                if (videoView == null) return;
                videoView.seekTo(memoryPosition);
            } else {
                return;
            }
            hideJumpContainer();
        }
    }

    @Override
    protected void updateButtonDrawables() {
        playDrawable = com.devbrackets.android.exomedia.util.ResourceUtil.tintList(getContext(), R.drawable.ic_play_arrow_white_24dp, R.color.exomedia_default_controls_button_selector);
        pauseDrawable = com.devbrackets.android.exomedia.util.ResourceUtil.tintList(getContext(), R.drawable.ic_pause_white_24dp, R.color.exomedia_default_controls_button_selector);
        playPauseButton.setImageDrawable(playDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting speed sampler before the view leaves the window.
        uiHandler.removeCallbacks(trafficRunnable);
        if (brightnessObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(brightnessObserver);
        }
        super.onDetachedFromWindow();
    }

    public boolean isEnableDrag() {
        return enableDrag;
    }

    public boolean isEnableSeekBar() {
        return enableSeekBar;
    }

    public boolean isEnableVerticalControl() {
        return enableVerticalControl;
    }

    public boolean isEnableDoubleClick() {
        return enableDoubleClick;
    }

    @Override
    public void setDuration(@IntRange(from = 0L) long duration) {
        // Ignores negative durations and the current max, so the end time text is rewritten only
        // on change.
        if (duration == seekBar.getMax() || duration < 0) {
            return;
        }
        seekBar.setMax((int) duration);
        endTimeTextView.setText(TimeFormatUtil.formatMs(duration));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setEnableSeekBar(boolean enableSeekBar) {
        this.enableSeekBar = enableSeekBar;
        // Disabling installs a listener that consumes every touch so the bar cannot be dragged;
        // enabling removes it.
        seekBar.setOnTouchListener(enableSeekBar ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setEnableVerticalControl(boolean enableVerticalControl) {
        this.enableVerticalControl = enableVerticalControl;
    }

    public void setHighUri(String highUri) {
        this.highUri = highUri;
        // Each URI change makes the clarity controller refresh its state.
        resetSeekController();
    }

    public void setIsEnableDoubleClick(boolean b) {
        enableDoubleClick = b;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setIsEnableDrag(boolean b) {
        this.enableDrag = b;
    }

    public void setLowUri(String lowUri) {
        this.lowUri = lowUri;
        resetSeekController();
    }

    public void setMemoryPosition(int memoryPosition) {
        this.memoryPosition = memoryPosition;
        // The text is set even for a non-positive position, but updateJumpVisibility then hides
        // the prompt.
        memoryView.setText(String.format(Locale.getDefault(), "记忆您上次播放到 %1$s", TimeFormatUtil.formatMs(memoryPosition)));
        updateJumpVisibility();
    }

    private void updateJumpVisibility() {
        if (memoryPosition > 0) {
            showJumpContainer();
        } else {
            hideJumpContainer();
        }
    }

    public void setOnBackClickListener(final BackClickListener listener) {
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
    }

    public void setOnClaritySwitchListener(ClaritySwitchListener listener) {
        claritySwitchListener = listener;
    }

    public void setPlaybackSpeed(float speed) {
        if (videoView != null) videoView.setPlaybackSpeed(speed);
    }

    @Override
    public void setPosition(@IntRange(from = 0L) long position) {
        seekBar.setProgress((int) position);
        currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
    }

    private void resetSeekController() {
        seekController.refreshClarityState();
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    protected void setup(Context context) {
        super.setup(context);
        // Without an audio service, setup stops here, leaving maxVolume at 0 and the handler and
        // speed sampler unset.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The first brightness gesture starts from the system setting.
        startBrightness = BrightnessHelper.getSystemBrightness(getContext());
        contextRef = new WeakReference<>(getContext());
        uiHandler = new Handler(contextRef.get().getMainLooper());
        trafficRunnable = new Runnable() {
            @Override
            public void run() {
                Long uidRxBytes = getUidRxBytes();
                // The difference between one-second samples is shown as k/s; nothing is shown
                // until a previous sample exists.
                Long diff = uidRxBytes - lastRxBytes;
                if (lastRxBytes != 0L) {
                    speedView.setText(diff + "k/s");
                }
                lastRxBytes = uidRxBytes;
                if (uiHandler == null) {
                    uiHandler = new Handler(contextRef.get().getMainLooper());
                }
                // Reposts itself each second until removed in onDetachedFromWindow.
                uiHandler.postDelayed(this, 1000);
            }
        };
        uiHandler.post(trafficRunnable);
    }

    public interface BackClickListener {
        void onBackClicked();
    }

    protected class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private int seekProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Only user-driven progress is kept, so onStopTrackingTouch seeks to the last dragged
            // value.
            seekProgress = progress;
            if (currentTimeTextView != null) {
                currentTimeTextView.setText(TimeFormatUtil.formatMs(seekProgress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // The external seek listener goes first; the internal one acts only if there is none
            // or it returns false.
            if (seekListener == null || !seekListener.onSeekStarted()) {
                internalListener.onSeekStarted();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if (seekListener == null || !seekListener.onSeekEnded(seekProgress)) {
                internalListener.onSeekEnded(seekProgress);
            }
            hideJumpContainer();
        }
    }

    public void showScrollSeek() {
        if (videoView == null) {
            return;
        }
        scrollSeekContainer.setVisibility(VISIBLE);
        // The base that updateSeekPreview and endScrollSeek add the offset to.
        seekBasePosition = (int) videoView.getCurrentPosition();
        String scrollSeekDesText = TimeFormatUtil.formatMs(seekBasePosition) + " / " + TimeFormatUtil.formatMs(videoView.getDuration());
        scrollSeekTimeView.setText(scrollSeekDesText);
    }

    public void endScrollSeek() {
        if (videoView == null) {
            return;
        }
        seeking = false;
        int newPosition = seekBasePosition + seekOffset;
        newPosition = newPosition > videoView.getDuration() ? (int) videoView.getDuration() : newPosition;
        newPosition = newPosition < 0 ? 0 : newPosition;
        // Seeks only if no external listener consumed it and the offset is at least a whole
        // second: e.g. offset 800 gives 800 / 1000 = 0 and no seek.
        if ((seekListener == null || !seekListener.onSeekEnded(newPosition)) && seekOffset / 1000 != 0) {
            internalListener.onSeekEnded(newPosition);
        }
        scrollSeekContainer.setVisibility(GONE);
        hideJumpContainer();
    }

    public void hideJumpContainer() {
        // Slides the prompt left by its own width and marks it GONE when the animation ends.
        jumpContainer.animate().setDuration(300).translationX(-jumpContainer.getWidth()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                jumpContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    private void showJumpContainer() {
        // Makes the prompt visible as it starts sliding back to 0.
        jumpContainer.animate().setDuration(300).translationX(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                jumpContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    public void endAdjustGesture() {
        // Saves the window brightness as the next gesture's start, since adjustVolumeOrBrightness
        // offsets from startBrightness.
        startBrightness = BrightnessHelper.getWindowBrightness(getContext());
        brightVolumeContainer.setVisibility(GONE);
        if (PlayerDebug.debug) {
            Log.v("WePlayerView", "end adjust brightness or volume");
        }
    }

    public void showReplay() {
        replayView.setVisibility(VISIBLE);
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.restart();
                }
                replayView.setVisibility(GONE);
            }
        });
        // Clears any loading state so the controls come back alongside the replay option.
        finishLoading();
    }

    public interface ClaritySwitchListener {
        void onPanelShown();

        void onPanelHidden();
    }

    private class BrightnessObserver extends ContentObserver {
        private int lastBrightness = 0;

        BrightnessObserver() {
            // A Handler made this way binds to the looper of the thread building the controls,
            // where onChange is delivered.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (PlayerDebug.debug) {
                Log.v("WePlayerView", "BrightnessChangedObserver selfChange : " + selfChange);
            }
            // Only changes not flagged as self changes are applied: the new system value becomes
            // the gesture baseline and the window brightness.
            if (!selfChange) {
                lastBrightness = BrightnessHelper.getSystemBrightness(getContext());
                startBrightness = lastBrightness;
                startBrightnessPercent = Math.round(startBrightness / 255f) * 100;
                BrightnessHelper.setWindowBrightness(getContext(), lastBrightness);
            }
        }
    }

    public boolean isInteracting() {
        // True while the clarity controller's panel is visible or the touch controller reports it
        // is shown.
        return seekController.isPanelVisible() || touchController.isShown();
    }

    public void resetHideTimer() {
        // Hides both helper panels; it runs on every root touch and at the end of retrieveViews.
        seekController.hidePanel();
        touchController.hidePanel();
    }
}
