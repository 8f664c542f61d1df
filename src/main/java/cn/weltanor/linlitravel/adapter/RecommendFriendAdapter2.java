/*
 * Shows recommended users in a RecyclerView as rows with an avatar and a nickname, and reports
 * taps and long presses by position to a FriendItemListener. When a view holder is created, it
 * registers itself as the click and long-click listener on its root view. onBindViewHolder records
 * the bound position in the holder, and those handlers report that position.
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

import com.easemob.easeui.domain.EaseUser;

import java.util.Date;
import java.util.List;

public class RecommendFriendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EaseUser> users;
    private Context context;
    private FriendItemListener itemListener;

    public RecommendFriendAdapter2(List<EaseUser> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        // Stored so the click handlers report the position from the last bind; the holder does not
        // follow later moves until it is bound again.
        viewHolder.position = position;
        EaseUser user = users.get(position);
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load("http://www.app-server.example:8080/app/psnPhoto/showImg/middle/" + user.getUserID());
        request.centerCrop();
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // A signature made from the current time gives every bind a new cache key, so the avatar
        // is fetched again instead of being served from Glide's cache, at the cost of one request
        // per bind.
        request.signature(new com.bumptech.glide.signature.StringSignature("" + new Date().getTime()));
        request.error(R.drawable.default_avatar);
        request.into(viewHolder.avatarView);
        viewHolder.nameView.setText(user.getNick());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are dropped; full width and
        // wrapped height are set by hand below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FriendViewHolder(view);
    }

    class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView avatarView;
        public TextView nameView;
        public View rootView;
        public int position;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_username);
            rootView = itemView.findViewById(R.id.rl_root);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped until setItemListener supplies a listener.
            if (itemListener != null) {
                itemListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemListener != null) {
                return itemListener.onItemLongClick(position);
            }
            // Without a listener the long press is not consumed.
            return false;
        }
    }

    public void setItemListener(FriendItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The result of onItemLongClick becomes the long-click result, so returning true consumes the
     * event.
     */
    public interface FriendItemListener {
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }
}
