/*
 * Binds each like on a friend-circle post to a row showing the liker's name and avatar, and
 * tapping the row opens that user's profile.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;

import com.easemob.easeui.bean.entity.PraiseBbs;

import java.util.List;

/**
 * 好友圈-赞
 *
 */
public class PraiseAdapter extends BaseRecyclerAdapter<PraiseBbs> {


	private Activity activity;
	public PraiseAdapter(List<PraiseBbs> data, Activity activity) {
		super(R.layout.item_zan, data);
        this.activity = activity;
	}

	@Override
	protected void convert(ItemViewHolder helper, PraiseBbs item) {
		// The name is set when it is non-empty, otherwise it is cleared.
		if(!TextUtils.isEmpty(item.getUsrName())){
			helper.setText(R.id.tv_name, item.getUsrName());
		} else {
			helper.setText(R.id.tv_name, "");
		}

        // Held as final so the click handler opens the profile of the user bound here.
        final String userId = item.getUsrId();
        // The avatar is fetched by user id, cropped to fill, and cached on disk in all forms; a
        // failed load shows the default avatar.
        String url = "http://www.app-server.example:8080/app/psnPhoto/showImg/middle/" + userId;
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load(url);
        request.centerCrop();
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.error(R.drawable.default_avatar);
        request.into((ImageView) helper.getView(R.id.iv_avatar));
        // Each convert sets a new listener, replacing the one left from the row's previous item.
        helper.getView(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonalDetailActivity.class);
                intent.putExtra("userId", userId);
                activity.startActivity(intent);
            }
        });

	}
	

}
