/*
 * Declares three asynchronous loads for posts: a page of posts, the details of one post, and the
 * comments on a post. Each load hands its result to a callback instead of returning it.
 */
package cn.weltanor.linlitravel.post;

import cn.weltanor.linlitravel.post.callback.PostListCallback;
import cn.weltanor.linlitravel.utils.SerializableMap;

public interface PostService {
    // 加载帖子列表
    void loadPosts(int i, SerializableMap serializableMap, Integer integer, PostListCallback callback);
    // 加载帖子详情
    void loadPostDetail(String postId, String currentUserId, PostServiceImpl.PostDetailCallback callback);
    // 加载评论
    void loadComments(String postId, Integer page, PostServiceImpl.CommentsCallback callback);

}
