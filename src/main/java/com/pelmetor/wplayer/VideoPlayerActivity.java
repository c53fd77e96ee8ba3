/*
 * Plays one video full screen with a custom PlayerControlView. On recreation, URLs, title, start
 * position and feature switches are read from the saved bundle; otherwise they come from the
 * launching intent, using the same keys. The activity finishes at once if both URLs are empty.
 * Whether the controls are shown decides the system bars: hiding the controls makes the window
 * immersive, showing them brings the bars back. Leaving through back pauses playback, puts the
 * current position in the result and posts EventVideoPlayerClose. onStop and onStart pause and
 * resume playback across the activity going out of view.
 */
package com.pelmetor.wplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.welmerel.component.EventBus;

/**
 * video player activity
 */
public class VideoPlayerActivity extends AppCompatActivity implements com.devbrackets.android.exomedia.listener.OnPreparedListener {

    private com.devbrackets.android.exomedia.ui.widget.VideoView playerView;
    /**
     * Set only in onStop when the video was playing, and cleared by onStart after restarting it.
     */
    private boolean resumeOnStart;
    private boolean allowPause = false;//是否显示视频暂停按钮
    private boolean allowSwitchClarity = false;//是否允许视频切换清晰度
    private boolean showStartTime = true;//是否显示开始时间
    private boolean showEndTime = true;//是否显示结束时间
    private boolean showSeekBar = true;//是否显示进度条
    private String highUrl;
    private String lowUrl;
    private String title;
    /**
     * Start position in milliseconds, used once by onPrepared and then zeroed.
     */
    private int position;
    /**
     * Stays null below API 11; setSystemUiVisible registers whatever it holds.
     */
    private SystemUiVisibilityListener systemUiListener;

