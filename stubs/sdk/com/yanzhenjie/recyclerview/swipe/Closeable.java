/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe; only the
 * API-incompatible, support-library based 1.1.x is served): an opened swipe menu,
 * which a menu item click can close.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseMenu();
}
