package com.syrorio.raz.util.upload.model;

/**
 * Kind of file sent to the storage server; code is the "type" form field of the upload.
 */
public enum UploadType {
    /**
     * These codes are sent to the server as the "type" field, so changing one changes what the
     * server stores.
     */
    IMAGE(1),
    AUDIO(2);

    public final int code;

    UploadType(int code) {
        this.code = code;
    }
}
