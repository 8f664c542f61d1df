/*
 * Wraps one highlighted boolean, which is fixed by the constructor and read through isHighlighted.
 */
package cn.weltanor.linlitravel.model;

public class HighlightFlag {
    boolean highlighted;

    public HighlightFlag(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
