package cn.weltanor.linlitravel.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one row's ViewHelper and reports clicks and long clicks on the row's root view to the
 * child listeners.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    protected ChildClickListener childClickListener;
    protected ChildLongClickListener childLongClickListener;
    protected ViewHelper helper;
    protected RecyclerView recyclerView;

    public BaseViewHolder(RecyclerView paramRecyclerView, View paramView, ChildClickListener paramChildClickListener ,ChildLongClickListener paramChildLongClickListener)
    {
        super(paramView);
        this.recyclerView = paramRecyclerView;
        this.recyclerView.getContext();
        this.childClickListener = paramChildClickListener;
        this.childLongClickListener = paramChildLongClickListener;
        // The root view goes to the child listeners. Inner views registered through
        // ViewHelper.setClickViewId go to the item listeners instead.
        paramView.setOnClickListener(this);
        paramView.setOnLongClickListener(this);
        this.helper = new ViewHelper(this.recyclerView, this.itemView);
        this.helper.setHolder(this);
    }

    public ViewHelper getHelper()
    {
        return this.helper;
    }

    public void onClick(View paramView)
    {
        // Acts only when the clicked view has the root's id. The position can be
        // RecyclerView.NO_POSITION while the row is being removed.
        if (paramView.getId() == this.itemView.getId())
        {
            if (this.childClickListener != null)
                this.childClickListener.onChildClick(this.recyclerView, paramView, getAdapterPosition());
        }
    }

    public boolean onLongClick(View paramView)
    {
        // Returns false when the id does not match or no listener is set, so the long click is not
        // consumed.
        if (paramView.getId() == this.itemView.getId())
            if (this.childLongClickListener != null)
                return this.childLongClickListener.onChildLongClick(this.recyclerView, paramView, getAdapterPosition());
        return false;
    }
}
