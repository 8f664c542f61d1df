/*
 * Wraps one dirty boolean, which is given to the constructor and read back.
 */
package cn.weltanor.linlitravel.model;

public class DirtyFlag {
    boolean dirty;

    public DirtyFlag(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
