/*
 * RecyclerView decoration that adds a fixed spacing around items, with the rules chosen by layout
 * manager type.
 */
package cn.weltanor.linlitravel.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        //横向Item均等间距
        outRect.left = space;
        outRect.right = space;
        //竖向Item均等间距，但是需要设定顶部间距
        outRect.top = 0;
        outRect.bottom = space;
        //瀑布流不留间距，只给第一行设定顶部间距
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (position < ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount()) {
                outRect.top = space;
            }
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (position < ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) {
                outRect.top = space;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (position == 0) {
                outRect.top = space;
            }
        }
    }
}
