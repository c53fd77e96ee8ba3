/*
 * Base FrameLayout that wraps one MediaPlayer behind a four-value state field and a play button
 * supplied by subclasses. loadAudio moves from idle to preparing and prepares asynchronously. The
 * prepared callback either fails the load or marks the player prepared and starts playback at
 * once. play and pause switch between prepared and playing and mirror this in the button's
 * selected flag, which the button's click handler reads to choose between them. Errors, failed
 * loads and detaching from the window all end in release, which frees the player and returns to
 * idle so loadAudio can run again; subclasses react through empty protected hooks and an optional
 * StatusChangeListener gets the same events.
 */
package io.ea.question.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.extensions.ViewExtensionsKt;

public abstract class AudioPlayerView2 extends FrameLayout implements AudioPlayer {
    public static final AudioPlayerViewCompanion Companion = new AudioPlayerViewCompanion(null);
    private MediaPlayer mediaPlayer;
    /**
     * When false, a click on the selected play button does nothing, so playback cannot be paused
     * from the button.
     */
    private boolean pauseable;
    /**
     * Called with true after a click that plays and with false after a click that pauses; it
     * starts as the no-op DefaultBooleanAction.
     */
    private Function1<? super Boolean, Unit> playStateAction;
    // 0 idle, 1 preparing, 2 prepared or paused, 3 playing
    private int state;
    /**
     * Optional observer; every call site null-checks it before use.
     */
    private StatusChangeListener statusChangeListener;
    /**
     * These three listeners are created once in the constructor, and attachListeners attaches them
     * to each new or reset MediaPlayer.
     */
    private final MediaPlayer.OnPreparedListener preparedListener;
    private final MediaPlayer.OnCompletionListener completionListener;
    private final MediaPlayer.OnErrorListener errorListener;

    public final void setPauseable(boolean value) {
        this.pauseable = value;
    }

    public final boolean getPauseable() {
        return this.pauseable;
    }

    @Override
    public void setPlayStateAction(Function1<? super Boolean, Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.playStateAction = action;
    }

    public final int getState() {
        return this.state;
    }

    public final StatusChangeListener getStatusChangeListener() {
        return this.statusChangeListener;
    }

    public final void setStatusChangeListener(StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /**
     * The hooks below are empty. onLoaded runs just before playback starts automatically, and
     * onLoadFailed runs both for a thrown exception and for a zero-length prepare. onPlayFailed
     * runs on MediaPlayer errors, onPlaying and onPaused run before the state changes, onCompleted
     * runs after the completion listener, and onReleased runs before the player is dropped.
     */
    protected void onLoaded() {
    }

    protected void onLoadFailed() {
    }

    protected void onPlayFailed() {
    }

    protected void onPaused() {
    }

    protected void onCompleted() {
    }

    protected void onPlaying() {
    }

    protected void onReleased() {
    }

    /**
     * Called from the base constructor, so subclass field initializers have not run yet; it must
     * create the view that getPlayButton returns, because bindPlayButton runs right after it.
     */
    protected abstract void initView();

    protected void onViewReady() {
    }

    /**
     * Order matters: the play button must exist before bindPlayButton attaches its click listener,
     * and onViewReady then sees a fully wired view.
     */
    private final void initialize() {
        this.initView();
        this.bindPlayButton();
        this.onViewReady();
    }

    public final boolean isPlaying() {
        return this.state == 3;
    }

    /**
     * True in states 2 and 3, that is, from a successful prepare until release.
     */
    public final boolean isPrepared() {
        int current = this.state;
        return current != 0 && current != 1;
    }

    public abstract View getPlayButton();

    /**
     * Puts a debounced click on the view from getPlayButton. The selected flag is set by play and
     * cleared by pause and by completion, and it decides which way a click goes.
     */
    protected void bindPlayButton() {
        class PlayButtonClickAction extends Lambda
                implements Function1 {
            PlayButtonClickAction() {
                super(1);
            }

            public final void handleClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "v");
                Function1 action;
                // Selected means playing. In the other branch play() acts only in state 2, but
                // playStateAction is invoked with true whether or not it did.
                if (view.isSelected()) {
                    if (AudioPlayerView2.this.getPauseable()) {
                        AudioPlayerView2.this.pause();
                        action = AudioPlayerView2.this.playStateAction;
                        action.invoke(false);
                    }
                } else {
                    AudioPlayerView2.this.play();
                    action = AudioPlayerView2.this.playStateAction;
                    action.invoke(true);
                }

                return;
            }

            @Override
            public Object invoke(Object value) {
                this.handleClick((View)value);
                return Unit.INSTANCE;
            }
        }

