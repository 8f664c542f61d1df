package cn.weltanor.linlitravel.ui;

/**
 * How a voice or video call ended, as written into the chat afterwards.
 */
public enum CallStatus {
    /** The call was answered. */
    NORMAL,
    /** This side refused an incoming call. */
    REFUESD,
    /** The other side refused. */
    BEREFUESD,
    /** An incoming call was not answered. */
    UNANSWERED,
    OFFLINE,
    NORESPONSE,
    BUSY,
    /** This side hung up an outgoing call before it was answered. */
    CANCED
}
