package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

/**
 * Tap on a post's action control; as a long press on its images, it offers a failed post for retry.
 */
class PostActionClickListener implements View.OnClickListener {
    final FeedBinder binder;
    final Post post;

    PostActionClickListener(FeedBinder binder, Post post) {
        this.binder = binder;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        binder.fragment.retryFailedPost(post);
    }
}
