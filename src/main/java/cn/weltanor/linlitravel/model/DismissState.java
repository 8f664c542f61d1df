/*
 * State type whose constructor accepts default_override but stores nothing at all.
 */
package cn.weltanor.linlitravel.model;

public class DismissState {
    public DismissState(boolean default_override) {
    }
}
