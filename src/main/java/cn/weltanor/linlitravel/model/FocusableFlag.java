/*
 * Holds one focusable boolean, which is given at construction and exposed by isFocusable.
 */
package cn.weltanor.linlitravel.model;

public class FocusableFlag {
    boolean focusable;

    public FocusableFlag(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }
}
