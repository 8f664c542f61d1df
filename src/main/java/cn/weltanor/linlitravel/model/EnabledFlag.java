/*
 * Holds one enabled boolean. The constructor parameter enable is stored in the field enabled.
 */
package cn.weltanor.linlitravel.model;

public class EnabledFlag {
    boolean enabled;

    public EnabledFlag(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
