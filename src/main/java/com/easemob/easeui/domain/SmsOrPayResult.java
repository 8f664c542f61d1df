package com.easemob.easeui.domain;

/**
 * Result of asking for an SMS code (or paying by SMS); message says why it failed.
 */
public class SmsOrPayResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
