/*
 * Dialog fragment that plays audio from a URL in an AudioPlayerView. onCreate takes the URL from
 * saved state or the arguments, and setupDialog then builds the content, starts playback and wires
 * the close, show and dismiss handling. onDismiss hands on to the listener built in setupDialog,
 * which runs the dismiss callback and then pauses and releases the player. The show and dismiss
 * callbacks start as no-op singletons and can be replaced through the setters. onSaveInstanceState
 * writes the URL back under the same key, so it survives recreation.
 */
package com.welmerel.smartclass.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.view.AudioPlayerView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AudioPlayerDialog extends com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment {
    public void clearViewCache() {
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(R.layout.app_audio_dialog);
        // The player and close view ids come from the widget library's R class, not the app's.
        this.playerView = (AudioPlayerView)dialog.findViewById(com.pelmetor.widget.R.id.player);
        AudioPlayerView playerView = this.playerView;
        if(playerView != null) {
            // onCreate runs before setupDialog, so url already holds the restored or argument
            // value when playback starts.
            playerView.play(url);
        }

        View closeButton = dialog.findViewById(com.pelmetor.widget.R.id.close);
        closeButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        }));
        // The callback field is read when the dialog appears, so a callback set after setupDialog
        // but before showing still runs.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface it) {
                onShowCallback.invoke();
            }
        });
        // The listener is stored, not set on the dialog, and the fragment's onDismiss calls it;
        // the player is paused before it is released.
        this.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                onDismissCallback.invoke();
                AudioPlayerView view = playerView;
                if(view != null) {
                    view.pause();
                }

                view = playerView;
                if(view != null) {
                    view.release();
                }

            }
        };
    }

    /** The fragment is the dialog's dismiss listener (DialogFragment sets it after setupDialog): it hands on. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // dismissListener is assigned only in setupDialog, so this relies on setupDialog having
        // run first.
        dismissListener.onDismiss(dialog);
    }

    private static String argUrlKey;
    private AudioPlayerView playerView;
    private DialogInterface.OnDismissListener dismissListener;
    private String url = "";
    private Function0<Unit> onShowCallback;
    private Function0<Unit> onDismissCallback;
    private HashMap cachedViews;
    /**
     * Companion object that exposes the shared key for the URL argument and saved state.
     */
    public static final AudioPlayerDialog.AudioDialogCompanion companion;

    public static final class AudioDialogCompanion {
        public final String getArgUrlKey() {
            return AudioPlayerDialog.getArgUrlKey();
        }

        private AudioDialogCompanion() {
        }

        public AudioDialogCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final String getArgUrlKey() {
        return argUrlKey;
    }

    /**
     * Static accessor for the private playerView field.
     */
    public static final AudioPlayerView access$getPlayerView$p(AudioPlayerDialog $receiver) {
        return $receiver.playerView;
    }

    public AudioPlayerDialog() {
        this.onShowCallback = (Function0)AudioShowNoOp.INSTANCE;
        this.onDismissCallback = (Function0)AudioDismissNoOp.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the URL from saved state, falling back to the fragment arguments
        String savedUrl;
        // When there is no saved URL, getArguments() must return a bundle, so the dialog has to be
        // created with arguments holding the URL under argUrlKey.
        if(savedInstanceState == null || (savedUrl = savedInstanceState.getString(argUrlKey)) == null) {
            Bundle arguments = this.getArguments();
            savedUrl = arguments.getString(argUrlKey);
        }

        this.url = savedUrl;
    }

    public final Function0<Unit> getOnShowCallback() {
        return this.onShowCallback;
    }

    public final void setOnShowCallback(Function0<Unit> callback) {
        this.onShowCallback = callback;
    }
    public final Function0<Unit> getOnDismissCallback() {
        return this.onDismissCallback;
    }

    public final void setOnDismissCallback(Function0<Unit> callback) {
        this.onDismissCallback = callback;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URL is saved under the same key used for the arguments, so the saved-state branch in
        // onCreate finds it first after recreation.
        outState.putString(argUrlKey, url);
    }
    static {
        argUrlKey = "arg_url";
        companion = new AudioPlayerDialog.AudioDialogCompanion((DefaultConstructorMarker)null);
        argUrlKey = "arg_url";
    }
}
