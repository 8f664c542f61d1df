/*
 * Empty interface with no methods, usable only as a type tag.
 */
package cn.weltanor.linlitravel.widget.video.marker;

public interface VideoMarker {
}