    static {
        // Lets AppCompat inflate vector drawables from resources for this process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void setupPlayer(Bundle savedInstanceState) {

        final boolean enableDrag;
        final boolean enableVerticalControl;
        final boolean enableSeekBar;
        final boolean enableDoubleClick;
        final boolean showSpeedControl;
        int memoryPosition;
        if (null != savedInstanceState) {
            highUrl = savedInstanceState.getString("arg_url");
            lowUrl = savedInstanceState.getString("arg_low_url");
            title = savedInstanceState.getString("arg_title");
            position = savedInstanceState.getInt("arg_position");
            // -1 is the fallback when no memory position was given; it is passed to the controls
            // unchanged.
            memoryPosition = savedInstanceState.getInt("arg_memory_position", -1);
            enableDrag = savedInstanceState.getBoolean("arg_is_enable_drag", true);
            enableVerticalControl = savedInstanceState.getBoolean("arg_is_enable_vertical_control", true);
            enableSeekBar = savedInstanceState.getBoolean("arg_is_enable_seekBar", true);
            enableDoubleClick = savedInstanceState.getBoolean("arg_is_enable_double_click", true);
            allowPause = savedInstanceState.getBoolean("arg_allow_pause", true);
            allowSwitchClarity = savedInstanceState.getBoolean("arg_allow_switch_clarity", true);
            showSeekBar = savedInstanceState.getBoolean("arg_show_seekBar", true);
            showStartTime = savedInstanceState.getBoolean("arg_show_start_time", true);
            showEndTime = savedInstanceState.getBoolean("arg_show_end_time", true);
            showSpeedControl = savedInstanceState.getBoolean("arg_show_speed_control", true);
        } else {
            final Intent intent = getIntent();
            highUrl = intent.getStringExtra("arg_url");
            lowUrl = intent.getStringExtra("arg_low_url");
            title = intent.getStringExtra("arg_title");
            position = intent.getIntExtra("arg_position", 0);
            memoryPosition = intent.getIntExtra("arg_memory_position", -1);
            enableDrag = intent.getBooleanExtra("arg_is_enable_drag", true);
            enableVerticalControl = intent.getBooleanExtra("arg_is_enable_vertical_control", true);
            enableSeekBar = intent.getBooleanExtra("arg_is_enable_seekBar", true);
            enableDoubleClick = intent.getBooleanExtra("arg_is_enable_double_click", true);
            allowPause = intent.getBooleanExtra("arg_allow_pause", true);
            allowSwitchClarity = intent.getBooleanExtra("arg_allow_switch_clarity", true);
            showSeekBar = intent.getBooleanExtra("arg_show_seekBar", true);
            showStartTime = intent.getBooleanExtra("arg_show_start_time", true);
            showEndTime = intent.getBooleanExtra("arg_show_end_time", true);
            showSpeedControl = intent.getBooleanExtra("arg_show_speed_control", true);
        }

        // TextUtils.isEmpty treats null and "" alike. After finish the method returns before
        // playerView is assigned, so playerView stays null.
        if (TextUtils.isEmpty(highUrl) && TextUtils.isEmpty(lowUrl)) {
            Toast.makeText(this, "视频为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        playerView = findViewById(R.id.player_view);
        // Keeps the video's aspect ratio when measuring instead of stretching to the view.
        playerView.setMeasureBasedOnAspectRatioEnabled(true);//固定宽高比
        playerView.setPlaybackSpeed(1.0F);

        final PlayerControlView controls = new PlayerControlView(this);
        controls.setOnBackClickListener(new PlayerControlView.BackClickListener() {


            @Override
            public void onBackClicked() {
                // While the user is interacting with the controls, back only restarts the hide
                // timer; onBackPressed applies the same rule to the hardware key.
                if (controls.isInteracting()) {
                    controls.resetHideTimer();
                } else {
                    returnResult();
                    finish();
                }
            }
        });
        // URIs go to the controls first; ClarityController and the clarity callbacks below read
        // them back from there.
        controls.setHighUri(highUrl);
        controls.setLowUri(lowUrl);
        controls.setIsEnableDrag(enableDrag);
        controls.setEnableVerticalControl(enableVerticalControl);
        controls.setEnableSeekBar(enableSeekBar);
        controls.setIsEnableDoubleClick(enableDoubleClick);

        if (allowPause) {
            controls.findViewById(R.id.play_pause_btn).setVisibility(View.VISIBLE);
        } else {
            controls.findViewById(R.id.play_pause_btn).setVisibility(View.GONE);
        }
        if (allowSwitchClarity) {
            controls.findViewById(R.id.clarity_btn).setVisibility(View.VISIBLE);
        } else {
            controls.findViewById(R.id.clarity_btn).setVisibility(View.GONE);

        }

        // Time labels and the seek bar use INVISIBLE, so they keep their layout space. Pause,
        // clarity and speed buttons use GONE and collapse.
        if (showStartTime) {
            controls.findViewById(R.id.start_time).setVisibility(View.VISIBLE);
        } else {
            controls.findViewById(R.id.start_time).setVisibility(View.INVISIBLE);

        }
        if (showEndTime) {
            controls.findViewById(R.id.end_time).setVisibility(View.VISIBLE);
        } else {
            controls.findViewById(R.id.end_time).setVisibility(View.INVISIBLE);
        }
        if (showSeekBar) {
            controls.findViewById(R.id.video_seek).setVisibility(View.VISIBLE);
        } else {
            controls.findViewById(R.id.video_seek).setVisibility(View.INVISIBLE);
        }
        if (showSpeedControl) {
            controls.findViewById(R.id.speed_control_btn).setVisibility(View.VISIBLE);
        } else {
            controls.findViewById(R.id.speed_control_btn).setVisibility(View.GONE);
        }

        // Each callback reads the position before pausing, loads the other stream, then seeks to
        // that position and starts, so playback continues near the same millisecond. Panel shown
        // loads the high URI and panel hidden loads the low one.
        controls.setOnClaritySwitchListener(new PlayerControlView.ClaritySwitchListener() {
            @Override
            public void onPanelShown() {
                // getCurrentPosition is a long narrowed to int.
                int curPos = (int)playerView.getCurrentPosition();
                playerView.pause();
                playerView.setVideoURI(Uri.parse(controls.getHighUri()));
                playerView.seekTo(curPos);
                playerView.start();
            }

            @Override
            public void onPanelHidden() {
                int curPos = (int)playerView.getCurrentPosition();
                playerView.pause();
                playerView.setVideoURI(Uri.parse(controls.getLowUri()));
                playerView.seekTo(curPos);
                playerView.start();
            }
        });
        playerView.setControls(controls);
        playerView.setOnPreparedListener(this);
        // Low is preferred when present. Example: lowUrl null and highUrl set plays the high
        // stream.
        playerView.setVideoURI(Uri.parse(TextUtils.isEmpty(lowUrl) ? highUrl : lowUrl));

        // The controls must already be attached, since setMemoryPosition forwards only to a
        // PlayerControlView held by the view.
        if(playerView instanceof WePlayerView){
            ((WePlayerView)playerView).setMemoryPosition(memoryPosition);
        }
        ((WePlayerView)playerView).setDebug(true);
        // The title is applied only when non-empty; otherwise the controls keep their own.
        if(playerView.getVideoControls() != null && !TextUtils.isEmpty(title)) {
            playerView.getVideoControls().setTitle(title);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            systemUiListener = new SystemUiVisibilityListener();
        }

        if (playerView.getVideoControls() != null) {
            playerView.getVideoControls().setVisibilityListener(new VisibilityListener());
        }
    }

    @TargetApi(14)
    private void setSystemUiVisible(boolean makeInVisibleIfVisible) {
        // Below API 14 nothing changes. true applies getImmersiveFlags; false writes 0, which
        // clears every flag. The listener is re-registered on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(makeInVisibleIfVisible ? getImmersiveFlags() : 0);
                decorView.setOnSystemUiVisibilityChangeListener(systemUiListener);
            }
        }
    }

