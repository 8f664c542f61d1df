/*
 * Stand-in for SuperRecyclerView (com.malinskiy.superrecyclerview; the served 1.1.4 is built on
 * the old support library and can't take AndroidX adapters): an AndroidX RecyclerView inside a
 * SwipeRefreshLayout, with a "loading more" spinner at the bottom that shows while the more
 * listener is asked for the next items.
 */
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar moreProgressView;
    private RecyclerView.OnScrollListener externalScrollListener;
    private OnMoreListener onMoreListener;
    private int itemsLeftToLoadMore;
    private boolean loadingMore;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moreProgressView = new ProgressBar(context);
        moreProgressView.setVisibility(View.GONE);
        addView(moreProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView view, int dx, int dy) {
                askForMoreIfNearEnd();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getMoreProgressView() {
        return moreProgressView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Sets the adapter; a change of its items ends a "loading more". */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                hideMoreProgress();
            }

            @Override public void onItemRangeInserted(int positionStart, int itemCount) {
                hideMoreProgress();
            }

            @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
                hideMoreProgress();
            }
        });
    }

    /** Replaces the scroll listener given before, if any. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (externalScrollListener != null) {
            recyclerView.removeOnScrollListener(externalScrollListener);
        }
        externalScrollListener = listener;
        recyclerView.addOnScrollListener(listener);
    }

    /** Touches on the list go to the listener. */
    @Override public void setOnTouchListener(OnTouchListener listener) {
        recyclerView.setOnTouchListener(listener);
    }

    /** Pulling the list down calls the listener. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Asks the listener for more once the last visible item is at most max items from the end;
     * not again until the items change or {@link #hideMoreProgress()} is called.
     */
    public void setupMoreListener(OnMoreListener listener, int max) {
        onMoreListener = listener;
        itemsLeftToLoadMore = max;
    }

    public void hideMoreProgress() {
        loadingMore = false;
        moreProgressView.setVisibility(View.GONE);
    }

    private void askForMoreIfNearEnd() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (onMoreListener == null || loadingMore || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int total = layoutManager.getItemCount();
        if (total > 0 && total - lastVisible <= itemsLeftToLoadMore) {
            loadingMore = true;
            moreProgressView.setVisibility(View.VISIBLE);
            onMoreListener.onMoreAsked(total, itemsLeftToLoadMore, lastVisible);
        }
    }
}
