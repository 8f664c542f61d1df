/*
 * Per-row helper that caches child views by id and forwards clicks, long clicks and checked
 * changes to the item listeners with the row's position. The parent passed to a listener is the
 * RecyclerView when it is set, otherwise viewGroup; when both are null, nothing is reported. The
 * position comes from the attached holder, with the stored position field as a fallback.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHelper implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener
{
    protected BaseViewHolder holder;
    protected ItemCheckedListener itemCheckedListener;
    protected ItemClickListener itemClickListener;
    protected ItemLongClickListener itemLongClickListener;
    protected View itemView;
    protected int position;
    protected RecyclerView recyclerView;
    protected ViewGroup viewGroup;
    /**
     * Cache of child views keyed by id. A null lookup result is stored as well, but get then
     * returns null again, so that id is searched for on every call.
     */
    protected final SparseArray<View> views;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.itemCheckedListener != null)
        {
            if (this.recyclerView != null)
            {
                this.itemCheckedListener.onItemChecked(this.recyclerView, compoundButton, getPosition(), isChecked);
            }
            else if (this.viewGroup != null)
            {
                this.itemCheckedListener.onItemChecked(this.viewGroup, compoundButton, getPosition(), isChecked);
            }
        }
    }

    public ViewHelper(RecyclerView recyclerView, View itemView)
    {
        this.views = new SparseArray();
        this.recyclerView = recyclerView;
        this.itemView = itemView;
        itemView.getContext();
    }

    public void setHolder(BaseViewHolder holder)
    {
        this.holder = holder;
    }

    public void setClickViewId(int id)
    {
        // Makes this helper the child's click listener, so the child's clicks reach
        // itemClickListener with that child as the view. An id that is not present in the row
        // causes a NullPointerException here.
        findView(id).setOnClickListener(this);
    }

    public <T extends View> T findView(int id)
    {
        View view = this.views.get(id);
        if (view == null)
        {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        // This is an unchecked cast, so a wrong target type fails with ClassCastException where
        // the caller assigns the result.
        return (T)view;
    }

    public int getPosition()
    {
        // The holder's adapter position reflects moves and inserts made after binding.
        if (this.holder != null)
            return this.holder.getAdapterPosition();
        return this.position;
    }

    public void onClick(View v)
    {
        if (this.itemClickListener != null)
            if (this.recyclerView != null)
            {
                this.itemClickListener.onItemClick(this.recyclerView, v, getPosition());
            }
            else if (this.viewGroup != null)
            {
                this.itemClickListener.onItemClick(this.viewGroup, v, getPosition());
            }
    }

    public boolean onLongClick(View v)
    {
        if (this.itemLongClickListener != null)
        {
            if (this.recyclerView != null)
                return this.itemLongClickListener.onItemLongClick(this.recyclerView, v, getPosition());
            if (this.viewGroup != null)
                return this.itemLongClickListener.onItemLongClick(this.viewGroup, v, getPosition());
        }
        // Returns false, leaving the long click unconsumed, when no listener or parent is set.
        return false;
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener)
    {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemCheckedListener(ItemCheckedListener itemCheckedListener)
    {
        this.itemCheckedListener = itemCheckedListener;
    }
}
