/*
 * Holds an image message's full-size and thumbnail URLs, which start empty and whose setters
 * reject null. Its kind starts as MessageKind's image code and setKind can overwrite it.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

public final class MessageImage extends MessageBody {
    /**
     * The code is read once for each object, so changing MessageKind.IMAGE later leaves existing
     * messages with the old value.
     */
    private int kind = MessageKind.INSTANCE.getIMAGE();

    public final String getImgThumbnailUrl() {
        return this.imgThumbnailUrl;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    @Override
    public int getKind() {
        return this.kind;
    }

    public final void setImgThumbnailUrl(String imgThumbnailUrl) {
        Intrinsics.checkParameterIsNotNull(imgThumbnailUrl, "<set-?>");
        this.imgThumbnailUrl = imgThumbnailUrl;
    }

    public final void setImgUrl(String imgUrl) {
        Intrinsics.checkParameterIsNotNull(imgUrl, "<set-?>");
        this.imgUrl = imgUrl;
    }

    @Override
    public void setKind(int kind) {
        this.kind = kind;
    }

    private String imgUrl = "";
    private String imgThumbnailUrl = "";
}
