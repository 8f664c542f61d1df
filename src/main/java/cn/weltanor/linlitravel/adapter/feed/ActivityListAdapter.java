/*
 * Lists activity entries (ActInfo) in a RecyclerView and leaves all binding to an external
 * ActivityBindListener. Items come from BaseListAdapter with no header offset. Non-null entries
 * get view type 2, which inflates the group activity layout wrapped in a BaseViewHolder built with
 * the stored Context.
 */
package cn.weltanor.linlitravel.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseViewHolder;

import com.easemob.easeui.bean.entity.ActInfo;

public class ActivityListAdapter extends BaseListAdapter {
    private ActivityBindListener bindListener;
    private Context context;

    public void setBindListener(ActivityBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public ActivityListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return 0 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The cast requires the list to hold ActInfo objects; any other element type throws
        // ClassCastException here.
        ActInfo item = (ActInfo) items.get(position - 0);
        if (item != null) {
            type = 2;
        }
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (bindListener != null) {
            // With no listener set, rows are created but left unfilled.
            bindListener.onBindItem(holder, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // the empty type gets no holder
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_activity_list_item, parent, false);
            holder = new BaseViewHolder(context, view);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected EmptyViewHolder() {
            super(null);
        }
    }

    public interface ActivityBindListener {
        void onBindItem(RecyclerView.ViewHolder holder, int position);
    }

}
