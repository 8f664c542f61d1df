/*
 * Builds a RecyclerView list from a list of items, laid out as an optional header row, one row per
 * item, then a loading row or a footer, plus an empty view while the list is empty. Subclasses
 * fill each item row through convert. getItemCount and getItemViewType must agree on which
 * position holds which kind of row, and getItemViewType also reads the emptyEnabled flag that
 * getItemCount sets. onCreateViewHolder turns a view type into a holder, and onBindViewHolder maps
 * an adapter position back to a data index by subtracting the header count. Binding the loading
 * row fires the load-more listener once, and it fires again only after setLoadMoreEnabled or
 * addData resets it.
 */
package cn.weltanor.linlitravel.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.recycler.animation.provider.AnimatorProvider;
import cn.weltanor.linlitravel.recycler.animation.provider.DefaultAnimatorProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item list; data indices are adapter positions minus getHeaderCount().
     */
    protected List<T> data;
    private View customLayoutView;
    private View headerView;
    private View footerView;
    private View emptyView;
    private View loadingView;
    /**
     * When this is non-null and childClickable is set, onBindViewHolder puts longClickListener or
     * touchListener on each item row; this class only reads it.
     */
    protected androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;


    protected int layoutResId;
    protected LayoutInflater inflater;
    private AnimatorProvider customAnimator;
    protected Context context;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean loadMoreEnabled = false;
    /**
     * Set when the load-more listener fires and cleared only by setLoadMoreEnabled, which addData
     * also calls. It stops the listener from firing again each time the loading row is rebound.
     */
    private boolean loadingMore = false;
    /**
     * Row types for the rows that are not items. They differ from 0, the type getDefItemViewType
     * returns by default, so a subclass that returns its own types must avoid these four values.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;
    /**
     * While this is true, runAnimation animates only rows past lastPosition, so rows scrolled back
     * into view are not animated again.
     */
    private boolean animateFirstOnly = true;
    private boolean openAnimationEnable = false;
    private Interpolator interpolator = new LinearInterpolator();
    private int animationDuration = 300;
    /**
     * Starts at -1 so that the row at position 0 still counts as new; setData resets it.
     */
    private int lastPosition = -1;
    private AnimatorProvider defaultAnimator = new DefaultAnimatorProvider();
    private boolean emptyLoadMore;

    /**
     * -1 means no threshold has been set, which keeps canLoadMore false.
     */
    private int loadMoreThreshold = -1;

    private boolean loadingFlag;
    /**
     * 0 means the long-click listener goes on the whole item view instead of on the child with
     * this id.
     */
    protected int clickableChildId = 0;
    protected View.OnTouchListener touchListener;
    protected boolean childClickable = false;
    protected View.OnLongClickListener longClickListener;
    /**
     * Chooses between longClickListener and touchListener for the child view named by
     * clickableChildId.
     */
    protected boolean useLongClick = true;


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show once the adapter
     * is notified; a null list becomes a new empty list.
     */
    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0)
            this.layoutResId = layoutResId;
    }

    /**
     * Fills one item row. onBindViewHolder calls it with the item at the row's layout position
     * minus the header count.
     */
    protected abstract void convert(ItemViewHolder holder, T data);

    @Deprecated
    protected void convertPartial(ItemViewHolder holder, T data){}


    /**
     * All four conditions must hold for a loading row to be counted. Example: with threshold 10, 9
     * items give no loading row, so the row after the data is the footer; with 10 or more items
     * and a listener set, the loading row appears.
     */
    private boolean canLoadMore() {
        return loadMoreEnabled
                && loadMoreThreshold != -1
                && onLoadMoreListener != null
                && data.size() >= loadMoreThreshold;
    }

    //移除item
    public void removeItem(int position) {
        // The argument is a data index, and the notify call adds the header count to turn it into
        // an adapter position: data index 2 with a header is row 3.
        data.remove(position);
        notifyItemRemoved(position + getHeaderCount());
    }

    public int getEmptyViewCount() {
        return emptyView == null ? 0 : 1;
    }

    public void enableItemAnimation(){
        this.openAnimationEnable = true;
    }


    @Override
    public int getItemCount() {
        // The loading row counts as one extra row past the data whenever canLoadMore holds.
        int backPlus = canLoadMore() ? 1 : 0;
        int count = data.size() + backPlus + getHeaderCount() + getFooterCount();
        // Example: empty data with an empty view and no header, footer or loading row starts the
        // count at 0, and the first branch adds 1, so one row is reported.
        if(data.size() == 0 && emptyView!=null) {
            if (count == 0 && (!loadingFlag || !emptyLoadMore)) {
                count += getEmptyViewCount();
            }else if (loadingFlag || emptyLoadMore){
                count += getEmptyViewCount();
            }

            // emptyEnabled is set only here and is never cleared; getItemViewType needs it before
            // it places the empty view among the first rows.
            if((loadingFlag && getHeaderCount()==1 && count==1)||count==0) {
                emptyEnabled = true;
                count += getEmptyViewCount();
            }
        }
        return count;
    }

    private boolean emptyEnabled;

    @Override
    public int getItemViewType(int position) {
        // The header, when present, always takes position 0.
        if (headerView != null && position == 0) {
            return HEADER_VIEW;
        } else if(data.size() == 0 && emptyEnabled && emptyView !=null && position<=2) {
            if((emptyLoadMore || loadingFlag) && position == 1){
                if (headerView==null && emptyView!=null && footerView!=null){
                    return FOOTER_VIEW;
                }
                if(headerView!=null && emptyView!=null){
                    return EMPTY_VIEW;
                }
            } else if (position == 0 ) {
                if (headerView == null)
                    return EMPTY_VIEW;
                if (footerView != null)
                    return EMPTY_VIEW;
            }else if(position==2 && (emptyLoadMore || loadingFlag) && headerView!=null && emptyView!=null){
                return FOOTER_VIEW;
            }else if((!emptyLoadMore || !loadingFlag) && position == 1 && footerView != null ){
                return FOOTER_VIEW;
            }

        }else {
            if(data.size() == 0 && emptyView != null && getItemCount()==(loadingFlag?2:1) && emptyEnabled){
                return EMPTY_VIEW;
            }
            // The row directly after the data is the loading row when a loading row is counted, and the
            // footer otherwise. With a header and 5 items, that row is position 6.
            if (position == data.size() + getHeaderCount()) {
                if(canLoadMore())
                    return LOADING_VIEW;
                else
                    return FOOTER_VIEW;
            }
            // With load-more on, the footer sits one row further down, after the loading row.
            if (position == data.size() + getHeaderCount() + 1 && footerView != null) {
                return FOOTER_VIEW;
            }
        }

        // Any other position is an item row. The subclass receives the data index, and the default
        // type 0 is what the first case of onBindViewHolder expects.
        return getDefItemViewType(position - getHeaderCount());
    }

    /**
     * Override this to give item rows more than one layout. The returned types reach
     * createDefaultViewHolder and must not clash with the four row constants.
     */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Header, footer, loading and empty rows span the full grid width; item rows take one
            // cell each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return (viewType == EMPTY_VIEW || viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == LOADING_VIEW) ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder baseViewHolder = null;
        // Context and inflater are taken from the parent on every creation, before
        // createDefaultViewHolder runs, because inflateView needs the inflater to be set.
        this.context = parent.getContext();
        this.inflater = LayoutInflater.from(context);
        switch (viewType) {
            case LOADING_VIEW:
                baseViewHolder = getLoadingViewHolder(parent);
                break;
            case HEADER_VIEW:
                baseViewHolder = new ItemViewHolder(headerView);
                break;
            case EMPTY_VIEW:
                baseViewHolder = new ItemViewHolder(emptyView);
                break;
            case FOOTER_VIEW:
                baseViewHolder = new ItemViewHolder(footerView);
                break;
            default:
                baseViewHolder = createDefaultViewHolder(parent, viewType);
                // Click listeners go only onto item rows, and only if they are set by this moment;
                // a listener set later reaches only holders created after that.
                setItemClickListeners(baseViewHolder);
                break;
        }
        return baseViewHolder;
    }

    protected ItemViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return getLayoutViewHolder(parent, layoutResId);
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public void setHeaderView(View v) {
        headerView = v;
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public void setFooterView(View v) {
        loadMoreEnabled = false;
        footerView = v;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // This is the staggered-grid counterpart of the span lookup set in
        // onAttachedToRecyclerView.
        if (type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                // Type 0 rows are converted and animated. Item rows of other types fall to the
                // default branch and get convert and convertPartial, but no animation.
                convert((ItemViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                runAnimation(holder);
                break;
            case LOADING_VIEW:
                loadMoreIfNeeded(holder);
                break;
            case HEADER_VIEW:
                break;
            case EMPTY_VIEW:
                break;
            case FOOTER_VIEW:
                break;
            default:
                convert((ItemViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                convertPartial((ItemViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                break;
        }

        // Only item rows get the long-click or touch wiring. The holder is stored as the view's
        // tag so that the shared listener can tell which row fired.
        if(itemTouchHelper!=null && childClickable && type!=LOADING_VIEW && type!=HEADER_VIEW && type!=EMPTY_VIEW && type!=FOOTER_VIEW){
            if(clickableChildId!=0){
                View v = ((ItemViewHolder)holder).getView(clickableChildId);
                if(v!=null){
                    v.setTag(holder);
                    if(useLongClick)
                        v.setOnLongClickListener(longClickListener);
                    else
                        v.setOnTouchListener(touchListener);
                }
            }else{
                holder.itemView.setTag(holder);
                holder.itemView.setOnLongClickListener(longClickListener);
            }
        }
    }



    /**
     * Example: the loading row binds, loadingMore becomes true and onLoadMore runs once. Scrolling
     * the row off and back binds it again without a second call, until setLoadMoreEnabled clears
     * the flag.
     */
    protected void loadMoreIfNeeded(RecyclerView.ViewHolder holder) {
        if (canLoadMore() && ! loadingMore) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private ItemViewHolder getLoadingViewHolder(ViewGroup parent) {
        if (loadingView == null) {
            // Without a custom loading view, the def_loading layout is inflated.
            return getLayoutViewHolder(parent, R.layout.def_loading);
        }
        return new ItemViewHolder(loadingView);
    }

    protected ItemViewHolder getLayoutViewHolder(ViewGroup parent, int layoutId) {
        // A non-null customLayoutView is returned for every item instead of inflating layoutId.
        if (customLayoutView == null)
            return new ItemViewHolder(inflateView(layoutId, parent));
        else
            return new ItemViewHolder(customLayoutView);
    }

    /**
     * Resets loadingMore so that the next bind of the loading row may fire the listener again, and
     * refreshes every row because the loading row may appear or vanish.
     */
    public void setLoadMoreEnabled(final boolean enable) {
        loadMoreEnabled = enable;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Unlike setLoadMoreEnabled, this neither clears loadingMore nor notifies the list, so rows
     * change only at the next notify.
     */
    public void setLoadMoreConfig(final int loadMoreThreshold, final boolean loadMoreEnabled) {
        this.loadMoreThreshold = loadMoreThreshold;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Replaces the list instead of copying it. With a load-more listener set, it turns load-more
     * on and drops the footer; resetting lastPosition lets rows animate again. loadingMore is left
     * as it was.
     */
    public void setData(final List<T> data) {
        this.data = data;
        if (onLoadMoreListener != null) {
            loadMoreEnabled = true;
            this.footerView = null;
        }
        lastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and then goes through setLoadMoreEnabled, so passing false
     * removes the loading row; the whole list is refreshed even when nothing was added.
     */
    public void addData(List<T> data, boolean loadMore) {
        this.data.addAll(data);
        setLoadMoreEnabled(loadMore);
    }


    private void setItemClickListeners(final ItemViewHolder viewHolder) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is worked out at click time from the holder's current layout
                    // position, so it stays right after rows move; it is a data index, not an
                    // adapter position.
                    onItemClickListener.onItemClick(
                            v, viewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }

        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(
                            v, viewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, so an id changes when rows are inserted or removed above it.
        return position;
    }

    protected void runAnimation(RecyclerView.ViewHolder holder) {
        if (openAnimationEnable) {
            // Example: rows 0 to 7 appear and lastPosition becomes 7. Scrolling back to row 3
            // skips the animation, while row 8 runs it.
            if (!animateFirstOnly || holder.getLayoutPosition() > lastPosition) {
                // customAnimator, when set, replaces the default animator provider.
                Animator[] animators = customAnimator != null ? customAnimator.getAnimators(holder.itemView) :
                        defaultAnimator.getAnimators(holder.itemView);

                for (Animator anim : animators) {
                    addAnimation(anim, holder.getLayoutPosition());
                }

                lastPosition = holder.getLayoutPosition();
            }
        }
    }

    protected void addAnimation(Animator anim, int layoutPosition) {
        anim.setDuration(animationDuration).start();
        anim.setInterpolator(interpolator);
    }

    protected View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    public T getItem(int position) {
        // Takes a data index, not an adapter position.
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }
}
