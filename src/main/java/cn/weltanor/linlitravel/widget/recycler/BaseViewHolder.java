/*
 * View holder that creates a ViewHelper for its row and routes clicks and long clicks on the whole
 * row to the child listeners, together with the row's adapter position.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    protected ChildClickListener childClickListener;
    protected ChildLongClickListener childLongClickListener;
    protected ViewHelper helper;
    protected RecyclerView recyclerView;

    public BaseViewHolder(RecyclerView recyclerView, View itemView, ChildClickListener childClickListener ,ChildLongClickListener childLongClickListener)
    {
        super(itemView);
        this.recyclerView = recyclerView;
        this.recyclerView.getContext();
        this.childClickListener = childClickListener;
        this.childLongClickListener = childLongClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.helper = new ViewHelper(this.recyclerView, this.itemView);
        this.helper.setHolder(this);
    }

    public ViewHelper getHelper()
    {
        return this.helper;
    }

    public void onClick(View v)
    {
        // Only the row view registers this holder, so the id check passes for row clicks.
        // getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending.
        if (v.getId() == this.itemView.getId())
        {
            if (this.childClickListener != null)
                this.childClickListener.onChildClick(this.recyclerView, v, getAdapterPosition());
        }
    }

    public boolean onLongClick(View v)
    {
        if (v.getId() == this.itemView.getId())
            if (this.childLongClickListener != null)
                return this.childLongClickListener.onChildLongClick(this.recyclerView, v, getAdapterPosition());
        // Returning false leaves the long click unconsumed when no listener is set.
        return false;
    }
}
