/*
 * Lock flag. The constructor value always replaces the field's false default.
 */
package cn.weltanor.linlitravel.model;

public class LockState {
    boolean locked = false;

    public LockState(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
