package com.easemob.easeui.domain;

/**
 * Result of collecting a chat message; the flag is read through getSuccess.
 */
public class SaveCollectResult {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