        ViewExtensionsKt.setDebouncedClickListener(this.getPlayButton(), (Function1)(new PlayButtonClickAction()));
    }

    protected void onLoadStart() {
    }

    /**
     * Does nothing when no player exists.
     */
    private final void attachListeners() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.setOnPreparedListener(this.preparedListener);
            player.setOnCompletionListener(this.completionListener);
            player.setOnErrorListener(this.errorListener);
        }

    }

    private final void setState(int value) {
        this.state = value;
    }

    /**
     * Reads the player only when prepared; while idle or preparing it returns 0 without touching
     * the MediaPlayer.
     */
    public final int getCurrentPosition() {
        int position = 0;
        MediaPlayer player = this.mediaPlayer;
        if (player != null && this.state != 0 && this.state != 1) {
            position = player.getCurrentPosition();
        }

        return position;
    }

    /**
     * Returns 1 rather than 0 when not prepared, so a ratio such as
     * getCurrentPosition()/getDuration() evaluates to 0/1 = 0 instead of dividing by zero.
     */
    public final int getDuration() {
        int duration = 1;
        MediaPlayer player = this.mediaPlayer;
        if (player != null && this.state != 0 && this.state != 1) {
            duration = player.getDuration();
        }

        return duration;
    }

    @Override
    public void loadAudio(String src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        if (this.state == 0) {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }

            MediaPlayer player = this.mediaPlayer;
            // Reset returns a reused player to the idle state that setDataSource requires.
            player.reset();
            this.attachListeners();

            try {
                player.setDataSource(src);
                // The state is set before prepareAsync, so isPrepared stays false and a repeated
                // loadAudio is ignored while preparing.
                this.setState(1);
                this.onLoadStart();
                player.prepareAsync();
                StatusChangeListener listener = this.statusChangeListener;
                if (listener != null) {
                    listener.onPrepareStart();
                }
            } catch (Exception e) {
                // Any exception from setDataSource or prepareAsync is reported as a load failure
                // with what 100 and the ErrorCodes value as extra, and release then returns the
                // view to idle.
                e.printStackTrace();
                this.onLoadFailed();
                StatusChangeListener listener = this.statusChangeListener;
                if (listener != null) {
                    listener.onError(player, 100, StatusChangeListener.DEFAULT.getErrorCode());
                }

                this.release();
            }

        }
    }

    /**
     * Acts only in state 2 (prepared or paused); from idle, preparing or playing it does nothing,
     * and the button's selected flag stays as it was.
     */
    public final void play() {
        if (this.state == 2) {
            // onPlaying runs before the state becomes 3, so isPlaying() is still false inside the
            // hook.
            this.onPlaying();
            this.setState(3);
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.start();
            }

            this.getPlayButton().setSelected(true);
            ViewCompat.postInvalidateOnAnimation((View)this);
        }
    }

    @Override
    public void pause() {
        // Only a playing player can be paused; the selected flag is cleared so that the next click
        // plays again.
        if (this.state == 3) {
            this.onPaused();
            this.setState(2);
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.pause();
            }

            this.getPlayButton().setSelected(false);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // The MediaPlayer is released whenever the view leaves the window; a later loadAudio
        // creates a new one.
        this.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 8 and 4 are View.GONE and View.INVISIBLE. pause does nothing unless playing, and nothing
        // resumes playback when the view becomes visible again.
        if (visibility == 8 || visibility == 4) {
            this.pause();
        }

    }

    @Override
    public void release() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.reset();
        }

        player = this.mediaPlayer;
        if (player != null) {
            player.release();
        }

        this.onReleased();
        this.mediaPlayer = (MediaPlayer)null;
        this.setState(0);
    }

    public AudioPlayerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The no-op default lets the click handler invoke playStateAction before
        // setPlayStateAction is ever called.
        this.playStateAction = (Function1)DefaultBooleanAction.INSTANCE;
        this.preparedListener = (MediaPlayer.OnPreparedListener)(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                Intrinsics.checkExpressionValueIsNotNull(mp, "mp");
                // A duration of zero or less counts as a failed load; it is reported the same way
                // as an exception in loadAudio and is followed by release.
                if (mp.getDuration() <= 0) {
                    AudioPlayerView2.this.onLoadFailed();
                    StatusChangeListener listener = AudioPlayerView2.this.getStatusChangeListener();
                    if (listener != null) {
                        listener.onError(AudioPlayerView2.this.mediaPlayer, 100, StatusChangeListener.DEFAULT.getErrorCode());
                    }

                    AudioPlayerView2.this.release();
                } else {
                    // The state must be 2 before play(), because play only starts from that state;
                    // so every successful load starts playing, and it does so before the
                    // listener's onPrepared.
                    AudioPlayerView2.this.setState(2);
                    AudioPlayerView2.this.onLoaded();
                    AudioPlayerView2.this.play();
                    StatusChangeListener listener = AudioPlayerView2.this.getStatusChangeListener();
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }

            }
        });
        this.completionListener = (MediaPlayer.OnCompletionListener)(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                StatusChangeListener listener = AudioPlayerView2.this.getStatusChangeListener();
                if (listener != null) {
                    listener.onCompletion();
                }

                AudioPlayerView2.this.onCompleted();
                AudioPlayerView2.this.getPlayButton().setSelected(false);
                // The state goes back to 2 so that the next play() starts again without reloading.
                AudioPlayerView2.this.setState(2);
            }
        });
        this.errorListener = (MediaPlayer.OnErrorListener)(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's verdict is read before release resets the state to idle. The
                // method returns true on both paths, which tells MediaPlayer the error was
                // handled, so no completion callback follows.
                boolean result = false;
                AudioPlayerView2.this.onPlayFailed();
                StatusChangeListener listener = AudioPlayerView2.this.getStatusChangeListener();
                if (listener != null) {
                    result = listener.onError(mp, what, extra);
                }

                AudioPlayerView2.this.release();
                // A listener returning true suppresses the toast. Otherwise the message is chosen
                // by what: -1010 (MEDIA_ERROR_UNSUPPORTED), -1007 (MEDIA_ERROR_MALFORMED), -1004
                // (MEDIA_ERROR_IO) and 1 (MEDIA_ERROR_UNKNOWN) each get their own text, and any
                // other code gets the default.
                if (result) {
                    return true;
                } else {
                    String errors;
                    switch(what) {
                        case -1010:
                            errors = "音频文件格式不被支持";
                            break;
                        case -1007:
                            errors = "音频文件损坏";
                            break;
                        case -1004:
                            errors = "读取音频文件失败";
                            break;
                        case 1:
                            errors = "音频文件获取失败";
                            break;
                        default:
                            errors = "网络错误";
                    }

                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(AudioPlayerView2.this.getContext(), (CharSequence)errors, 0).show();
                    return true;
                }
            }
        });
        // initialize runs last, so the listener fields and playStateAction exist before subclass
        // hooks or the click handler can use them.
        this.initialize();
    }

    public AudioPlayerView2(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0.
        this(context, attrs, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Empty holder exposed as the static Companion field; it carries no state.
     */
    public static final class AudioPlayerViewCompanion {
        private AudioPlayerViewCompanion() {
        }

        public AudioPlayerViewCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
