package cn.weltanor.linlitravel.presenter;

import cn.weltanor.linlitravel.base.RequestResultType;
import cn.weltanor.linlitravel.post.PostService;
import cn.weltanor.linlitravel.post.PostServiceImpl;
import cn.weltanor.linlitravel.post.callback.PostListCallback;
import cn.weltanor.linlitravel.utils.SerializableMap;
import cn.weltanor.linlitravel.view.PostView;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.PostListResult;

import java.util.List;

/**
 * Loads the on-road posts, one post and its comments through PostService and hands the results
 * to the PostView. The mode, search map and page of the last list request are kept, so that
 * refresh and loadMore repeat it from the first page or with the next page.
 */
public class OnRoadPresenter extends BasePresenter {
    /** Rows asked for per page. */
    public static final int PAGE_SIZE = 10;

    private final PostService postService = new PostServiceImpl();
    private PostView view;
    private int mode;
    private SerializableMap searchMap;
    private int page;

    public OnRoadPresenter(PostView view) {
        this.view = view;
    }

    /**
     * Loads the given page of posts for the sort mode; the result is shown as a refresh.
     */
    public void loadPosts(int mode, SerializableMap searchMap, Integer page) {
        this.mode = mode;
        this.searchMap = searchMap;
        this.page = page;
        if (view != null) {
            view.showLoading();
        }
        loadPage(false);
    }

    public void refresh() {
        page = 0;
        loadPage(false);
    }

    /**
     * Asks for the page after the last one loaded. On a failure the page stays where it was, so
     * the next call asks for the same page again.
     */
    public void loadMore() {
        page++;
        loadPage(true);
    }

    private void loadPage(final boolean more) {
        postService.loadPosts(mode, searchMap, page, new PostListCallback() {
            @Override
            public void onSuccess(PostListResult result) {
                if (view != null) {
                    view.hideLoading();
                    view.showPostList(result, more ? RequestResultType.TYPE_LOAD_MORE_SUCCESS
                            : RequestResultType.TYPE_REFRESH_SUCCESS);
                }
            }

            @Override
            public void onFailure() {
                if (more) {
                    page--;
                }
                if (view != null) {
                    view.hideLoading();
                    view.showError("加载失败");
                }
            }
        });
    }

    public void loadPost(String postId, String userId) {
        postService.loadPostDetail(postId, userId, new PostServiceImpl.PostDetailCallback() {
            @Override
            public void onSuccess(Post post) {
                if (view != null) {
                    view.showPost(post);
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.showError("加载失败");
                }
            }
        });
    }

    /**
     * Page 0 is shown as a refresh of the comment list, later pages as more comments.
     */
    public void loadComments(String postId, final int page) {
        postService.loadComments(postId, page, new PostServiceImpl.CommentsCallback() {
            @Override
            public void onSuccess(List<CommentsBbs> list) {
                if (view != null) {
                    view.showComments(list, page == 0 ? RequestResultType.TYPE_REFRESH_SUCCESS
                            : RequestResultType.TYPE_LOAD_MORE_SUCCESS);
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.showError("加载失败");
                }
            }
        });
    }

    /** The screen is gone: results that arrive later are dropped. */
    @Override
    public void onDestroy() {
        view = null;
    }
}
