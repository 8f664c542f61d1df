/*
 * Holds one scrollable boolean, which is given to the constructor and read back through
 * isScrollable.
 */
package cn.weltanor.linlitravel.model;

public class ScrollableFlag {
    boolean scrollable;

    public ScrollableFlag(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }
}
