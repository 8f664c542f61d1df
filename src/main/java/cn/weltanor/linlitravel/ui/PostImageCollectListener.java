/*
 * A long press on one image of a post opens the collect dialog. The record carries collect type 1,
 * type 0, the post, and its author's name and id.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.CollectInfo;

class PostImageCollectListener implements MultiImageView.OnLongItemClickListener {
    final FeedBinder binder;
    final Post post;

    PostImageCollectListener(FeedBinder binder, Post post) {
        this.binder = binder;
        this.post = post;
    }

    @Override
    public void onLongItemClick(View view, int position) {
        CollectInfo info = new CollectInfo();
        info.setCollectType(1);
        info.setType(0);
        info.setPost(post);
        info.setNickName(post.getUsrName());
        info.setMsgUserId(post.getUsrId());
        // Unlike the post-wide long press, this calls showCollectDialog and passes the pressed
        // image position in place of null.
        YouYibilingHelper.getInstance().showCollectDialog(binder.fragment.getActivity(), "", 3, info, position);
    }
}
