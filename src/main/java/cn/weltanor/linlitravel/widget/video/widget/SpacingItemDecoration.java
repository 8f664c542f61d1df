package cn.weltanor.linlitravel.widget.video.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of spacing pixels below every item of a vertical list; with includeFirst also
 * above the first item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeFirst;

    public SpacingItemDecoration(int spacing, boolean includeFirst) {
        this.spacing = spacing;
        this.includeFirst = includeFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top = includeFirst && parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
        outRect.set(0, top, 0, spacing);
    }
}
