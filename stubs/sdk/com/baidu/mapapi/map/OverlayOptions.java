/* Stand-in for the Baidu map SDK 3.x (not served by any registry): something put on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
