/*
 * Text message body whose text starts empty and whose setter rejects null. Its kind is read from
 * MessageKind's text code when the object is built and can be overwritten through setKind.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

public final class MessageText extends MessageBody {
    private int kind = MessageKind.INSTANCE.getTEXT();

    @Override
    public int getKind() {
        return this.kind;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public void setKind(int kind) {
        this.kind = kind;
    }

    public final void setText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "<set-?>");
        this.text = text;
    }

    private String text = "";
}
