/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry):
 * "page/count" at the top of the viewer.
 */
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hitomi.tilibrary.style.IIndexIndicator;

/**
 * Adds a top-centred white label on attach, which must come first; each page change writes it
 * one-based, so position 2 of 5 reads 3/5.
 */
public class NumberIndexIndicator implements IIndexIndicator {

    private TextView numberView;

    @Override public void attach(FrameLayout parent) {
        numberView = new TextView(parent.getContext());
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(16);
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        numberView.setPadding(0, padding, 0, 0);
        parent.addView(numberView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override public void onPageSelected(int position, int count) {
        numberView.setText((position + 1) + "/" + count);
    }
}
