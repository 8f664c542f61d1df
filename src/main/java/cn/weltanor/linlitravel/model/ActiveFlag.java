/*
 * Wraps one active boolean that is given at construction and read through isActive.
 */
package cn.weltanor.linlitravel.model;

public class ActiveFlag {
    boolean active;

    public ActiveFlag(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
