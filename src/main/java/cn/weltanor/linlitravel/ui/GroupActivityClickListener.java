/*
 * Opens GroupActivityDetailActivity for a post's group activity. It passes the activity id as "id"
 * and the post's own id as "post_actId", and it starts the activity through the fragment rather
 * than the host activity.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class GroupActivityClickListener implements View.OnClickListener {
    final FeedBinder binder;
    final String activityId;
    final Post post;

    GroupActivityClickListener(FeedBinder binder, String activityId, Post post) {
        this.binder = binder;
        this.activityId = activityId;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(binder.fragment.getActivity(), GroupActivityDetailActivity.class);
        it.putExtra("id", activityId);
        it.putExtra("post_actId", post.getId());
        binder.fragment.startActivity(it);
    }
}
