/*
 * Base RecyclerView adapter that binds a list of items through the subclass's getLayoutId and
 * convert. It can add one loading footer after the data rows. The footer takes view type 3 and is
 * counted by getItemCount only while hasFooter is set. An optional layout manager lets the footer
 * span every grid column. Rows can play a slide-in animation once, in increasing position order. A
 * single ItemClickListener receives clicks and long clicks with the row's position.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseViewHolder;
import cn.weltanor.linlitravel.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context                context;
    protected List<T> dataList;
    protected LayoutInflater         inflater;
    protected boolean                hasFooter;
    protected ItemClickListener itemClickListener;
    protected boolean           animateItems;
    /**
     * Highest position that has already played the entry animation; -1 means none yet, so position
     * 0 animates first.
     */
    private   int                    lastAnimatedPosition = -1;
    /**
     * Read only when binding the footer, to stretch it over every span; null skips that step.
     */
    private   RecyclerView.LayoutManager layoutManager;

    public BaseRecyclerAdapter2(Context context, List<T> dataList) {
        // Animation is on unless a constructor says otherwise.
        this(context, dataList, true);
    }

    public BaseRecyclerAdapter2(Context context, List<T> dataList, boolean animateItems) {
        this(context, dataList, animateItems, null);
    }

    public BaseRecyclerAdapter2(Context context, List<T> dataList, boolean animateItems, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.animateItems = animateItems;
        this.layoutManager = layoutManager;
        // A null list becomes an empty one, so getItemCount, addAll and convert never meet null.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Accepts null, which becomes an empty list as in the constructor.
     */
    public void replaceData(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public void addAll(List<T> resource) {
        // The inserted range starts at the old data size. With a footer showing, that is the
        // footer's slot: 10 items plus a footer and 5 new items notify positions 10 to 14, and the
        // footer moves to 15.
        int start = dataList.size();
        dataList.addAll(resource);
        notifyItemRangeInserted(start, resource.size());
    }

    public void addFooter() {
        // Notified before the flag is set. With 10 items the footer is inserted at position 10,
        // after which getItemCount returns 11.
        notifyItemInserted(getItemCount());
        hasFooter = true;
    }


    public void removeFooter() {
        // Notified while the footer still counts. With 10 items plus a footer this removes
        // position 10, then the count drops back to 10. Call it only while a footer is shown.
        notifyItemRemoved(getItemCount() - 1);
        hasFooter = false;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 3 is reserved for the footer, which gets the shared footer layout and no click
        // listeners.
        if (viewType == 3) {
            return new BaseViewHolder(context, inflater.inflate(R.layout.item_footer, parent, false));
        }
        final BaseViewHolder holder = new BaseViewHolder(context, inflater.inflate
                (getLayoutId(viewType), parent, false));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the position reflects inserts
                    // and removals made after the holder was created.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 3) {
            // Footer bind. When getSpanCount() is not 1 and getSpanSizeLookup() is a
            // GridLayoutManager.DefaultSpanSizeLookup, binding the footer throws instead of laying
            // it out.
            if (layoutManager != null) {
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    if (((StaggeredGridLayoutManager) layoutManager).getSpanCount() != 1) {
                        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                                .setFullSpan(true);
                    }
                } else if (layoutManager instanceof GridLayoutManager) {
                    if (((GridLayoutManager) layoutManager).getSpanCount() != 1 && ((GridLayoutManager) layoutManager)
                            .getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                        throw new RuntimeException("网格布局列数大于1时应该继承SpanSizeLookup时处理底部加载时布局占满一行。");
                    }
                }
            }
            // Starts the loading animation of the footer's refresh head.
            holder.getRefreshHead(R.id.pac_man).startAnimation();
            return;
        }

        // Data rows index dataList directly; the footer position returns above and never reaches
        // dataList.get.
        convert(holder, position, dataList.get(position));
        if (animateItems) {
            animateItem(holder.itemView, position);
        }
    }

    public abstract void convert(BaseViewHolder holder, int position, T data);

    @Override
    public int getItemCount() {
        int count = 0;
        if (hasFooter) {
            count++;
        }
        // With a footer the count is one past the data size, e.g. 10 items give 11.
        return dataList != null ? dataList.size() + count : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 3: 底部加载布局
        if (hasFooter && getItemCount() - 1 == position) {
            return 3;
        } else {
            return getItemType(position);
        }
    }

    /**
     * Subclasses override this to give data rows their view types. 3 belongs to the footer, so
     * returning it would inflate and bind the footer layout for that row.
     */
    protected int getItemType(int position) {
        return 0;
    }

    public abstract int getLayoutId(int viewType);

    protected void animateItem(View view, int position) {
        // Only positions past the highest animated one play, so scrolling back does not replay.
        // After 0 to 7 have animated, rebinding 3 shows no animation, but 8 does.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.item_bottom_in));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (animateItems) {
            // Clears a started animation so the recycled view does not carry it into its next
            // bind.
            if ((holder.itemView.getAnimation() != null) &&
                    (holder.itemView.getAnimation().hasStarted())) {
                holder.itemView.clearAnimation();
            }
        }
    }

    /**
     * 删除 Item
     *
     * @param position
     */
    public void removeItem(int position) {
        // position is a data index; the footer's position lies past the end of dataList.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * 设置item 点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
