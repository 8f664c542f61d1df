/*
 * Visibility flag. The name argument to the constructor is accepted but not stored; only visible
 * is kept.
 */
package cn.weltanor.linlitravel.model;

public class VisibilityInfo {
    boolean visible = false;

    public VisibilityInfo(String name, boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
