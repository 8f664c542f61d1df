package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import b.a.a.j;
import b.a.a.q.i.b_2;

import cn.weltanor.linlitravel.R;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.GenernalUser;

/**
 * Loads a user's avatar into the given view once the user lookup returns.
 */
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
                // Nothing loads when the user or its photo path is missing, so the view keeps its
                // current image.
                b.a.a.f_2 requestBuilder = j.a(parent.fragment.getActivity())
                        .a("http://www.media-host.example:8090//middle/" + value.getPhoPath());
                requestBuilder.e();
                requestBuilder.a_11(b_2.ALL);
                requestBuilder.b_5(R.color.grey);
                requestBuilder.a_10(R.drawable.default_avatar);
                requestBuilder.a(avatarView);
            }
        }

        /**
         * Lookup failures leave the avatar unchanged.
         */
        public void onError(int error, String errorMsg) {
        }
    }
