/*
 * Enabled flag paired with a boxed Long time. The time may be null, and unboxing a null at a
 * caller throws.
 */
package cn.weltanor.linlitravel.model;

public class TimedFlag {
    Long time;
    boolean enabled;

    public TimedFlag(boolean enabled, Long time) {
        this.enabled = enabled;
        this.time = time;
    }

    public Long getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