    /**
     * Pauses first so the position read afterwards does not move. The position extra and the close
     * event are produced only when the controls are a PlayerControlView. The result is RESULT_OK
     * in every case, with or without that extra.
     */
    private void returnResult() {
        Intent returnIntent = new Intent();
        if (playerView != null) {
            if(playerView.isPlaying()){
                playerView.pause();
            }
            com.devbrackets.android.exomedia.ui.widget.VideoControls vc = playerView.getVideoControls();
            if(vc != null && vc instanceof PlayerControlView){
                int position = ((PlayerControlView)vc).getCurrentPosition();
                returnIntent.putExtra("arg_position", position);
                EventBus.instance.post(new EventVideoPlayerClose(position));
            }
        }
        setResult(Activity.RESULT_OK, returnIntent);
    }

    private void hideSystemUi() {
        setSystemUiVisible(true);
    }

    private void showSystemUi() {
        setSystemUiVisible(false);
    }

    /**
     * API 21 and up gets sticky immersive full screen with stable layout. Older versions only dim
     * and hide the navigation bar.
     */
    @TargetApi(21)
    private int getImmersiveFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            return View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    /**
     * Used when the controls appear. On API 21 and up the status bar stays hidden and the layout
     * stays full screen, but the navigation bar returns with a black background. Below 21 all
     * flags are cleared.
     */
    @TargetApi(21)
    private void resetSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN) :
                0
        );
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(flag);
        }
    }


    /**
     * A position of 0 means start from the beginning. Resetting it to 0 keeps a later prepare,
     * such as after setVideoURI during a clarity switch, from jumping back to the launch position.
     */
    @Override
    public void onPrepared() {
        if (position != 0) {
            playerView.seekTo(position);
            position = 0;
        }
        playerView.start();
    }

    @Override
    public void onBackPressed() {

        // Uses the same interaction check as the on-screen back button, so one back press while
        // interacting only restarts the hide timer.
        if (playerView.getVideoControls() != null && playerView.getVideoControls() instanceof PlayerControlView) {
            if (((PlayerControlView) playerView.getVideoControls()).isInteracting()) {
                ((PlayerControlView) playerView.getVideoControls()).resetHideTimer();
                return;
            }
        }
        returnResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupPlayer looks up player_view and casts it.
        setContentView(R.layout.default_player);
        setupPlayer(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Restores the normal system bars when the activity goes away.
        showSystemUi();
        // the player is never set up when the activity finishes early for lack of a URL
        if (playerView != null) {
            playerView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in setupPlayer. The saved position becomes the start position that
        // onPrepared seeks to after recreation.
        outState.putString("arg_url", highUrl);
        outState.putString("arg_low_url", lowUrl);
        outState.putString("arg_title", title);
        outState.putBoolean("arg_allow_pause", allowPause);
        outState.putBoolean("arg_allow_switch_clarity", allowSwitchClarity);
        outState.putBoolean("arg_show_seekBar", showSeekBar);
        outState.putBoolean("arg_show_start_time", showStartTime);
        outState.putBoolean("arg_show_end_time", showEndTime);
        outState.putInt("arg_position", (int) playerView.getCurrentPosition());
        if (playerView.getVideoControls() != null) {
            // The drag, double-tap, seek-bar and vertical switches are read back from the
            // controls, because only the controls hold them after setup.
            outState.putBoolean("arg_is_enable_drag", ((PlayerControlView) playerView.getVideoControls()).isEnableDrag());
            outState.putBoolean("arg_is_enable_double_click", ((PlayerControlView) playerView.getVideoControls()).isEnableDoubleClick());
            outState.putBoolean("arg_is_enable_seekBar", ((PlayerControlView) playerView.getVideoControls()).isEnableSeekBar());
            outState.putBoolean("arg_is_enable_vertical_control", ((PlayerControlView) playerView.getVideoControls()).isEnableVerticalControl());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only if onStop found the video playing, so a video the user paused stays paused.
        if (resumeOnStart) {
            playerView.start();
            resumeOnStart = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView.isPlaying()) {
            resumeOnStart = true;
            playerView.pause();
        }
    }

    /**
     * Couples system-bar visibility to the player controls: shown controls restore the bars,
     * hidden controls go immersive.
     */
    private class VisibilityListener implements VideoControlsVisibilityListener {
        @Override
        public void onControlsShown() {
            resetSystemUi();
        }

        @Override
        public void onControlsHidden() {
            hideSystemUi();
        }
    }

    @TargetApi(11)
    private class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

        @Override
        public void onSystemUiVisibilityChange(int visibility) {

        }
    }
}
