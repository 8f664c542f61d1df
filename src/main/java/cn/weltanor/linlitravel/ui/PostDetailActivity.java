/*
 * Shows one post in full: author, decoded text, video cover or photo grid, address, praising
 * users, counters, and a comment list with an input bar for new comments and replies. initView
 * first draws the Post passed in the intent under "post". It then asks the OnRoadPresenter for the
 * fresh post and its comments, which arrive through the PostView callbacks showPost and
 * showComments and redraw the screen. Praise, comment and delete requests run as Observables on
 * the RxJava io scheduler and report on the main thread through EMValueCallBack. These callbacks
 * read and update post, praiseList, commentCount, replyCommentId and the yes/no tag on iv_zan, and
 * announce changes with a TimedFlag on EventBus.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ShareHelper;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter2;
import cn.weltanor.linlitravel.adapter.PhotoGridAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.base.BaseViewHolder;
import cn.weltanor.linlitravel.base.RequestResultType;
import cn.weltanor.linlitravel.base.SpacesItemDecoration;
import cn.weltanor.linlitravel.callback.ItemClickListener;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.NoUnderlineSpan;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.view.PostView;
import cn.weltanor.linlitravel.widget.AutoLoadMoreRecyclerView;
import cn.weltanor.linlitravel.widget.MyScrollView;
import cn.weltanor.linlitravel.widget.tabview.TagCloudView;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.DeleteCommentResult;
import com.easemob.easeui.bean.dto.onroad.DeleteLineResult;
import com.easemob.easeui.bean.dto.onroad.SaveCommentResult;
import com.easemob.easeui.bean.dto.onroad.SharePostResult;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.PostListResult;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.ExpandTextView;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;
import com.maning.mndialoglibrary.MProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The layout id here is the one whose views ButterKnife binds when initView calls
 * ButterKnife.bind.
 */
