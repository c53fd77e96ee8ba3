/*
 * Concrete player that inflates a layout, uses its player TextView as the play button, and writes
 * a status label into that TextView from each load and playback hook. A click anywhere on the view
 * loads audioSrc when nothing is prepared, and that load then plays automatically; when prepared,
 * a click plays again. Clicks during playback are ignored. Because the base click binding is
 * replaced, pausing happens only through pause() or when the window is hidden.
 */
package io.ea.question.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VoiceSpeakerView extends AudioPlayerView2 {
    /**
     * Must be set with setAudioSrc before the first click; it is read only while the view is not
     * prepared.
     */
    private String audioSrc = "";
    /**
     * Assigned by initView during the base constructor; since this field has no initializer, that
     * assignment survives the rest of construction.
     */
    private TextView playButton;

    public VoiceSpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Unlike the base constructors, this one also requires attrs to be non-null.
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    @Override
    protected void initView() {
        // The layout is attached directly to this view, and R.id.player must be a TextView or the
        // cast fails.
        LayoutInflater.from(getContext()).inflate(R.layout.libq_audio_player_voice, this, true);
        View view = findViewById(R.id.player);
        Intrinsics.checkExpressionValueIsNotNull(view, "view(R.id.player)");
        this.playButton = (TextView) view;
    }

    @Override
    protected void bindPlayButton() {
        @Metadata
        final class ClickAction extends Lambda
                implements Function1 {
            ClickAction() {
                super(1);
            }

            public final void handleClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                // No pause from a click: clicks during playback return at once.
                if (isPlaying()) {
                    return;
                }

                // While preparing (state 1) isPrepared is false, but loadAudio ignores calls
                // unless idle, so repeated clicks do not restart loading.
                if (!VoiceSpeakerView.this.isPrepared()) {
                    VoiceSpeakerView.this.loadAudio(VoiceSpeakerView.this.getAudioSrc());
                } else {
                    VoiceSpeakerView.this.play();
                }
                return;
            }

            @Override
            public Object invoke(Object value) {
                this.handleClick((View) value);
                return Unit.INSTANCE;
            }
        }

        // The listener goes on this whole view, not on the play button.
        ViewExtensionsKt.setDebouncedClickListener(this, (Function1)(new ClickAction()));
    }

    @Override
    protected void onLoadStart() {
        // Each hook replaces the button text with a status label; the null check can only fire if
        // a hook is called before initView.
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"正在加载");
    }

    @Override
    protected void onLoaded() {
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"已加载");
    }

    @Override
    protected void onLoadFailed() {
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"加载失败");
    }

    @Override
    protected void onPlayFailed() {
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"播放失败");
    }

    @Override
    protected void onPlaying() {
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"正在播放");
    }

    public final String getAudioSrc() {
        return audioSrc;
    }

    @Override
    public View getPlayButton() {
        // The base class toggles this view's selected flag in play, pause and completion handling.
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }

        return (View)btn;
    }

    @Override
    protected void onPaused() {
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"已暂停");
    }

    @Override
    protected void onCompleted() {
        TextView btn = playButton;
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }
        btn.setText((CharSequence)"播放完成");
    }

    public final void setAudioSrc(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        audioSrc = value;
    }
}
