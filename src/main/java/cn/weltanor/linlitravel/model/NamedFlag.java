/*
 * Pairs a name with an enabled flag. The constructor takes enabled before name, which is the
 * reverse of the field order.
 */
package cn.weltanor.linlitravel.model;

public class NamedFlag {
    String name;
    boolean enabled = false;

    public NamedFlag(boolean enabled, String name) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
