package com.syrorio.raz.util.upload.model;

/**
 * Whether a file is sent for the first time or sent again after its task failed.
 */
public enum UploadMode {
    NEW,
    /**
     * Set by AudioUploader.upload(status, request) before the file is sent again.
     */
    RETRY
}
