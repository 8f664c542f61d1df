/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry):
 * a spinner in the middle of a page until its image has loaded.
 */
package com.hitomi.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hitomi.tilibrary.style.IProgressIndicator;

public class ProgressPieIndicator implements IProgressIndicator {

    private final SparseArray<ProgressBar> spinners = new SparseArray<>();

    @Override public void attach(int position, FrameLayout page) {
        ProgressBar spinner = new ProgressBar(page.getContext());
        page.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        spinners.put(position, spinner);
    }

    @Override public void onFinish(int position) {
        ProgressBar spinner = spinners.get(position);
        if (spinner != null && spinner.getParent() != null) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
        }
        spinners.remove(position);
    }
}
