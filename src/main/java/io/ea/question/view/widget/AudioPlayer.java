/*
 * Contract for an audio player: load a source, pause, release, and report play-state changes
 * through a Boolean callback.
 */
package io.ea.question.view.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AudioPlayer {
    void setPlayStateAction(Function1<? super Boolean, Unit> action);

    void loadAudio(String src);

    void pause();

    void release();
}
