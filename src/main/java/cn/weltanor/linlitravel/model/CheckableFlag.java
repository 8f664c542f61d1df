/*
 * Carries one checkable boolean, which is supplied at construction and exposed by isCheckable.
 */
package cn.weltanor.linlitravel.model;

public class CheckableFlag {
    boolean checkable;

    public CheckableFlag(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }
}
