/*
 * Carries one clickable boolean, which is supplied at construction and exposed by isClickable.
 */
package cn.weltanor.linlitravel.model;

public class ClickableFlag {
    boolean clickable;

    public ClickableFlag(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }
}
