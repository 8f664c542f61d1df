/*
 * Marker interface adding nothing to ViewPager's page change callbacks.
 */
package cn.weltanor.linlitravel.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
