package com.easemob.easeui.domain;

/**
 * Result of collecting a photo, video or link.
 */
public class SaveCollceUrlResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
