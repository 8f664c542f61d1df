/*
 * Opens the personal detail screen for the author of one post when its avatar is tapped, passing
 * the post's user id as the "userId" extra and starting the activity from the adapter's fragment.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;

import com.easemob.easeui.bean.entity.Post;

// 进入个人详情界面
    class AvatarClickListener implements View.OnClickListener {
        final OnRoadAdapter adapter;
        final Post post;

        AvatarClickListener(OnRoadAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.fragment.getActivity(), PersonalDetailActivity.class);
            intent.putExtra("userId",post.getUsrId());
            adapter.fragment.startActivity(intent);
        }
    }
