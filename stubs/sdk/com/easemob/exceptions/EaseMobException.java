/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.exceptions;

import com.easemob.EMError;

/** A failed chat operation, with its EMError code. */
public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(String message) {
        this(EMError.GENERAL_ERROR, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
