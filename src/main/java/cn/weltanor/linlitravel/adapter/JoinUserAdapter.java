/*
 * Binds each joined user into an item_join_user row showing an avatar loaded with Glide and the
 * user's name.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.easeui.bean.entity.ActUser;

import java.util.List;

/**
 * Description ：加入用户adapter
 */
public class JoinUserAdapter extends BaseRecyclerAdapter<ActUser> {
    /**
     * Context for Glide, so image loads follow this activity's lifecycle.
     */
    private Activity activity;

    public JoinUserAdapter(List<ActUser> datas, Activity activity) {
        super(R.layout.item_join_user, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ItemViewHolder holder, ActUser user) {
        ImageView ivAvator = holder.getView(R.id.iv_avator);
        TextView tvNickname = holder.getView(R.id.tv_nickname);

        // The avatar URL is the server's small-image path plus the user's head photo path, cropped
        // to fill, cached on disk and replaced by default_avatar when loading fails.
        Glide.with(activity).load("http://www.server.example:8090//small/" + user.getHeadPhoPath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_avatar).into(ivAvator);
        tvNickname.setText(user.getUsrName());
    }
}
