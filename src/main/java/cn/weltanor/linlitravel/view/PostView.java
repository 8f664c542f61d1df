/*
 * Callbacks through which a view receives a post list, one post, a comment list or an error text,
 * on top of the loading show and hide pair; list and comment results also carry a
 * RequestResultType.
 */
package cn.weltanor.linlitravel.view;

import cn.weltanor.linlitravel.base.RequestResultType;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.PostListResult;

import java.util.List;

public interface PostView extends LoadingView {

    public void showPostList(PostListResult postListResult, RequestResultType requestResultType);

    public void showPost(Post post);

    public void showComments(List<CommentsBbs> comments, RequestResultType requestResultType);

    public void showError(String error);

}
