/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.exceptions;

import com.easemob.EMError;

/** Thrown when an operation needs a logged-in, connected session and there is none. */
public class EMServiceNotReadyException extends EaseMobException {

    public EMServiceNotReadyException(String message) {
        super(EMError.NOT_LOGGED_IN, message);
    }
}
