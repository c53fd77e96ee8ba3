/*
 * Audio message body. kind starts as MessageKind's audio value, the URL as an empty string and the
 * length in seconds as 0.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;

public final class MessageAudio extends MessageBody
{
    private int kind;
    private String audioUrl;
    private int audioSeconds;

    public int getKind() {
        return this.kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    /**
     * Throws on null, so audioUrl is never null once the constructor has run.
     */
    public final void setAudioUrl(String audioUrl) {
        Intrinsics.checkParameterIsNotNull(audioUrl, "<set-?>");
        this.audioUrl = audioUrl;
    }

    public final int getAudioSeconds() {
        return this.audioSeconds;
    }

    public final void setAudioSeconds(int audioSeconds) {
        this.audioSeconds = audioSeconds;
    }

    public MessageAudio() {
        this.kind = MessageKind.INSTANCE.getAUDIO();
        this.audioUrl = "";
    }
}
