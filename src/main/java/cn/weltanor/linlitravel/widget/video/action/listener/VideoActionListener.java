/*
 * Empty interface that declares no methods, so implementers take on nothing.
 */
package cn.weltanor.linlitravel.widget.video.action.listener;

public interface VideoActionListener {
}
