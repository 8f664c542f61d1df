package cn.weltanor.linlitravel.ui;

import android.view.View;

import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

import com.easemob.easeui.bean.entity.Post;

/**
 * A long press on any image of a post offers a failed post for retry; the pressed position is ignored.
 */
class PostImageLongClickListener implements MultiImageView.OnLongItemClickListener {
    final FeedBinder binder;
    final Post post;

    PostImageLongClickListener(FeedBinder binder, Post post) {
        this.binder = binder;
        this.post = post;
    }

    @Override
    public void onLongItemClick(View view, int position) {
        binder.fragment.retryFailedPost(post);
    }
}