@ScreenConfig(contentViewId = R.layout.activity_post_detail)
public class PostDetailActivity extends BaseActivity<OnRoadPresenter> implements PostView {
    /**
     * Shows the head photos of praising users; showPraiseUsers fills it from praiseList and hides
     * it when the list is empty.
     */
    @BindView(R.id.tag_zan_user)
    TagCloudView tag_zan_user;
    @BindView(R.id.ll_zan)
    LinearLayout ll_zan;
    /**
     * Besides the icon, this view carries "yes" or "no" under R.id.tag_second to record whether
     * the current user has praised the post; the tag is null until initView or showPost sets it,
     * and the praise click does nothing while it is null.
     */
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.tv_zan)
    TextView tv_zan;
    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;
    /**
     * Comment input bar; its primary menu is cast to MyCommentPrimaryMenu to reach the edit text
     * for focus, keyboard and the reply hint.
     */
    @BindView(R.id.input_menu)
    EaseChatInputMenu inputMenu;
    /**
     * Comment list; setupComments attaches a new adapter and layout manager on each showComments
     * call.
     */
    @BindView(R.id.recycler_view)
    AutoLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_head_photo)
    ImageView iv_head_photo;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    /**
     * Photo grid; showPost sets its adapter, column count and explicit size from the picture
     * count.
     */
    @BindView(R.id.myGrid)
    GridView gridView;
    /**
     * Made visible only when the post's user id equals the current user id; tapping it opens the
     * delete confirmation.
     */
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_post_content)
    ExpandTextView tv_post_content;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_read_count)
    TextView tv_read_count;
    /**
     * Whole content area; showPost makes it INVISIBLE and shows tv_nopost instead when the
     * presenter delivers a null post.
     */
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;
    @BindView(R.id.tv_nopost)
    TextView tv_nopost;
    /**
     * Touching this scroll view hides the keyboard and the extend menu, see setListener.
     */
    @BindView(R.id.sv_my)
    MyScrollView sv_my;
    @BindView(R.id.tv_share_count)
    TextView tv_share_count;
    /**
     * Its right layout acts as the share button, wired in showPost.
     */
    @BindView(R.id.action_bar_title)
    EaseTitleBar action_bar_title;
    /**
     * Shows the video cover image; setupVideo sizes it, loads the cover and attaches play and
     * collect handlers.
     */
    @BindView(R.id.videoView)
    ImageView videoView;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;

    // 发布的帖子 的作者信息
    private GenernalUser postAuthor;

    /**
     * Post text as received, URL-encoded in UTF-8; it is decoded with URLDecoder before display
     * and replaced by each showPost.
     */
    private String encodedContent;
    /**
     * Praise count taken from the post; shown as "赞(n)" only by showPost, not updated by the local
     * praise toggle.
     */
    private int praiseTotal;
    /**
     * Post read from the intent extra "post". showPost draws its argument p without assigning it
     * here, so the read and share counters, the share count reset and the share image lookup use
     * this object.
     */
    private Post post;
    // 已赞的用户列表
    private List<PraiseBbs> praiseList;
    /**
     * Rebuilt in setupComments on each showComments, so any reference held elsewhere points to the
     * previous list.
     */
    private BaseRecyclerAdapter2<CommentsBbs> commentAdapter;
    /**
     * Obtained in initView; hideKeyboard dereferences it, so it must be set before any touch
     * reaches hideKeyboard.
     */
    protected InputMethodManager inputMethodManager;
    /**
     * Created in initView with this activity as its PostView; loadPost and loadComments results
     * come back through showPost and showComments.
     */
    private OnRoadPresenter presenter2;
    /**
     * Local comment count: set from the post's total, incremented after a confirmed comment save
     * and decremented after a confirmed delete, then written into tv_comment_count as "评论(n)".
     */
    private long commentCount;
    /**
     * Id of the comment being replied to, sent with the next saveComment; null means a top-level
     * comment. Set by tapping another user's comment and cleared after a successful send.
     */
    private String replyCommentId;
    //分享数量
    private Integer shareCount = 0;

    /**
     * True when the post has a non-empty bbsLineId; selects serial-line rendering in
     * tv_post_content.
     */
    private boolean hasBbsLine;
    /**
     * Selects group-activity rendering in tv_post_content when true; initView sets it to false and
     * no shown code sets it to true.
     */
    private boolean isGroupAct;

    /**
     * Cover image path of the video, set by setupVideo and used by the share button to build the
     * share image URL for video posts.
     */
    private String frontImgUrl;

    /**
     * Collects the ImageView of each grid cell so the image viewer receives views parallel to the
     * image URL list; positions match adapter positions.
     */
    private List<ImageView> getGridImageViews(){
        List<ImageView> list = new ArrayList<>();
        // Loops over the adapter count but reads children by index, so it relies on every cell
        // being a laid-out RelativeLayout whose first child is the ImageView.
        for(int i = 0; i < gridView.getAdapter().getCount(); i++) {
            RelativeLayout cell = (RelativeLayout) gridView.getChildAt(i);
            ImageView imageView = (ImageView) cell.getChildAt(0);
            list.add(imageView);
        }
        return list;
    }

    /**
     * Wires the comment send path, the keyboard-hiding touch on the scroll view and the praise
     * toggle; initView calls it after post, presenter2 and the views are ready.
     */
    private void setListener() {
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {

                // Trimming before the empty check makes a whitespace-only message count as empty,
                // so it is rejected with a toast and no request is sent.
                content = content.trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PostDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current user id comes from preferences at send time, not from a cached
                // field.
                String currUsrId = PreferenceManager.getInstance().getCurrentuserUsrid();
                try {
                    // The text is URL-encoded so emoji and Chinese survive transport;
                    // setupComments decodes it with URLDecoder. Example: "hi there" is sent as
                    // "hi+there" and decodes back to "hi there".
                    String commentsMsg = URLEncoder.encode(content, "UTF-8");
                    // saveComment reads replyCommentId when it builds the request, so a tapped
                    // comment turns this send into a reply.
                    saveComment(currUsrId, post.getId(), commentsMsg, new EMValueCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean value) {
                            hideKeyboard();
                            inputMenu.hideExtendMenuContainer();
                            // The counter is bumped locally rather than re-read; the reload below
                            // refreshes the list but not this number.
                            commentCount++;
                            tv_comment_count.setText("评论(" + commentCount + ")");
                            // Reloads the first page of comments; the result arrives in
                            // showComments, which rebuilds the adapter with the new list.
                            presenter2.loadComments(post.getId(), 0);
                            // Clearing the reply target and the "回复 name" hint makes the next
                            // message a top-level comment again.
                            replyCommentId = null;
                            ((MyCommentPrimaryMenu) inputMenu.getChatPrimaryMenu()).getEditText().setHint(null);
                            // Tells EventBus subscribers that post data changed; the same event
                            // follows comment delete and post delete.
                            EventBus.getDefault().post(new TimedFlag(true, null));
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            Toast.makeText(PostDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Returning false lets the scroll view keep handling the touch, so scrolling still works
        // while the keyboard is dismissed.
        sv_my.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });

        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click until a post has set the yes/no tag and a praise list exists,
                // since both are needed to update the UI.
                if (iv_zan.getTag(R.id.tag_second) == null || praiseList == null) {
                    return;
                }
                // Disabling the row until the request returns keeps a second tap from sending a
                // second toggle based on a stale tag.
                ll_zan.setEnabled(false);
                // The request carries only user and post id, so the UI decides add or remove from
                // its own tag, read when the result arrives.
                saveOrDeleteZan(post.getId(), new EMValueCallBack<SaveOrDeleteZanResult>() {
                    @Override
                    public void onSuccess(SaveOrDeleteZanResult result) {
                        // "yes" before the request means the call removed the praise; otherwise it
                        // added one, and result.getObj() is the new entry.
                        if (iv_zan.getTag(R.id.tag_second).equals("yes")) {
                            iv_zan.setBackgroundResource(R.drawable.ic_zan_no);
                            iv_zan.setTag(R.id.tag_second, "no");
                            tv_zan.setText("点赞");
                            // Removes only the current user's first entry from the shared list,
                            // which showPraiseUsers then redraws.
                            removeCurrentUserPraise(praiseList);
                        } else {
                            iv_zan.setBackgroundResource(R.drawable.ic_zan_yes);
                            iv_zan.setTag(R.id.tag_second, "yes");
                            tv_zan.setText("取消点赞");
                            praiseList.add(result.getObj());
                        }
                        // Redraws the avatar row from the mutated list so tag positions again
                        // match list indexes.
                        showPraiseUsers(praiseList);
                        ll_zan.setEnabled(true);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // Re-enabled first so a failed request never leaves the praise row dead.
                        ll_zan.setEnabled(true);
                        // saveOrDeleteZan reports both a thrown error and an unsuccessful
                        // response with code 0. Every failure therefore lands here. The post is
                        // shown as not praised only when it was not praised before the request.
                        if (error == 0 && "no".equals(iv_zan.getTag(R.id.tag_second))) {
                            iv_zan.setBackgroundResource(R.drawable.ic_zan_no);
                            iv_zan.setTag(R.id.tag_second, "no");
                            tv_zan.setText("点赞");
                            removeCurrentUserPraise(praiseList);
                            showPraiseUsers(praiseList);
                        }
                    }
                });

            }
        });
    }

    /**
     * Confirms post deletion; on "确定" it sends the delete and, on a confirmed result, notifies
     * EventBus and closes the screen.
     */
    private void showDialog(){
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the current user id from preferences and the id of the intent post.
                deletePost(PreferenceManager.getInstance().getCurrentuserUsrid(), post.getId(), new EMValueCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        // deletePost calls onSuccess only with true, so this check passes whenever
                        // it runs.
                        if(value){
                            EventBus.getDefault().post(new TimedFlag(true, null));
                            finish();
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }
                });
            }
        }).create().show();
    }

    @OnClick(R.id.tv_delete)
    public void setTv_delete(){
        showDialog();

    }

    /**
     * Opens the praising-users list for this post id; does nothing before post is set.
     */
    @OnClick(R.id.tv_zan_count)
    public void setTv_zan_count() {
        if (post != null) {
            Intent intent = new Intent(PostDetailActivity.this, ZanUserListActivity.class);
            intent.putExtra("id", post.getId());
            startActivity(intent);
        }
    }

    /**
     * 前往个人主页
     */
    @OnClick(R.id.iv_head_photo)
    public void toPersonDetail() {
        // postAuthor is filled asynchronously by loadPostAuthor, so a tap before that request
        // returns is ignored.
        if (postAuthor != null) {
            Intent intent = new Intent(PostDetailActivity.this, PersonalDetailActivity.class);
            intent.putExtra("userId", postAuthor.getId());
            startActivity(intent);
        }
    }

    /**
     * Asks the server to count one more share of the post; the on-screen count was already
     * incremented by the caller, and the result is not applied to the UI.
     */
    private void sharePost(String postId) {
        YouYibilingHelper.getInstance().updateShareCount(postId, new EMValueCallBack<SharePostResult>() {
            @Override
            public void onSuccess(SharePostResult value) {
                boolean success = value.isSuccess();
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    /**
     * Fetches the author by the intent post's user id and stores it in postAuthor; toPersonDetail
     * and the comment-delete permission check depend on it, and a failed fetch leaves it null.
     */
    private void loadPostAuthor() {
        YouYibilingHelper.getInstance().fetchGeneralUser(post.getUsrId(), new EMValueCallBack<GenernalUser>() {
            @Override
            public void onSuccess(GenernalUser value) {
                postAuthor = value;
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Hides the soft keyboard from the focused view's window; nothing happens when no view has
     * focus.
     */
    protected void hideKeyboard() {
        // Compares the whole softInputMode value with SOFT_INPUT_STATE_HIDDEN, so the hide call is
        // skipped only when the mode equals exactly that constant.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void openGroupActivity(String groupActId) {
        Intent intent = new Intent(PostDetailActivity.this, GroupActivityDetailActivity.class);
        intent.putExtra("id", groupActId);
        startActivity(intent);
    }

    /**
     * Shows the video block only when the post has media info; otherwise the block is removed with
     * GONE so it takes no space.
     */
    private void setupVideo(final Post post) {
        if (post.getMediaInfo() != null) {
            frontImgUrl = post.getMediaInfo().getFrontImgurl();
            rl_video.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Usable width is the screen width minus 20 dp of side padding.
            int screenWidth = ScreenUtils2.getScreenSize(this).x - ScreenUtils2.dpToPx(this, 20.0F);
            int imageWidth = post.getMediaInfo().getFrontImgwidth();
            int imageHeight = post.getMediaInfo().getFrontImgheight();
            int width = screenWidth;
            // Height keeps the cover's aspect ratio at the usable width. Example: cover 720x1280
            // and width 1000 px give 1280/720*1000 = 1777 px.
            int height = (int) (1.0f * imageHeight / imageWidth * width);
            params.width = width;
            params.height = height;
            videoView.setLayoutParams(params);
            // The cover loads from the server's src folder, cropped to fill, cached on disk, with
            // grey shown while loading and on error.
            DrawableTypeRequest request = Glide.with(PostDetailActivity.this).load("http://www.travel-community.example:8090//src/" + post.getMediaInfo().getFrontImgurl());
            request.centerCrop();
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.placeholder(R.color.grey);
            request.error(R.color.grey);
            request.into(videoView);
            // Tapping the cover opens the caching player with the video URL, cover URL, media size
            // and post id as extras.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostDetailActivity.this, VideoPlayerWithCacheActivity.class);
                    intent.putExtra("videoUrl", "http://www.travel-community.example:8090/" + post.getMediaInfo().getMediaUrl());
                    String fullUrl = "http://www.travel-community.example:8090//src/" + post.getMediaInfo().getFrontImgurl();
                    intent.putExtra("videoImageUrl", fullUrl);
                    intent.putExtra("size", post.getMediaInfo().getMediaSize());
                    intent.putExtra("id", post.getId());
                    startActivity(intent);
                }
            });

            // Long press opens the copy/collect dialog with the whole post attached; returning
            // true keeps the long press from also firing a click.
            videoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.setCollectType(3);
                    collectInfo.setType(0);
                    collectInfo.setPost(PostDetailActivity.this.post);
                    collectInfo.setNickName(PostDetailActivity.this.post.getUsrName());
                    collectInfo.setMsgUserId(PostDetailActivity.this.post.getUsrId());
                    YouYibilingHelper.getInstance().showCopyCollectDialog(PostDetailActivity.this, "", 3, collectInfo, null);
                    return true;
                }
            });

        } else {
            rl_video.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one head photo URL per praise entry, in list order, so a tag position maps back to
     * the same PraiseBbs; the list must be non-null.
     */
    private void showPraiseUsers(final List<PraiseBbs> praiseList) {
        final List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < praiseList.size(); i++) {
            PraiseBbs praisePost = praiseList.get(i);
            imageUrls.add(praisePost.getHeadPhoPath());
        }
        // An empty list hides the tag row; any entry shows it.
        if (imageUrls.size() == 0) {
            tag_zan_user.setVisibility(View.GONE);
        } else {
            tag_zan_user.setVisibility(View.VISIBLE);
        }
        tag_zan_user.setTags(imageUrls);
        tag_zan_user.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Reads from the list passed in, which is the shared praiseList, so later adds and
                // removes are reflected at click time.
                PraiseBbs tag = praiseList.get(position);
                Intent intent = new Intent(PostDetailActivity.this, PersonalDetailActivity.class);
                intent.putExtra("userId", tag.getUsrId());
                startActivity(intent);
            }
        });
    }

    /**
     * Removes the current user's praise entry from the list in place and returns the same list.
     */
    private List<PraiseBbs> removeCurrentUserPraise(List<PraiseBbs> praiseList) {
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        for (int i = 0; i < praiseList.size(); i++) {
            PraiseBbs temp = praiseList.get(i);
            // Compares with equals on the entry's user id, so every entry is expected to carry a
            // non-null user id.
            if (temp.getUsrId().equals(userId)) {
                praiseList.remove(i);
                // Stops after the first match, so only one entry is removed even if the user
                // appears twice, and the index shift from remove never matters.
                break;
            }
        }
        return praiseList;
    }

    // 点赞
    private void saveOrDeleteZan(String postId, final EMValueCallBack<SaveOrDeleteZanResult> callBack) {
        // Both callbacks of the subscription run on the main thread, so the UI code in the caller
        // may touch views directly.
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().saveOrDeleteZan(userId, postId)
                .subscribeOn(Schedulers.io()) // 让Observable运行于 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 让Subscriber(最终的订阅者)的回调方法,运行于main线程
                .subscribe(new Subscriber<SaveOrDeleteZanResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures are reported with code 0 and the exception
                        // message.
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(SaveOrDeleteZanResult response) {
                        // A response that arrives but is not successful is passed to onError with
                        // code 0 and an empty message.
                        boolean success = response.isSuccess();
                        if (success) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(0, "");
                        }
                    }
                });
    }


    /**
     * Sends a comment, with replyCommentId read from the field as the parent when set.
     */
    private void saveComment(String userId, String postId, String commentsMsg, final EMValueCallBack<Boolean> callBack) {
        YouYibilingFactory.getYYBLSingeleton().saveComment(userId, postId, replyCommentId, commentsMsg)
                .subscribeOn(Schedulers.io())
                        //让Subscriber(最终的订阅者)的回调方法,运行于main线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveCommentResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Thrown failures reach the caller as code 0 with the exception message,
                        // the same code as an unsuccessful response.
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(SaveCommentResult response) {
                        boolean success = response.isSuccess();
                        // A response whose isSuccess is false is passed to onError. The
                        // caller's onSuccess therefore runs only for a confirmed save.
                        if (success) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(0, "");
                        }
                    }
                });
    }

    /**
     * Creates a fresh adapter over the given list on every call and attaches it with a new layout
     * manager, item decoration and animator, then sets the click handlers.
     */
    private void setupComments(List<CommentsBbs> comments) {
        commentAdapter = new BaseRecyclerAdapter2<CommentsBbs>(PostDetailActivity.this, comments) {
            @Override
            public void convert(BaseViewHolder holder, final int position, final CommentsBbs comment) {
                // 对评论的 Emoji 进行解码
                try {
                    // Reverses the URL encoding done on send; EaseSmileUtils then turns emoji
                    // codes into image spans. A decoding exception leaves the row's content text
                    // unchanged.
                    String commentContent = URLDecoder.decode(comment.getCommentsMsg(), "UTF-8").trim();
                    CharSequence spannable = EaseSmileUtils.getSmiledText(PostDetailActivity.this, commentContent);
                    TextView textView = holder.getTextView(R.id.tv_content);
                    textView.setText(spannable, TextView.BufferType.SPANNABLE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Nickname cases: empty name shows "匿名"; a comment with a parent shows "name 回复
                // parentName"; otherwise just the name.
                if (TextUtils.isEmpty(comment.getUsrName())) {
                    holder.getTextView(R.id.tv_nickname).setText("匿名");
                } else if (!TextUtils.isEmpty(comment.getUsrName()) && comment.getParent() != null) {
                    holder.getTextView(R.id.tv_nickname).setText(comment.getUsrName() + " 回复 " + comment.getParent().getUsrName());
                } else if (!TextUtils.isEmpty(comment.getUsrName())) {
                    holder.getTextView(R.id.tv_nickname).setText(comment.getUsrName());
                }

                holder.getTextView(R.id.tv_time).setText(TimeFormatter.formatDateTime(comment.getCreateTime()));
                String commentHeadPhoPath = comment.getHeadPhoPath();
                // Commenter head photos load from the middle-size folder, cropped, disk-cached,
                // with the default avatar on error.
                String url = "http://www.travel-community.example:8090//middle/" + commentHeadPhoPath;
                DrawableTypeRequest request = Glide.with(PostDetailActivity.this).load(url);
                request.centerCrop();
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.error(R.drawable.default_avatar);
                request.into(holder.getImageView(R.id.iv_comment_head_photo));

                // Tapping a commenter's photo opens that user's personal page by user id.
                holder.getImageView(R.id.iv_comment_head_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PostDetailActivity.this, PersonalDetailActivity.class);
                        intent.putExtra("userId", comment.getUsrId());
                        startActivity(intent);
                    }
                });

            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_post_comment;
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        // SpacesItemDecoration(1) is passed through withScrollListener.
        mRecyclerView.withLayoutManager(layoutManager)
                .withFixedSize(true)
                .withScrollListener(new SpacesItemDecoration(1))
                .withItemAnimator(new DefaultItemAnimator())
                .withAdapter(commentAdapter);
        
        // Long press offers delete, and a tap starts a reply.
        commentAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
                //判断是本人评论，才可进行删除,或者为发帖人
                final CommentsBbs commentsBbs = commentAdapter.getData().get(position);
                final String currentUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
                // Deletion is offered to the comment's author, or to the post's author once
                // postAuthor has loaded; for others the long press does nothing.
                if (commentsBbs.getUsrId().equals(currentUserId) || (postAuthor != null && postAuthor.getId().equals(currentUserId))) {
                    new AlertDialog.Builder(PostDetailActivity.this).setTitle("提示").setMessage("是否删除评论").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // deleteComment shows a progress dialog and passes the raw response,
                            // so success is checked below.
                            deleteComment(commentsBbs.getId(), new EMValueCallBack<DeleteCommentResult>() {
                                @Override
                                public void onSuccess(DeleteCommentResult value) {
                                    boolean success = value.isSuccess();
                                    if (success) {
                                        // Removes the row by the position captured at long press,
                                        // then refreshes the whole list.
                                        commentAdapter.removeItem(position);
                                        commentAdapter.notifyDataSetChanged();
                                        // Decremented only after the server confirms, keeping the
                                        // counter in step with the removed row.
                                        commentCount--;
                                        tv_comment_count.setText("评论(" + commentCount + ")");
                                        EventBus.getDefault().post(new TimedFlag(true, null));
                                    }
                                }

                                @Override
                                public void onError(int error, String errorMsg) {

                                }
                            });
                        }
                    }).create().show();

                }
            }

            @Override
            public void onItemClick(View v, int position) {
                // Tapping your own comment does nothing; tapping another user's opens the
                // keyboard, focuses the input and targets the reply at that comment.
                CommentsBbs comment = commentAdapter.getData().get(position);
                if (!comment.getUsrId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())) {
                    ((MyCommentPrimaryMenu) inputMenu.getChatPrimaryMenu()).showKeyboard();
                    ((MyCommentPrimaryMenu) inputMenu.getChatPrimaryMenu()).getEditText().requestFocus();
                    // Stored until the next successful send or until another comment is tapped;
                    // the hint shows whose comment is being answered.
                    replyCommentId = comment.getId();
                    ((MyCommentPrimaryMenu) inputMenu.getChatPrimaryMenu()).getEditText().setHint("回复" + comment.getUsrName());
                }
            }
        });

    }

    /**
     * Deletes the post for the given user; the caller only hears about a successful response or a
     * thrown error.
     */
    private void deletePost(String userId, String id, final EMValueCallBack<Boolean> callBack) {
        YouYibilingFactory.getYYBLSingeleton().deletePost(userId, id)
                .subscribeOn(Schedulers.io())
                        //让Subscriber(最终的订阅者)的回调方法,运行于main线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteLineResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteLineResult response) {
                        boolean success = response.isSuccess();
                        // An unsuccessful response calls neither callback, so the dialog's flow
                        // simply ends.
                        if(success){
                            callBack.onSuccess(true);
                        }
                    }
                });

    }

    @Override
    protected void initView() {
        // Binding must come first because every later step reads the @BindView fields.
        ButterKnife.bind(this);
        // The presenter is created here, before loadPost and loadComments are called below.
        this.presenter2 = new OnRoadPresenter(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed on entry even though the input bar is on screen.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The post must be in the intent; a missing extra makes post null and the next line
        // throws.
        post = (Post) getIntent().getSerializableExtra("post");
        final String bbsLineId = post.getBbsLineId();
        setupVideo(post);
        final String currUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
        final String postId = post.getId();

        // The immediate rendering runs only when the passed post has a user name; otherwise the
        // screen waits for showPost.
        if (!TextUtils.isEmpty(post.getUsrName())) {
            encodedContent = post.getUsrMsg();
            praiseTotal = post.getPraiseTotal();
            tv_nickname.setText(post.getUsrName());
            // getCreateTime is a Date; its milliseconds are formatted as a relative time.
            tv_time.setText(TimeFormatter.formatRelativeMillis(post.getCreateTime().getTime()));
            commentCount = post.getCommentsTotal();
            // 如果是此人的帖子，可显示删除按钮
            if(post.getUsrId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())){
                tv_delete.setVisibility(View.VISIBLE);
            }
            // sourceRefId is captured for the group-activity click handler below.
            String authorHeadPhoPath = post.getHeadPhoPath();
            final String sourceRefId = post.getSourceRefId();
            // 头像显示
            String userImg = "http://www.travel-community.example:8090//middle/" + authorHeadPhoPath;
            // Author head photo from the middle-size folder, cropped, disk-cached, with the
            // default avatar on error.
            DrawableTypeRequest request = Glide.with(PostDetailActivity.this).load(userImg);
            request.centerCrop();
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.error(R.drawable.default_avatar);
            request.into(iv_head_photo);

            hasBbsLine = false;
            isGroupAct = false;
            // hasBbsLine is computed here for the passed post. showPost recomputes it from the
            // reloaded post.
            if (!TextUtils.isEmpty(post.getBbsLineId())) {
                hasBbsLine = true;
            } else {
                hasBbsLine = false;
            }
            try {
                // Decodes the post text; the branches below pick serial, group-activity or plain
                // rendering from the flags.
                String temp = URLDecoder.decode(encodedContent, "UTF-8");
                if (!TextUtils.isEmpty(temp)) {
                    tv_post_content.setVisibility(View.VISIBLE);
                    try {
                        //对Emoji解码
                        CharSequence spannable = EaseSmileUtils.getSmiledText(PostDetailActivity.this, temp.trim());
                        if(hasBbsLine){
                            tv_post_content.setText(hasBbsLine, temp);
                        }else if(isGroupAct){
                            tv_post_content.setGroupAct(true);
                            tv_post_content.setText(false, temp);
                        }else{
                            tv_post_content.setText(false, temp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //去下划线
                    NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
                    // When the view holds a Spannable, NoUnderlineSpan is set over the whole text
                    // to drop link underlines.
                    if (tv_post_content.getText() instanceof Spannable) {
                        Spannable s = (Spannable) tv_post_content.getText();
                        s.setSpan(noUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // With empty text, the serial or group-activity form is still rendered so its
                    // link stays tappable; only a plain empty post hides the text view.
                    tv_post_content.setText(hasBbsLine, temp);
                    if(hasBbsLine){
                        tv_post_content.setText(hasBbsLine, temp);
                    }else if(isGroupAct){
                        tv_post_content.setGroupAct(true);
                        tv_post_content.setText(false, temp);
                    }else{
                        tv_post_content.setVisibility(View.GONE);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Routes content taps: group-activity text opens the activity by sourceRefId, serial
            // text opens the serial list by bbsLineId, and long press opens copy/collect for the
            // shown text.
            tv_post_content.setListener(new ExpandTextView.OnContentClickListener() {
                @Override
                public void onNormalClick(View v) {

                }

                @Override
                public void onGroupActClick(View v) {
                    openGroupActivity(sourceRefId);
                }

                @Override
                public void onSerialClick(View v) {
                    //进入 有序列表进行查看
                    Intent intent = new Intent(PostDetailActivity.this, SerialPostListActivity.class);
                    intent.putExtra("bbsLineId", post.getBbsLineId());
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View v) {
                    //长按收藏内容
                    String content = tv_post_content.getText().toString();
                    // The collected content is the displayed text, taken from the view after
                    // decoding.
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.setCollectType(0);
                    collectInfo.setType(0);
                    collectInfo.setContent(content);
                    collectInfo.setNickName(post.getUsrName());
                    collectInfo.setMsgUserId(post.getUsrId());
                    YouYibilingHelper.getInstance().showCopyCollectDialog(PostDetailActivity.this, content, 1, collectInfo, null);
                }
            });


            // 点赞用户列表，标签显示
            praiseList = post.getPraiseBbsList();
            // Draws the praise row from the passed post's list; showPost later replaces praiseList
            // with the reloaded one.
            showPraiseUsers(praiseList);
            // A non-null current-user praise id means the user has already praised: icon, tag and
            // label are set to the "yes" state.
            if (post.getCurrUsrPraiseBbsId() != null) {
                iv_zan.setBackgroundResource(R.drawable.ic_zan_yes);
                iv_zan.setTag(R.id.tag_second, "yes");
                tv_zan.setText("取消点赞");
            } else {
                iv_zan.setBackgroundResource(R.drawable.ic_zan_no);
                iv_zan.setTag(R.id.tag_second, "no");
                tv_zan.setText("点赞");
            }

        }

        // Requests the fresh post for the current user; the result or null goes to showPost.
        presenter2.loadPost(post.getId(), PreferenceManager.getInstance().getCurrentuserUsrid());
        // Requests the first comment page; the list goes to showComments.
        presenter2.loadComments(postId, 0);      //加载评论列表
        // Passing null gives the input bar no extra menu setup beyond its defaults.
        inputMenu.initComment(null);
        // Listeners are set after post and the views exist, since their callbacks read both.
        setListener();
        // Loads postAuthor in the background; until it returns, author-only actions treat the user
        // as not the author.
        loadPostAuthor();
    }

    //显示帖子的详情
    @Override
    public void showPost(final Post p) {
        // A null post hides the content and shows the "no post" text; nothing else is drawn.
        if (p == null) {
            rl_all.setVisibility(View.INVISIBLE);
            tv_nopost.setVisibility(View.VISIBLE);
            return;
        }
        // Rebuilds the video block from the reloaded post, which also refreshes frontImgUrl.
        setupVideo(p);
        // Replaces the shared praise list, so praise toggles after this point edit the reloaded
        // list.
        praiseList = p.getPraiseBbsList();
        showPraiseUsers(praiseList);
        if (p.getCurrUsrPraiseBbsId() != null) {
            iv_zan.setBackgroundResource(R.drawable.ic_zan_yes);
            iv_zan.setTag(R.id.tag_second, "yes");
            tv_zan.setText("取消点赞");
        } else {
            iv_zan.setBackgroundResource(R.drawable.ic_zan_no);
            iv_zan.setTag(R.id.tag_second, "no");
            tv_zan.setText("点赞");
        }
        // Replaces the stored encoded text with the reloaded post's text before decoding.
        encodedContent = p.getUsrMsg();

        praiseTotal = p.getPraiseTotal();
        tv_nickname.setText(p.getUsrName());
        tv_time.setText(TimeFormatter.formatRelativeMillis(p.getCreateTime().getTime()));
        commentCount = p.getCommentsTotal();
        // 如果是此人的帖子，可显示删除按钮
        if(p.getUsrId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())){
            tv_delete.setVisibility(View.VISIBLE);
        }

        String authorHeadPhoPath = p.getHeadPhoPath();
        // 头像显示
        String userImg = "http://www.travel-community.example:8090//middle/" + authorHeadPhoPath;
        DrawableTypeRequest request = Glide.with(PostDetailActivity.this).load(userImg);
        request.centerCrop();
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.error(R.drawable.default_avatar);
        request.into(iv_head_photo);

        // Recomputes the serial flag from the reloaded post's bbsLineId.
        hasBbsLine = !TextUtils.isEmpty(p.getBbsLineId());
        try {
            String temp = URLDecoder.decode(encodedContent, "UTF-8");
            if (!TextUtils.isEmpty(temp)) {
                tv_post_content.setVisibility(View.VISIBLE);
                try {
                    //对Emoji解码
                    CharSequence spannable = EaseSmileUtils.getSmiledText(PostDetailActivity.this, temp.trim());
                    if(hasBbsLine){
                        tv_post_content.setText(hasBbsLine, temp);
                    }else if(isGroupAct){
                        tv_post_content.setGroupAct(true);
                        tv_post_content.setText(false, temp);
                    }else{
                        tv_post_content.setText(false, temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //去下划线
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
                if (tv_post_content.getText() instanceof Spannable) {
                    Spannable s = (Spannable) tv_post_content.getText();
                    s.setSpan(noUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                if(hasBbsLine){
                    tv_post_content.setText(hasBbsLine, temp);
                }else if(isGroupAct){
                    tv_post_content.setGroupAct(true);
                    tv_post_content.setText(false, temp);
                }else{
                    tv_post_content.setVisibility(View.GONE);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Counters are written here only; the praise count does not change on local toggles.
        tv_zan_count.setText("赞(" + praiseTotal + ")");
        tv_comment_count.setText("评论(" + commentCount + ")");
        tv_read_count.setText("阅读(" + MediaUtils.formatCount(this.post.getBrowseTotal()) + ")");

        tv_share_count.setText("分享(" + MediaUtils.formatCount(this.post.getShareTimes()) + ")");
        // Resets the local share counter from the intent post when it has a value; otherwise the
        // previous count, starting at 0, stays.
        if (this.post.getShareTimes() != null) {
            shareCount = this.post.getShareTimes();
        }

        // Collects the photo paths in grid order for the image viewer; the photo list must be
        // non-null.
        final ArrayList<String> miniImages = new ArrayList<>();
        List<PostPicture> pictureBbs = p.getPhotosBbsList();
        // 只显示地址中“省”之后的部分
        if (TextUtils.isEmpty(p.getCurrAddr())) {
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            String addressString = p.getCurrAddr();
            // Keeps the text after the last "省". Example: "广东省深圳市" splits into ["广东", "深圳市"] and
            // shows "深圳市"; an address without "省" is shown whole, and "广东省" shows "广东" since
            // trailing empty parts are dropped.
            String[] split = addressString.split("省");
            String address = split[split.length - 1];
            tv_address.setText(address);
        }
        // The map opens only when both coordinates and the address are present; the x position
        // goes in as latitude and the y position as longitude.
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (p.getCurrXpos()!= null && p.getCurrYpos()!= null && !TextUtils.isEmpty(p.getCurrAddr())) {
                    Intent intent = new Intent(PostDetailActivity.this, EaseBaiduMapActivity.class);
                    intent.putExtra("latitude", p.getCurrXpos());
                    intent.putExtra("longitude", p.getCurrYpos());
                    intent.putExtra("address", p.getCurrAddr());
                    intent.putExtra("isNavigate", true);
                    intent.putExtra("is_canshare", true);
                    startActivity(intent);
                }
            }
        });

        for (int i = 0; i < pictureBbs.size(); i++) {
            miniImages.add(pictureBbs.get(i).getPhoUrl());
        }

        final PhotoGridAdapter pictureGridAdapter = new PhotoGridAdapter(PostDetailActivity.this, pictureBbs);
        gridView.setAdapter(pictureGridAdapter);

        // 应用于九宫格布局的设置
        int screenWidth = ScreenUtils2.getScreenSize(PostDetailActivity.this).x - ScreenUtils2.dpToPx(this, 20.0F);
        //在这里计算九宫格View的高度
        //9张图 3行
        int size = miniImages.size();
        // Each cell is a third of the usable width; the height is one cell per started row of
        // three.
        int width = screenWidth/3;
        // Example: 1050 px wide gives 350 px cells; 5 photos give 5 % 3 = 2, so 5 / 3 + 1 = 2 rows
        // and 700 px; 6 photos give 2 rows too; 0 photos give height 0.
        int height = (size % 3 == 0) ? width * (size / 3) : width * (size/3 + 1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // One photo uses one column, sized by calcImageSize when its dimensions are known, or
        // otherwise a square one cell wide.
        if (miniImages.size() == 1) {
            gridView.setNumColumns(1);
            params.topMargin = DensityUtil2.dpToPx(this, 7);
            if(pictureBbs.get(0).getWidth() != null && pictureBbs.get(0).getHeight() != null){
                // calcImageSize returns width then height for the single image.
                int wh[] = OnRoadFragment22.calcImageSize(this, pictureBbs.get(0).getWidth(), pictureBbs.get(0).getHeight());
                params.width = wh[0];
                params.height = wh[1];
            }else{
                params.width = height;
                params.height = height;
            }
            gridView.setLayoutParams(params);
        } else if (miniImages.size() == 4) {
            gridView.setNumColumns(2);
            params.topMargin = DensityUtil2.dpToPx(this, 7);
            params.width = screenWidth;
            params.height = screenWidth;
            gridView.setLayoutParams(params);
        } else {
            // Any other count, including 0, uses three columns at the height computed above.
            gridView.setNumColumns(3);
            params.topMargin = DensityUtil2.dpToPx(this, 7);
            params.width = screenWidth;
            params.height = height;
            gridView.setLayoutParams(params);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the viewer at the tapped index with the photo paths and the cell image
                // views, which share the same order.
                YouYibilingHelper.getInstance().showImageViewer(PostDetailActivity.this, miniImages, getGridImageViews(), position);
            }
        });

        // Long press opens the collect dialog for the whole post with the pressed index; returning
        // true stops the click from also firing.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CollectInfo collectInfo = new CollectInfo();
                collectInfo.setCollectType(1);
                collectInfo.setType(0);
                collectInfo.setPost(p);
                collectInfo.setNickName(p.getUsrName());
                collectInfo.setMsgUserId(p.getUsrId());
                YouYibilingHelper.getInstance().showCollectDialog(PostDetailActivity.this, "", 3, collectInfo, position);
                return true;
            }
        });

        // Share button: bumps the local count at once, tells the server, then shares with a
        // preview image.
        action_bar_title.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is raised before the server reply and is not rolled back if the
                // request fails.
                shareCount++;
                sharePost(post.getId());
                tv_share_count.setText("分享(" + MediaUtils.formatCount(shareCount) + ")");
                if(TextUtils.isEmpty(post.getUsrMsg())){

                    //图片数量 >0 ，说明是图文，或是视图贴，就分享首张图
                    if (p.getBbsType() == OnRoadFragment.BBS_TYPE_VIDEO) {
                        //是   文本+视频
                        String fullUrl = "http://www.travel-community.example:8090//src/" + frontImgUrl;
                        // Uses frontImgUrl, which setupVideo set from the reloaded post's media
                        // info.
                        ShareHelper.getInstance().sharePost(PostDetailActivity.this, p, fullUrl);
                    } else {
                        if (post.getPhotosBbsList() != null && post.getPhotosBbsList().size() > 0) {
                            String shareImageUrl = "http://www.travel-community.example:8090//small/" + post.getPhotosBbsList().get(0).getPhoUrl();
                            ShareHelper.getInstance().sharePost(PostDetailActivity.this, p, shareImageUrl);
                        } else {
                            //头像
                            String userImg = "http://www.travel-community.example:8090//middle/" + authorHeadPhoPath;
                            ShareHelper.getInstance().sharePost(PostDetailActivity.this, p, userImg);
                        }
                    }
                }else{
                    try{
                        // Same image choice as the branch above, inside a catch so a failure while
                        // sharing is only logged.
                        if (p.getBbsType() == OnRoadFragment.BBS_TYPE_VIDEO) {
                            //是   文本+视频
                            String fullUrl = "http://www.travel-community.example:8090//src/" + frontImgUrl;
                            ShareHelper.getInstance().sharePost(PostDetailActivity.this, p, fullUrl);
                        } else {
                            if (post.getPhotosBbsList() != null && post.getPhotosBbsList().size() > 0) {
                                String shareImageUrl = "http://www.travel-community.example:8090//small/" + post.getPhotosBbsList().get(0).getPhoUrl();
                                ShareHelper.getInstance().sharePost(PostDetailActivity.this, p, shareImageUrl);
                            } else {
                                //头像
                                String userImg = "http://www.travel-community.example:8090//middle/" + authorHeadPhoPath;
                                ShareHelper.getInstance().sharePost(PostDetailActivity.this, p, userImg);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Deletes one comment by id while a progress dialog is shown; the dialog is dismissed on both
     * the result and the error path.
     */
    private void deleteComment(String id, final EMValueCallBack<DeleteCommentResult> callBack){
        final MProgressDialog dialog = DialogUtil2.createDialog(this, null);
        YouYibilingFactory.getYYBLSingeleton().deleteCommentById(id)
                .subscribeOn(Schedulers.io())
                        //让Subscriber(最终的订阅者)的回调方法,运行于main线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteCommentResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported with code 0 and the exception message; the caller's
                        // onError does nothing.
                        callBack.onError(0, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(DeleteCommentResult response) {
                        dialog.dismiss();
                        // Forwards the response whether or not it reports success; the caller
                        // checks isSuccess before changing the list.
                        callBack.onSuccess(response);
                    }
                });
    }

    //显示评论列表
    @Override
    public void showComments(List<CommentsBbs> comments, RequestResultType requestResultType) {
        // Every comment load, including the reload after a new comment, rebuilds the adapter from
        // this list.
        setupComments(comments);
    }

    @Override
    public void showPostList(PostListResult list, RequestResultType requestResultType) {

    }

    @Override
    public void showError(String error) {

    }
}
