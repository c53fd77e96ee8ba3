/*
 * Variant of the question library's AudioPlayerView, not this package's own player, that only
 * swaps in the question_audio_player layout.
 */
package com.welmerel.smartclass.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public final class QuestionAudioPlayerView extends io.ea.question.view.widget.AudioPlayerView {
    @Override
    public int getLayoutId() {
        return com.welmerel.smartclass.R.layout.question_audio_player;
    }

    public QuestionAudioPlayerView(Context context, AttributeSet attributeSet) {
        // A default style attribute of 0 applies no theme style.
        this(context, attributeSet, 0);
    }

    public QuestionAudioPlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

}
