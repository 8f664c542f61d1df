/*
 * Opens GroupActivityDetailActivity on a tap, putting the activity id under "id" and the post's id
 * under "post_actId". The launch goes through the fragment's startActivity, so its behaviour is
 * the same as GroupActivityClickListener.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class GroupActivityDetailClickListener implements View.OnClickListener {
    final FeedBinder binder;
    final String activityId;
    final Post post;

    GroupActivityDetailClickListener(FeedBinder binder, String activityId, Post post) {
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
