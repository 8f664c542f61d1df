/*
 * Hides both given text views, then hands the post to the helper's publish method chosen by its
 * type.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import cn.weltanor.linlitravel.YouYibilingHelper;

import com.easemob.easeui.bean.entity.Post;

class PostTypeClickListener implements View.OnClickListener {
    final FeedBinder binder;
    final TextView firstView;
    final TextView secondView;
    final Post post;

    PostTypeClickListener(FeedBinder binder, TextView firstView, TextView secondView, Post post) {
        this.binder = binder;
        this.firstView = firstView;
        this.secondView = secondView;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
        // Type 1 goes to publishVideoPost and type 0 to publishPost; any other type only hides the
        // views, and nothing is published.
        if (post.getBbsType() == 1) {
            YouYibilingHelper.getInstance().publishVideoPost(binder.fragment.getActivity(), post);
        } else if (post.getBbsType() == 0) {
            YouYibilingHelper.getInstance().publishPost(binder.fragment.getActivity(), post);
        }
    }
}
