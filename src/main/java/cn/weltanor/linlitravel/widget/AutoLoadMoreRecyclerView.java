/*
 * RecyclerView that calls a listener for more data when a scroll comes to rest at the bottom,
 * guarded by a three-value load state. Firing switches the state to loading, which blocks further
 * callbacks until the caller reports back with finishLoadMore, resetLoadMore or setNoMoreData.
 * Vertical drags beyond the touch slop are intercepted, and the with* methods wrap setters so
 * set-up calls can be chained.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 上拉加载的RecyclerView
 */

public class AutoLoadMoreRecyclerView extends RecyclerView {

    // 正常状态，可以加载更多
    private static final int STATE_NORMAL = 2;

    private static final int STATE_LOADING = 1;  // 正在加载

    private static final int STATE_NO_MORE_DATA = 3;


    // 加载状态
    private int loadState = STATE_NORMAL;

    /**
     * Optional; while it is null, reaching the bottom changes nothing and the state stays normal.
     */
    private OnLoadMoreListener loadMoreListener;

    /**
     * Y of the last ACTION_DOWN, the reference point for the slop test in onInterceptTouchEvent.
     */
    private int lastTouchY;
    private int touchSlop;


    public AutoLoadMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 获取与触发滑动操作相关的距离

    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 获取与触发滑动操作相关的距离

    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 获取与触发滑动操作相关的距离

    }

    /**
     * 初始化滚动监听器
     */
    private void initScrollListener() {
        // Registered once per constructor, so every instance gets exactly one bottom check.
        super.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 只有在未加载且滚动停止的情况下才触发加载
                if (loadState == STATE_NORMAL && newState == RecyclerView.SCROLL_STATE_IDLE && getAdapter() != null) {

                    // 加载前置条件，如果有其他前置条件可以加在这里
                    if (!isAtBottom()) {
                        return;
                    }

                    if (loadMoreListener != null) {

                        // The state is set before the callback, so a listener that calls
                        // finishLoadMore or setNoMoreData synchronously keeps its state.
                        loadState = STATE_LOADING;
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 全部数据加载完成之后，告诉控件完成加载更多
     */
    public void finishLoadMore() {

        // No state check here, so this also clears a no-more-data state, the same as
        // resetLoadMore.
        loadState = STATE_NORMAL;
    }

    /**
     * 数据没有更多时，停止加载更多
     */
    public void setNoMoreData() {

        // Until finishLoadMore or resetLoadMore is called, the scroll listener fires no more
        // callbacks.
        loadState = STATE_NO_MORE_DATA;
    }

    /**
     * 重置加载更多
     */
    public void resetLoadMore() {

        loadState = STATE_NORMAL;
    }


    /**
     * Adds the given ItemDecoration and returns this view for chaining.
     */
    public AutoLoadMoreRecyclerView withScrollListener(RecyclerView.ItemDecoration listener) {
        super.addItemDecoration(listener);
        return this;
    }

    public AutoLoadMoreRecyclerView withFixedSize(boolean is) {
        super.setHasFixedSize(is);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                ev.getX();
                lastTouchY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                int currentY = (int) ev.getY();
                // Example: slop 24 px, down at y 100 and move to y 130 gives 30 > 24, so the
                // gesture is taken from the children and this view scrolls it.
                if (Math.abs(currentY - lastTouchY) > touchSlop) {
                    return true;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // 滑动到底部的条件
    public boolean isAtBottom() {
        // Example: extent 800 plus offset 1200 reaches range 2000, so it is true; when all three
        // are 0, as with no layout manager, it is also true.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    /**
     * 设置加载更多的回调
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 是否没有更多的数据了
     *
     * @return 没有更多的数据了就返回true
     */
    public boolean hasNoMoreData() {
        return loadState == STATE_NO_MORE_DATA;
    }

    public AutoLoadMoreRecyclerView withLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        return this;
    }

    public AutoLoadMoreRecyclerView withItemAnimator(ItemAnimator itemAnimator) {
        super.setItemAnimator(itemAnimator);
        return this;
    }

    public AutoLoadMoreRecyclerView withAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        return this;
    }
}
