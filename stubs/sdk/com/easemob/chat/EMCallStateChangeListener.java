/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

/** Follows a voice call of the session. */
public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE, ERROR_NO_DATA
    }

    void onCallStateChanged(CallState state, CallError error);
}
