/*
 * Callback that is handed the new position whenever a position changes.
 */
package cn.weltanor.linlitravel.callback;

public interface PositionListener {
    void onPositionChanged(int position);
}
