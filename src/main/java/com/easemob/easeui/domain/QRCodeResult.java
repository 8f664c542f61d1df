package com.easemob.easeui.domain;

/**
 * The user a scanned QR code stands for.
 */
public class QRCodeResult {
    private boolean success;
    private GenernalUser user;

    public boolean getSuccess() {
        return success;
    }

    public GenernalUser getUser() {
        return user;
    }
}
