package cn.weltanor.linlitravel.event;

/**
 * Posted when the real-name authentication was saved.
 */
public class AuthResultEvent {
    boolean success;

    public AuthResultEvent(boolean success) {
        this.success = success;
    }
}
