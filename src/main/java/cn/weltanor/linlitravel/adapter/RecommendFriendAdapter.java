/*
 * Shows a header row followed by one row per recommended user with avatar and nickname. Position 0
 * is the header, so getItemCount adds one and user rows read friends at position minus one;
 * getItemViewType returns 0 for the header and 1 otherwise, which onCreateViewHolder uses to pick
 * the layout and holder type. Taps on either kind of row go to an optional OnFriendItemListener
 * with the adapter position, while long presses come only from user rows.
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

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.GenernalUser;

import java.util.List;

public class RecommendFriendAdapter extends RecyclerView.Adapter {

    private List<GenernalUser> friends;
    private Context context;
    /**
     * Optional; read at click time, so it can be set after binding.
     */
    private OnFriendItemListener itemClickListener;

    public RecommendFriendAdapter(List<GenernalUser> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return friends.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The header's holder is a BaseViewHolder, not a FriendViewHolder, so it gets its own
        // click handler here, reporting position 0.
        if(position == 0){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else {
            FriendViewHolder viewHolder = (FriendViewHolder) holder;
            // Saved for the holder's click handlers, which report it unchanged, so callers receive
            // 1 for the first user.
            viewHolder.position = position;

            // Shifted by one for the header: position 3 shows friends.get(2).
            GenernalUser friend = friends.get(position-1);
            String photoUrl = friend.getPhoPath();
            String ip = "http://www.server.example:8090/";
            // Avatars come from the server's middle-size path plus the user's photo path; the
            // placeholder shows while loading, and dontAnimate skips the fade-in.
            Glide.with(context).load(ip+"/middle/" + photoUrl).placeholder(R.drawable.user_default_avatar).dontAnimate().into(viewHolder.avatarView);
            viewHolder.nameView.setText(friend.getNickName());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // View type 0 comes only from position 0, so exactly one header is built.
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.recommend_header,parent,false);
            holder = new BaseViewHolder(context,view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend, null);
            // Inflating with a null parent drops the XML layout params, so full width and
            // wrap-content height are set by hand.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new FriendViewHolder(view);
        }
        return holder;
    }

    public void setOnItemClickListener(OnFriendItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }
        return 1;
    }

    class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        public ImageView avatarView;
        public TextView nameView;
        public View rootView;

        public int position;

        public FriendViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_username);
            rootView = view.findViewById(R.id.rl_root);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(itemClickListener != null){
                // The listener's result decides whether the long press is consumed; without one it
                // returns false.
                return itemClickListener.onItemLongClick(position);
            }
            return false;
        }
    }

    public interface OnFriendItemListener{
        void onItemClick(int position);
        /**
         * Return true to consume the long press.
         */
        boolean onItemLongClick(int position);
    }
}
