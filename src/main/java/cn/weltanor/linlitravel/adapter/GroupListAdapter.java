/*
 * Shows groups in a RecyclerView as rows of a fixed group icon and the group's nick. Each row's
 * holder stores the position it was last bound to and reports it to an OnGroupItemListener on tap
 * or long press. getItemViewType returns 1 for every position, so onCreateViewHolder builds a
 * group row each time and every holder can be cast to GroupViewHolder in onBindViewHolder.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseViewHolder;

import com.easemob.chat.EMGroup;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter{

    private List<EMGroup> groups;
    private Context context;
    /**
     * May be null or set later; holders read it at click time, so a listener set after binding
     * still receives events.
     */
    private OnGroupItemListener itemClickListener;

    public GroupListAdapter(List<EMGroup> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return groups.size()+0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        // Stored so the click handlers report the adapter position this row was last bound to.
        viewHolder.position = position;

        EMGroup friend = groups.get(position+0);
        viewHolder.avatarView.setImageResource(R.drawable.ease_group_icon);
        viewHolder.nameView.setText(friend.getNick());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.recommend_header,parent,false);
            holder = new BaseViewHolder(context,view);
        }else {
            // Inflated without a parent, so full width and wrap-content height are set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new GroupViewHolder(view);
        }
        return holder;
    }

    public void setOnItemClickListener(OnGroupItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        public ImageView avatarView;
        public TextView nameView;
        public View rootView;

        public int position;

        public GroupViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_username);
            rootView = view.findViewById(R.id.rl_root);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener a tap does nothing.
            if(itemClickListener != null){
                itemClickListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The listener's result decides whether the long press is consumed; without one it
            // returns false and leaves the press unconsumed.
            if(itemClickListener != null){
                return itemClickListener.onItemLongClick(position);
            }
            return false;
        }
    }

    /**
     * Positions passed in are adapter positions into the groups list.
     */
    public interface OnGroupItemListener{
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }
}
