/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry):
 * shows which page of how many is on screen.
 */
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IIndexIndicator {

    void attach(FrameLayout parent);

    void onPageSelected(int position, int count);
}
