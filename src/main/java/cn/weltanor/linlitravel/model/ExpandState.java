/*
 * Holds an expanded flag in a public field, so callers may change it directly.
 */
package cn.weltanor.linlitravel.model;

public class ExpandState {
    public boolean expanded;

    public ExpandState(boolean expanded) {
        this.expanded = expanded;
    }
}
