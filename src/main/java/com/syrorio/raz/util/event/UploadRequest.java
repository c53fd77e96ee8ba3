/*
 * Event describing one upload by name, type, mode and path. The constructor takes name first, not
 * in field order, so check argument positions.
 */
package com.syrorio.raz.util.event;

import com.syrorio.raz.util.upload.model.UploadMode;
import com.syrorio.raz.util.upload.model.UploadType;

public class UploadRequest {
    public UploadType type;
    public UploadMode mode;
    public String path;
    public String name;

    public UploadRequest(String name, UploadType type, UploadMode mode, String path) {
        this.name = name;
        this.type = type;
        this.mode = mode;
        this.path = path;
    }
}
