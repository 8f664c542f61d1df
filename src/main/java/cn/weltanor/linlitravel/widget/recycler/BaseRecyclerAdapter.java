/*
 * Generic RecyclerView adapter that inflates one layout per row and passes each row's ViewHelper
 * to subclasses. initViewHolder runs once when a holder is created, and convert runs each time the
 * holder is bound to an item. The listeners held by the adapter are copied into each new holder
 * and its helper at creation time.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M> extends RecyclerView.Adapter<BaseViewHolder>
{
    protected ChildClickListener childClickListener;
    protected ChildLongClickListener childLongClickListener;
    protected Context context;
    protected ItemClickListener itemClickListener;
    protected ItemCheckedListener itemCheckedListener;
    protected ItemLongClickListener itemLongClickListener;
    protected final int layoutResId;
    protected RecyclerView recyclerView;
    protected List<M> items;

    public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutResId)
    {
        this.recyclerView = recyclerView;
        this.context = this.recyclerView.getContext();
        this.layoutResId = layoutResId;
        this.items = new ArrayList();
    }

    protected abstract void convert(ViewHelper helper, int position, M item);

    protected abstract void initViewHolder(ViewHelper helper);

    public M getItem(int position)
    {
        return this.items.get(position);
    }

    public int getItemCount()
    {
        return this.items.size();
    }

    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        convert(holder.getHelper(), position, getItem(position));
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        BaseViewHolder holder = new BaseViewHolder(this.recyclerView, LayoutInflater.from(this.context).inflate(this.layoutResId, parent, false), this.childClickListener, this.childLongClickListener);
        // The listeners are read only at this point, so a listener set after holders exist never
        // reaches them. Set listeners before the RecyclerView creates its rows.
        holder.getHelper().setItemClickListener(this.itemClickListener);
        holder.getHelper().setItemLongClickListener(this.itemLongClickListener);
        holder.getHelper().setItemCheckedListener(this.itemCheckedListener);
        initViewHolder(holder.getHelper());
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A non-null list is kept by reference, not copied, so later changes to it appear after the
     * next notify. Null empties the current list, and that list is the caller's own if one was
     * passed earlier.
     */
    public void setItems(List<M> items)
    {
        if (items != null)
        {
            this.items = items;
            notifyDataSetChanged();
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }
}
