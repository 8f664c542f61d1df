/*
 * Holds one removable boolean, which is set at construction and exposed by isRemovable.
 */
package cn.weltanor.linlitravel.model;

public class RemovableFlag {
    boolean removable;

    public RemovableFlag(boolean removable) {
        this.removable = removable;
    }

    public boolean isRemovable() {
        return removable;
    }
}
