/*
 * Fills one feed row of a post list from the Post at the bound position and wires its click
 * handlers. FeedBinder is the adapter's bind callback: onBindItem reads the item from the
 * fragment's postAdapter, fills the shared header, counters, address, praise names and comments,
 * then fills the part specific to the holder's viewType (link card, image grid or video cover).
 * Posts whose user id is null take a separate path throughout, with different avatar loading,
 * listeners and media paths from posts that have a user id. Shared state is read from the fragment
 * (its adapter items, its mode and its static appContext), and each listener is handed this binder
 * so it can reach the fragment and loginUserId.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.feed.FeedAdapter;
import cn.weltanor.linlitravel.adapter.post.holder.detail.DetailPostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.detail.MultiImagePostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.detail.UrlPostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.detail.VideoDetailViewHolder;
import cn.weltanor.linlitravel.db.PostDao;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.PraiseListView;
import cn.weltanor.linlitravel.widget.StarsView;
import cn.weltanor.linlitravel.widget.comment.CommentListView;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.ExpandTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class FeedBinder implements FeedAdapter.FeedBindListener {
    /**
     * Supplies the adapter items, the display mode and the activity used for Glide and helper
     * calls; listeners reach it through this binder.
     */
    final OnRoadFluentLatestFragment fragment;
    /**
     * Compared with each post's user id to decide whether the delete icon appears; it is final, so
     * a different logged-in user needs a new binder.
     */
    final String loginUserId;

    FeedBinder(OnRoadFluentLatestFragment fragment, String loginUserId) {
        this.fragment = fragment;
        this.loginUserId = loginUserId;
    }

    /**
     * Called once per row; position indexes the adapter's item list directly, so view types and
     * items must correspond one to one or the casts below throw.
     */
    @Override
    public void onBindItem(final RecyclerView.ViewHolder holder, int position) {
        // A row of view type 0 is only cast to the placeholder holder and receives no data.
        if (fragment.postAdapter.getItemViewType(position) == 0) { // TYPE_PLACEHOLDER
            final FeedAdapter.PlaceholderViewHolder placeholderVH = (FeedAdapter.PlaceholderViewHolder) holder;
        } else {
            String logMessage = "onBindViewHolder position:" + position;
            // The offset is zero, so itemPosition always equals position; both are still passed
            // separately to the comment listener.
            int itemPosition = position + 0;

            // Every non-placeholder holder must extend DetailPostViewHolder, since the shared
            // header and footer views are read from it.
            DetailPostViewHolder viewHolder = (DetailPostViewHolder) holder;

            final Post post = (Post) fragment.postAdapter.getItems().get(itemPosition);
            // A post without a user id is treated as local data for the rest of the bind: avatar
            // from the current user, local listeners, local photo list and unprefixed video paths.
            boolean isLocalData = post.getUsrId() == null;

            TextView timeTv = viewHolder.timeText;
            TextView zanNumberTv = viewHolder.praiseText;
            TextView usernameTv = viewHolder.nicknameText;
            ImageView zanImageView = viewHolder.praiseIcon;
            ImageView deletePost = viewHolder.deleteIcon;
            // Reset on every bind because holders are recycled; it becomes visible further down
            // only for the logged-in user's own posts, so a reused row never keeps a previous
            // post's delete icon.
            deletePost.setVisibility(View.INVISIBLE);

            LinearLayout leaveMessageLayout = viewHolder.commentLayout;
            TextView messageNumberTv = viewHolder.commentText;
            TextView readCountTv = viewHolder.readText;
            LinearLayout shareBtn = viewHolder.shareLayout;
            TextView shareCountTv = viewHolder.shareText;
            LinearLayout addressLayout = viewHolder.addressLayout;
            TextView addressTv = viewHolder.addressText;
            LinearLayout zanBtn = viewHolder.zanLayout;
            LinearLayout list_itease_layout = viewHolder.rootLayout;

            ImageView avatarImg = viewHolder.avatarIcon;
            final PraiseListView praiseListView = viewHolder.praiseList;
            CommentListView commentListView = viewHolder.commentList;
            final StarsView starsView = viewHolder.starRating;
            View spliteLine = viewHolder.dividerLine;
            ImageView listDetailBtn = viewHolder.arrowIcon;

            final ExpandTextView content_tv = viewHolder.contentText;
            TextView resendBtn = viewHolder.redoText;
            TextView cancelResendBtn = viewHolder.cancelText;
            final String headPath = post.getHeadPhoPath();
            final String sourceRefId = post.getSourceRefId();

            // The null check comes first so a post without a status simply hides both buttons;
            // only the error status shows redo and cancel.
            if (post.getItStatus() != null && post.getItStatus() == PostDao.PostStatus.STATUS_EEROR.getPostStatus()) {
                resendBtn.setVisibility(View.VISIBLE);
                cancelResendBtn.setVisibility(View.VISIBLE);
            } else {
                resendBtn.setVisibility(View.GONE);
                cancelResendBtn.setVisibility(View.GONE);
            }

            // A local post stores no poster avatar, so the helper looks up the current user and
            // the callback loads that avatar into the image.
            if (isLocalData) {
                // 用户头像
                YouYibilingHelper.getInstance().getMe(fragment.getActivity(), new AvatarLoadCallback(this,
                        avatarImg));
                // The resend listener receives both buttons so it can change their visibility
                // itself when the post is retried.
                resendBtn.setOnClickListener(new PostTypeClickListener(this, resendBtn,
                        cancelResendBtn, post));
                // Cancel hides both buttons, removes the stored post by its id and then posts a
                // TimedFlag(true, null) on the default EventBus; the adapter's list is not changed
                // here, so any refresh relies on a subscriber of that event.
                cancelResendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendBtn.setVisibility(View.GONE);
                        cancelResendBtn.setVisibility(View.GONE);
                        // 数据库删除本地数据
                        YouYibilingDBManager.getInstance().deletePost(post.getId());
                        EventBus.getDefault().post(new TimedFlag(true, null));
                    }
                });
            } else { // 网络信息
                // The avatar path is appended to a fixed server prefix; a null headPath becomes
                // the text "null" in the address, so the load fails and the default avatar
                // drawable is shown, with grey as the placeholder meanwhile.
                DrawableTypeRequest glideRequest = Glide.with(fragment.getActivity())
                        .load("http://www.travel.example:8090//middle/" + headPath);
                glideRequest.centerCrop();
                glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                glideRequest.placeholder(R.color.grey);
                glideRequest.error(R.drawable.default_avatar);
                glideRequest.into(avatarImg);
            }
            // True when the post carries a non-empty line id; it is passed to the content text's
            // setText and also lets an empty message still show the content view.
            boolean isSecondContent = !TextUtils.isEmpty(post.getBbsLineId());
            // 标记星级
            if (fragment.mode == OnRoadFluentLatestFragment.MODE_UNSET && itemPosition < 5) {
                starsView.setVisibility(View.VISIBLE);
                starsView.setStarCount(5 - itemPosition);
            } else {
                starsView.setVisibility(View.GONE);
            }
            // Tapping the row of a local post opens the local post action handler; a server post
            // opens its detail page, located by item position.
            if (isLocalData) {
                list_itease_layout.setOnClickListener(new PostActionClickListener(this, post));
            } else { // 网络信息
                list_itease_layout.setOnClickListener(new OpenPostDetailListener(this,
                        itemPosition));
            }
            // 发布时间
            if (post.getCreateTime() != null) {
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(TimeFormatter.formatRelativeTimeShort(post.getCreateTime()));
            } else {
                timeTv.setVisibility(View.GONE);
            }
            // The praise count is the list size passed through formatCount, for example three
            // praises give formatCount(3); a null or empty list shows "0".
            final List<PraiseBbs> praiseBbsList = post.getPraiseBbsList();
            if (praiseBbsList == null || praiseBbsList.size() == 0) {
                zanNumberTv.setText("0");
            } else {
                // 赞的数量
                zanNumberTv.setText(MediaUtils.formatCount(praiseBbsList.size()));
            }
            // Share and browse totals come from the post's counters; a null counter shows "0"
            // instead of being formatted.
            if (post.getShareTimes() != null) {
                shareCountTv.setText(MediaUtils.formatCount(post.getShareTimes()));
            } else {
                shareCountTv.setText("0");
            }
            if (post.getBrowseTotal() != null) {
                readCountTv.setText(MediaUtils.formatCount(post.getBrowseTotal()));
            } else {
                readCountTv.setText("0");
            }
            // equals is called on the non-null post user id, so a null loginUserId simply leaves
            // the icon hidden.
            if (post.getUsrId() != null && post.getUsrId().equals(loginUserId)) {
                deletePost.setVisibility(View.VISIBLE);// 可删除
            }
            // An empty or null nickname falls back to the fixed anonymous label.
            if (!TextUtils.isEmpty(post.getUsrName())) {
                usernameTv.setText(post.getUsrName());
            } else {
                usernameTv.setText("匿名");
            }
            // The comment count comes from the comment list size, with "0" for a null or empty
            // list.
            List<CommentsBbs> commentsBbs = post.getCommentsBbsList();
            if (commentsBbs != null && commentsBbs.size() != 0) {
                messageNumberTv.setText(MediaUtils.formatCount(commentsBbs.size()));
            } else {
                messageNumberTv.setText("0");
            }

            // An empty address hides the whole address row; otherwise only the text after the last
            // province marker is shown.
            if (TextUtils.isEmpty(post.getCurrAddr())) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                // Splitting on the marker keeps the last piece: "A省B市" gives ["A", "B市"] and shows
                // "B市"; text without the marker is shown whole; "A省" gives ["A"] because split
                // drops trailing empty strings.
                String[] currentAddress = post.getCurrAddr().split("省");
                addressTv.setText(currentAddress[currentAddress.length - 1]);
            }

            // Only server posts get the map handler; at tap time it returns early when either
            // coordinate or the address is missing.
            if (!isLocalData) {
                addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (post.getCurrXpos() == null || post.getCurrYpos() == null
                                || TextUtils.isEmpty(post.getCurrAddr())) {
                            return;
                        }
                        // The map screen is started from the fragment's static application context
                        // with the post's position, the address and two boolean flags.
                        Intent intent = new Intent(OnRoadFluentLatestFragment.appContext, EaseBaiduMapActivity.class);
                        // The post's X position is sent as latitude and its Y position as
                        // longitude.
                        intent.putExtra("latitude", post.getCurrXpos());
                        intent.putExtra("longitude", post.getCurrYpos());
                        intent.putExtra("address", post.getCurrAddr());
                        intent.putExtra("isNavigate", true);
                        intent.putExtra("is_canshare", true);//地图分享按钮
                        OnRoadFluentLatestFragment.appContext.startActivity(intent);
                    }
                });
            }

            // A non-null current-user praise id marks the post as praised by this user: filled
            // icon, main text colour, and the tag "yes" under tag_second.
            if (post.getCurrUsrPraiseBbsId() != null) {
                zanImageView.setBackgroundResource(R.drawable.ic_zan_yes);
                zanImageView.setTag(R.id.tag_second, "yes");
                zanNumberTv.setTextColor(AppCompatResources.getColorStateList(OnRoadFluentLatestFragment.appContext, R.color.background_main)
                        .getDefaultColor());
            } else {
                // The unpraised branch sets every property the praised branch sets (icon, tag and
                // colour), so a recycled row never keeps the previous post's praise state.
                zanImageView.setBackgroundResource(R.drawable.ic_zan_no);
                zanImageView.setTag(R.id.tag_second, "no");
                zanNumberTv.setTextColor(AppCompatResources.getColorStateList(OnRoadFluentLatestFragment.appContext, R.color.onroad_grey_text)
                        .getDefaultColor());
            }
            // The message is trimmed and URL-decoded as UTF-8, so "hi+there%21" is shown as "hi
            // there!"; UTF-8 is always available on the platform, so the catch exists only to
            // satisfy the checked exception.
            try {
                if (TextUtils.isEmpty(post.getUsrMsg())) {
                    // With no message, a second-content post still shows the view with empty text,
                    // while any other post hides it.
                    if (isSecondContent) {
                        content_tv.setVisibility(View.VISIBLE);
                        content_tv.setText(isSecondContent, "");
                    } else {
                        content_tv.setVisibility(View.GONE);
                    }
                } else {
                    content_tv.setVisibility(View.VISIBLE);
                    content_tv.setText(isSecondContent,
                            URLDecoder.decode(post.getUsrMsg().trim(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Read from preferences and used only by the local-post listeners; it is separate from
            // the loginUserId held by this binder.
            String currentUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
            // Both branches assign all six handlers (content, avatar, comment, praise, delete,
            // share), so a recycled holder never keeps listeners bound to an earlier post.
            if (isLocalData) {
                content_tv.setListener(new ExpandTextCollectListener(this, post, content_tv,
                        currentUserId));
                avatarImg.setOnClickListener(new OpenUserProfileByIdListener(this,
                        currentUserId));
                leaveMessageLayout.setOnClickListener(new OpenPostFromReplyListener(this, post));
                // For a local post the praise, delete and share buttons all open the post through
                // local handlers instead of calling the server.
                zanBtn.setOnClickListener(new OpenPostClickListener(this, post));
                deletePost.setOnClickListener(new OpenPostFromButtonListener(this, post));

                shareBtn.setOnClickListener(new OpenPostFromCommentListener(this, post));
            } else {
                content_tv.setListener(new ExpandTextContentListener(this, post, content_tv,
                        sourceRefId));
                avatarImg.setOnClickListener(new OpenUserProfileListener(this, post));
                // The reply listener receives the comment list so it can work with the existing
                // comments of this post.
                leaveMessageLayout.setOnClickListener(new ReplyInputClickListener(this, post,
                        commentsBbs));
                // The praise listener receives the icon and count views so it can update the
                // praised state and number in place after a tap.
                zanBtn.setOnClickListener(new PraiseClickListener(this, zanBtn, post,
                        zanImageView, zanNumberTv));
                deletePost.setOnClickListener(new PostDeleteClickListener(this, post));
                // The share listener receives the share count view and the avatar path, so it can
                // update the count and use the avatar after sharing.
                shareBtn.setOnClickListener(new ShowPostImageClickListener(this, post,
                        shareCountTv, headPath));
            }

            // 点赞后名字list
            boolean praiseNamesVisible = false;
            // When the praise list is null nothing here runs and praiseNamesVisible stays false;
            // otherwise the names are copied in order and the list view is shown only if at least
            // one name exists.
            if (praiseBbsList != null) {
                List<String> datas = new ArrayList<String>();
                for (int k = 0; k < praiseBbsList.size(); k++) {
                    datas.add(praiseBbsList.get(k).getUsrName());
                }
                if (datas.size() == 0) {
                    praiseListView.setVisibility(View.GONE);
                } else if (datas.size() > 0) {
                    praiseNamesVisible = true;

                    praiseListView.setVisibility(View.VISIBLE);
                }
                praiseListView.setDatas(datas);
                // The click listener gets the original praise objects, not the name strings, so it
                // can identify which praising user was tapped.
                praiseListView.setOnItemClickListener(new PraiseAvatarClickListener(this,
                        praiseBbsList));
            }

            // 评论
            if (commentsBbs == null || commentsBbs.size() == 0) {
                spliteLine.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
            } else {
                if (praiseNamesVisible) {// 赞列表显示了就要分割线
                    spliteLine.setVisibility(View.VISIBLE);
                } else {
                    spliteLine.setVisibility(View.GONE);
                }
                commentListView.setVisibility(View.VISIBLE);
            }
            // The arrow is hidden only when there are neither praise names nor comments; either
            // one alone keeps it visible.
            if ((!praiseNamesVisible) && (commentsBbs == null || commentsBbs.size() <= 0)) {
                listDetailBtn.setVisibility(View.GONE);
            } else {
                listDetailBtn.setVisibility(View.VISIBLE);
            }
            // setList is skipped for a null comment list, while the visibility above already hides
            // the view in that case.
            if (commentsBbs != null) {
                commentListView.setList(commentsBbs);
            }

            // The comment listener receives the post, both positions and the comment list so it
            // can act on the tapped comment of this row.
            commentListView.setListener(new CommentActionListener(this, post, itemPosition,
                    position, commentsBbs));
            // Each case also checks the holder class, so a holder whose class does not match its
            // viewType just skips the type-specific part and keeps the common binding.
            switch (viewHolder.viewType) {
                case 5: //网址链接
                    if (holder instanceof UrlPostViewHolder) {
                        final UrlPostViewHolder urlPostViewHolder = (UrlPostViewHolder) holder;
                        final ImageView imgIV = urlPostViewHolder.urlImage;
                        final TextView titleTv = urlPostViewHolder.urlContent;
                        final LinearLayout listItemLayout = urlPostViewHolder.urlLayout;
                        // 群活动布局
                        content_tv.setGroupAct(true);
                        content_tv.setText(false, "");
                        try {
                            titleTv.setText(URLDecoder.decode(post.getUsrMsg().trim(), "UTF-8"));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        // The card image is the first attached photo when there is one; otherwise
                        // the poster's avatar path is loaded, through the same server prefix and
                        // the same placeholder and error settings.
                        final List<PostPicture> photos = post.getPhotosBbsList();
                        if (photos != null && photos.size() > 0) {
                            String imgPath = photos.get(0).getPhoUrl();
                            DrawableTypeRequest glideRequest = Glide.with(fragment.getActivity())
                                    .load("http://www.travel.example:8090//middle/" + imgPath);
                            glideRequest.centerCrop();
                            glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                            glideRequest.placeholder(R.color.grey);
                            glideRequest.error(R.drawable.default_avatar);
                            glideRequest.into(imgIV);
                        } else {
                            DrawableTypeRequest glideRequest = Glide.with(fragment.getActivity())
                                    .load("http://www.travel.example:8090//middle/" + headPath);
                            glideRequest.centerCrop();
                            glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                            glideRequest.placeholder(R.color.grey);
                            glideRequest.error(R.drawable.default_avatar);
                            glideRequest.into(imgIV);
                        }

                        // The card layout and the content text each get their own group-activity
                        // listener, both given the source reference id and the post.
                        listItemLayout.setOnClickListener(new GroupActivityClickListener(this,
                                sourceRefId, post));
                        content_tv.setOnClickListener(new GroupActivityDetailClickListener(this,
                                sourceRefId, post));
                    }
                    break;
                case 2: // 多图
                    if (holder instanceof MultiImagePostViewHolder) {
                        List<PostPicture> photos = post.getPhotosBbsList();
                        // A local post opens the local action handler; a server post opens
                        // PostDetailActivity with the whole post serialized in a Bundle under the
                        // key "post".
                        if (isLocalData) {
                            content_tv.setOnClickListener(new PostActionClickListener(this, post));
                        } else {
                            content_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bb = new Bundle();
                                    Intent intent = new Intent(OnRoadFluentLatestFragment.appContext, PostDetailActivity.class);
                                    bb.putSerializable("post", post);
                                    intent.putExtras(bb);
                                    OnRoadFluentLatestFragment.appContext.startActivity(intent);
                                }
                            });
                        }
                        // The long press builds a collect record from the text currently shown,
                        // the poster's nickname and the poster's user id, then opens the helper's
                        // copy and collect dialog with it.
                        content_tv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                String tempStr = content_tv.getText().toString();
                                CollectInfo collectInfo = new CollectInfo();
                                collectInfo.setCollectType(0);
                                collectInfo.setType(0);
                                collectInfo.setContent(tempStr);
                                collectInfo.setNickName(post.getUsrName());
                                collectInfo.setMsgUserId(post.getUsrId());
                                YouYibilingHelper.getInstance().showCopyCollectDialog(OnRoadFluentLatestFragment.appContext,
                                        tempStr, 1, collectInfo, null);
                                // Returning true consumes the long press, so the click
                                // listener set above does not fire on release.
                                return true;
                            }
                        });
                        // Local photos are stored paths; they are copied into picList for the
                        // viewer, and the grid is switched to local mode and given the same paths.
                        if (isLocalData) {
                            List<String> localPhotos = post.getPhotosLocalList();
                            ArrayList<String> picList = new ArrayList<String>();
                            for (int i = 0; localPhotos != null && i < localPhotos.size(); i++) {
                                picList.add(localPhotos.get(i));
                            }
                            // With no local photos the grid is hidden, so a recycled holder does
                            // not show another post's images.
                            if (localPhotos != null && localPhotos.size() > 0) {

                                MultiImagePostViewHolder mpVH = (MultiImagePostViewHolder) holder;
                                mpVH.multiImageView.setLocal(true);
                                mpVH.multiImageView.setVisibility(View.VISIBLE);
                                mpVH.multiImageView.setLocalList(localPhotos);
                                mpVH.multiImageView.setOnItemClickListener(new PhotoItemClickListener(this,
                                        picList));
                                mpVH.multiImageView.setOnLongItemClickListener(new PostImageLongClickListener
                                        (this, post));
                            } else {
                                ((MultiImagePostViewHolder) holder).multiImageView.setVisibility(View.GONE);
                            }

                        } else {
                            // Server photos are PostPicture objects: the grid receives them
                            // directly, while their URLs are collected into tempPic for the image
                            // viewer.
                            ArrayList<String> tempPic = new ArrayList<String>();
                            for (int i = 0; photos != null && i < photos.size(); i++) {
                                tempPic.add(photos.get(i).getPhoUrl());
                            }
                            if (photos != null && photos.size() > 0) {

                                MultiImagePostViewHolder mpVH = (MultiImagePostViewHolder) holder;
                                mpVH.multiImageView.setVisibility(View.VISIBLE);
                                mpVH.multiImageView.setLocal(false);
                                mpVH.multiImageView.setList(photos);
                                // The grid click listener also gets the detail holder, so it can
                                // use this row's views when it opens the tapped image.
                                mpVH.multiImageView.setOnItemClickListener(new ImageGridClickListener(this,
                                        tempPic, viewHolder));
                                mpVH.multiImageView.setOnLongItemClickListener(new PostImageCollectListener
                                        (this, post));
                            } else {
                                ((MultiImagePostViewHolder) holder).multiImageView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 3: // 视频
                    // The video branch shows the cover only when media info exists; otherwise the
                    // whole video layout is hidden.
                    if (holder instanceof VideoDetailViewHolder) {
                        final VideoDetailViewHolder videoViewHolder = (VideoDetailViewHolder)
                                holder;
                        final RelativeLayout videoLayout = videoViewHolder.videoLayout;
                        final ImageView videoView = videoViewHolder.videoView;
                        post.getMediaInfo();
                        final String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
                        final String usrNickName = PreferenceManager.getInstance().getUserNickName();
                        if (post.getMediaInfo() != null) {
                            videoLayout.setVisibility(View.VISIBLE);
                            // Only when a cover height is known is the cover resized: width =
                            // (screen width − 80dp in pixels) × 3 / 5, height = width × height /
                            // width of the cover.
                            if (post.getMediaInfo().getFrontImgheight() != null) {
                                RelativeLayout.LayoutParams vParams =
                                        (RelativeLayout.LayoutParams)
                                                videoView.getLayoutParams();
                                // Example: a 1080px screen at density 3 gives 80dp = 240px, so
                                // (1080 − 240) × 3 / 5 = 504px wide; a 720 × 1280 cover gives a
                                // ratio of about 1.778 and a height of 896px.
                                int width = (ScreenUtils2.getScreenSize(OnRoadFluentLatestFragment.appContext).x - ScreenUtils2
                                        .dp2px(OnRoadFluentLatestFragment.appContext,
                                                80.0F)) * 3 / 5;
                                float ratio = ((float) post.getMediaInfo().getFrontImgheight()) /
                                        post.getMediaInfo().getFrontImgwidth();
                                int height = (int) (width * ratio);
                                vParams.width = width;
                                vParams.height = height;
                                videoView.setLayoutParams(vParams);
                            }

                            //视频封面
                            if (isLocalData) {
                                DrawableTypeRequest glideRequest = Glide.with(OnRoadFluentLatestFragment.appContext).load
                                        (post.getMediaInfo().getFrontImgurl());
                                glideRequest.centerCrop();
                                glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                                glideRequest.placeholder(R.color.grey);
                                glideRequest.error(R.color.grey);
                                glideRequest.into(videoView);
                            } else {
                                DrawableTypeRequest glideRequest = Glide.with(OnRoadFluentLatestFragment.appContext).load
                                        ("http://www.travel.example:8090//src/" + post.getMediaInfo().getFrontImgurl());
                                glideRequest.centerCrop();
                                glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                                glideRequest.placeholder(R.color.grey);
                                glideRequest.error(R.color.grey);
                                glideRequest.into(videoView);
                            }

                            // A local video plays its stored URLs in ItemVideoPlayerActivity; a
                            // server video opens the caching player with prefixed URLs plus the
                            // media size and post id.
                            if (isLocalData) {
                                videoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(OnRoadFluentLatestFragment.appContext, ItemVideoPlayerActivity
                                                .class);
                                        intent.putExtra("videoUrl", post.getMediaInfo().getMediaUrl());
                                        intent.putExtra("videoImageUrl", post.getMediaInfo()
                                                .getFrontImgurl());
                                        OnRoadFluentLatestFragment.appContext.startActivity(intent);
                                    }
                                });
                            } else {
                                videoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(OnRoadFluentLatestFragment.appContext, VideoPlayerWithCacheActivity.class);
                                        intent.putExtra("videoUrl", "http://www.travel.example:8090/"
                                                + post.getMediaInfo()
                                                .getMediaUrl());
                                        intent.putExtra("videoImageUrl",
                                                "http://www.travel.example:8090//src/" + post.getMediaInfo()
                                                .getFrontImgurl());
                                        intent.putExtra("size", post.getMediaInfo().getMediaSize());
                                        intent.putExtra("id", post.getId());
                                        OnRoadFluentLatestFragment.appContext.startActivity(intent);

                                    }
                                });
                            }
                        } else {
                            // Hiding the layout when there is no media info keeps a recycled
                            // holder from showing another post's video cover.
                            videoLayout.setVisibility(View.GONE);
                        }

                        // The collect listener on the cover is set whether or not media info
                        // exists.
                        videoView.setOnLongClickListener(new PostCollectLongClickListener(this,
                                post));
                    }
                    break;
                // Other view types receive only the common binding above.
                default:
                    break;
            }
        }
    }
}
