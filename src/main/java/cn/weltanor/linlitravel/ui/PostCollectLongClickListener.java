/*
 * A long press on a post opens the copy/collect dialog for the whole post. The record carries
 * collect type 3, type 0, the post, and its author's name and id, and it is passed with empty text
 * and mode 3.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import cn.weltanor.linlitravel.YouYibilingHelper;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.CollectInfo;

class PostCollectLongClickListener implements View.OnLongClickListener {
    final FeedBinder binder;
    final Post post;

    PostCollectLongClickListener(FeedBinder binder, Post post) {
        this.binder = binder;
        this.post = post;
    }

    @Override
    public boolean onLongClick(View v) {
        CollectInfo info = new CollectInfo();
        info.setCollectType(3);
        info.setType(0);
        info.setPost(post);
        info.setNickName(post.getUsrName());
        info.setMsgUserId(post.getUsrId());
        YouYibilingHelper.getInstance().showCopyCollectDialog(binder.fragment.getActivity(), "", 3, info, null);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
