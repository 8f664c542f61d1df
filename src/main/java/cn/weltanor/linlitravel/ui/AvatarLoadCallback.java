/*
 * Loads a user's avatar into an image view once the user lookup succeeds. It uses Glide with the
 * fragment's activity and applies a center crop, full disk caching, a grey placeholder and a
 * default avatar on error.
 */
package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.GenernalUser;

class AvatarLoadCallback implements EMValueCallBack<GenernalUser> {
        final FeedBinder parent;
        final ImageView avatarView;

        AvatarLoadCallback(FeedBinder parent, ImageView avatarView) {
            this.parent = parent;
            this.avatarView = avatarView;
        }

        public void onSuccess(GenernalUser value) {
            // 刷新头像
            if (value != null && !TextUtils.isEmpty(value.getPhoPath())) {
                com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(parent.fragment.getActivity())
                        .load("http://www.media-host.example:8090//middle/" + value.getPhoPath());
                requestBuilder.centerCrop();
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.placeholder(R.color.grey);
                requestBuilder.error(R.drawable.default_avatar);
                requestBuilder.into(avatarView);
            }
        }

        public void onError(int error, String errorMsg) {
        }
    }
