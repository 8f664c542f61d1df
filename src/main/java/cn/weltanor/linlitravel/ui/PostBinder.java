/*
 * Binds each row of the serial post list. Position 0 is the header: its avatar, nickname and date
 * views are only stored on the activity. Every later position is a post, whose text, counters,
 * time, address, praise state and photos or video go into its holder. Binding a post also fills
 * the stored header views from that post and the activity's dayCount, so they are filled only when
 * a post row is bound after the header. Click handlers capture the post and open the detail, map,
 * photo or video screens, or toggle praise through OnRoadFragment. The share handler reports a
 * share through the activity and hands a preview image URL to ShareHelper.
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

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ShareHelper;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.feed.CirclePostAdapter;
import cn.weltanor.linlitravel.adapter.feed.FeedAdapter;
import cn.weltanor.linlitravel.adapter.post.holder.ImagePostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.PostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.VideoPostViewHolder;
import cn.weltanor.linlitravel.utils.MediaUtils;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.video.widget.SerialMultiImageView;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.widget.ExpandTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the activity. Everything it reads or writes outside the holders lives on
 * that activity: the adapter, the header views, headPhotoPath, userName, dayCount and frontImgUrl.
 */
class PostBinder implements FeedAdapter.FeedBindListener {
    final SerialPostListActivity activity;

    PostBinder(SerialPostListActivity activity) {
        this.activity = activity;
    }

    /**
     * Adapter positions are one ahead of the item list because view type 0 is the header row; e.g.
     * position 3 binds items.get(2).
     */
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The header holder only hands its three views to the activity and returns before any post
        // data is read; post bindings fill those views later.
        if(activity.adapter.getItemViewType(position)==0){
            CirclePostAdapter.HeaderViewHolder headerHolder = (CirclePostAdapter.HeaderViewHolder)holder;
            activity.avatarView = (ImageView) headerHolder.itemView.findViewById(R.id.iv_avator);
            activity.nicknameView = (TextView) headerHolder.itemView.findViewById(R.id.tv_nickname);
            activity.dateView = (TextView) headerHolder.itemView.findViewById(R.id.tv_date);
            return;
        }
        // Every non-header position is cast to PostViewHolder, so each other view type the adapter
        // creates must use that holder class.
        final int postIndex = position - 1;
        PostViewHolder postHolder = (PostViewHolder)holder;
        final Post post = (Post) activity.adapter.getItems().get(postIndex);

        //赋值头像
        activity.headPhotoPath = post.getHeadPhoPath();
        // Each post bind overwrites activity.headPhotoPath. Both share actions read it, so it
        // holds the photo of the most recently bound post. Glide shows grey while loading and the
        // default avatar on error, and caches all variants on disk.
        if(activity.avatarView!=null && !TextUtils.isEmpty(activity.headPhotoPath)){
            DrawableTypeRequest userImgbuilder = Glide.with(activity)
                    .load("http://www.travel.example:8090//middle/" + activity.headPhotoPath);
            userImgbuilder.centerCrop();
            userImgbuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            userImgbuilder.placeholder(R.color.grey);
            userImgbuilder.error(R.drawable.default_avatar);
            userImgbuilder.into(activity.avatarView);
        }

        //头部昵称
        if (activity.nicknameView != null && !TextUtils.isEmpty(post.getUsrName())) {
            activity.nicknameView.setText(post.getUsrName());
            // userName is only updated from a non-empty name, so an anonymous post leaves the
            // previous value in place.
            activity.userName = post.getUsrName();
        }

        //头部日期/天数
        if (activity.dateView != null && !TextUtils.isEmpty(activity.dayCount) && post.getCreateTime() != null) {
            // Needs both a create time and a non-empty dayCount; e.g. with dayCount "12" the text
            // ends in "/12天".
            activity.dateView.setText(TimeFormatter.formatDate(post.getCreateTime().getTime()) + "/" + activity.dayCount
                    + "天");
        }

        final TextView timeText = postHolder.timeText;
        final TextView praiseText = postHolder.praiseText;
        final ImageView praiseIcon = postHolder.praiseIcon;

        LinearLayout commentLayout = postHolder.commentLayout;
        final TextView commentText = postHolder.commentText;
        LinearLayout shareLayout = postHolder.shareLayout;

        LinearLayout addressLayout = postHolder.addressLayout;
        TextView addressText = postHolder.addressText;

        LinearLayout praiseLayout = postHolder.praiseLayout;

        LinearLayout rootLayout = postHolder.rootLayout;
        ExpandTextView contentText = postHolder.contentText;


        final TextView shareText = postHolder.shareText;
        final TextView readText = postHolder.readText;

        //显示内容
        try {
            // The message is stored URL-encoded. URLDecoder turns '+' into a space and %XX into
            // UTF-8 characters, e.g. "Hi+there%21" shows as "Hi there!". The inner try keeps a
            // failure inside ExpandTextView.setText away from the outer catch, which only handles
            // the encoding exception.
            if (!TextUtils.isEmpty(post.getUsrMsg())) {
                contentText.setVisibility(View.VISIBLE);
                final String content = URLDecoder.decode(post.getUsrMsg().trim(), "UTF-8");
                try {
                    contentText.setText(false, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                contentText.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //分享量
        if (post.getShareTimes()!=null) {
            // A null share count shows "0" instead of being passed to formatCount; the read count
            // below follows the same rule.
            shareText.setText(MediaUtils.formatCount(post.getShareTimes()));
        }else{
            shareText.setText("0");
        }


        //阅读量
        if (post.getBrowseTotal()!=null) {
            readText.setText(MediaUtils.formatCount(post.getBrowseTotal()));
        }else{
            readText.setText("0");
        }


        //点击展开按钮，点击全文
        contentText.setListener(new ExpandTextView.OnContentClickListener() {

            // A long press on the text opens the copy/collect dialog with the displayed text,
            // collect type 0 and the poster's name and id.
            @Override
            public void onLongClick(View view) {
                String text = contentText.getText().toString();
                CollectInfo mCollectItem = new CollectInfo();
                mCollectItem.setCollectType(0);
                mCollectItem.setType(0);
                mCollectItem.setContent(text);
                mCollectItem.setNickName(post.getUsrName());
                mCollectItem.setMsgUserId(post.getUsrId());
                YouYibilingHelper.getInstance()
                        .showCopyCollectDialog(activity, text, 1, mCollectItem, null);
            }

            // Tapping the text opens the same detail screen as tapping the row, with the captured
            // post as the Serializable "post" extra.
            @Override
            public void onNormalClick(View view) {
                // 内容正文
                Bundle mExtras = new Bundle();
                Intent mIntent = new Intent(activity, PostDetailActivity.class);
                mExtras.putSerializable("post", post);
                mIntent.putExtras(mExtras);
                activity.startActivity(mIntent);
            }

            // Group-activity and serial clicks do nothing in this list.
            @Override
            public void onGroupActClick(View view) {
            }

            @Override
            public void onSerialClick(View view) {

            }

        });

        //图文正文
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at postIndex again when clicked instead of using the captured
                // post. If the items were replaced after binding, it opens whatever is now at that
                // index.
                Post clickedPost = (Post) activity.adapter.getItems().get(postIndex);
                // 内容正文
                Bundle mExtras = new Bundle();
                Intent mIntent = new Intent(activity, PostDetailActivity.class);
                mExtras.putSerializable("post", clickedPost);
                mIntent.putExtras(mExtras);
                activity.startActivity(mIntent);
            }
        });

        if (post.getCreateTime() != null) {
            // Shows the creation time in short relative form; a post without a create time hides
            // the label.
            timeText.setText(TimeFormatter.formatRelativeTimeShort(post.getCreateTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }

        //赞值
        List<PraiseBbs> praiseBbses = post.getPraiseBbsList();
        // The count shown at bind time is the size of the praise list; a null or empty list shows
        // "0".
        if(praiseBbses!=null && praiseBbses.size()!=0){
            praiseText.setText(MediaUtils.formatCount(praiseBbses.size()));
        }else{
            praiseText.setText("0");
        }

        //userName值
        if (!TextUtils.isEmpty(post.getUsrName())) {
            // This overwrites the nickname set above. An empty name shows "匿名" but leaves
            // activity.userName unchanged, and the title-bar share needs a non-empty userName.
            if (activity.nicknameView != null) activity.nicknameView.setText(post.getUsrName());
        } else {
            if (activity.nicknameView != null) activity.nicknameView.setText("匿名");
        }

        //评论值
        List<CommentsBbs> commentsBbses = post.getCommentsBbsList();
        if(commentsBbses!=null && commentsBbses.size()!=0){
            commentText.setText(MediaUtils.formatCount(commentsBbses.size()));
        }else{
            commentText.setText("0");
        }

        //地址显示
        if (TextUtils.isEmpty(post.getCurrAddr())) {
            // Addresses are hidden when empty and otherwise shown without the province part.
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);

            // Keeps the text after the last "省"; e.g. "广东省广州市" shows "广州市", and an address without
            // "省" is shown whole.
            String[] addr = post.getCurrAddr().split("省");
            addressText.setText(addr[addr.length - 1]);
        }

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map opens only when both coordinates and the address are present. X is
                // passed as latitude and Y as longitude, and the map is asked to offer navigation
                // and sharing.
                if (post.getCurrXpos() != null && post.getCurrYpos() != null && !TextUtils.isEmpty(post.getCurrAddr())) {
                    Intent intent = new Intent(activity, EaseBaiduMapActivity.class);
                    intent.putExtra("latitude", post.getCurrXpos());
                    intent.putExtra("longitude", post.getCurrYpos());
                    intent.putExtra("address", post.getCurrAddr());
                    intent.putExtra("isNavigate", true);
                    intent.putExtra("is_canshare", true);
                    activity.startActivity(intent);
                }
            }
        });

        //我的点赞是否存在,getCurrUsrPraiseBbsId不为空表示已经赞过
        if (post.getCurrUsrPraiseBbsId() != null) {
            // The icon tag under tag_second is the state the praise click handler reads. Holders
            // are reused, so the icon, the tag and the text color are set together on every bind.
            praiseIcon.setBackgroundResource(R.drawable.ic_zan_yes);
            praiseIcon.setTag(R.id.tag_second, "yes");
            praiseText.setTextColor(AppCompatResources.getColorStateList(activity, R.color.background_main).getDefaultColor());
        } else {
            praiseIcon.setBackgroundResource(R.drawable.ic_zan_no);
            praiseIcon.setTag(R.id.tag_second, "no");
            praiseText.setTextColor(AppCompatResources.getColorStateList(activity, R.color.onroad_grey_text).getDefaultColor());
        }

        //赞
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the layout blocks repeat taps while the request runs; both the success
                // and the error callback enable it again.
                praiseLayout.setEnabled(false);
                //点赞它
                OnRoadFragment.togglePraise(post.getId(),new EMValueCallBack<SaveOrDeleteZanResult>(){
                    @Override
                    public void onSuccess(SaveOrDeleteZanResult result) {
                        // The branch follows the icon tag, not the server result. "yes" means this
                        // tap removed a praise: the total drops by one and the current user's
                        // entry is removed from the list. Otherwise the total rises by one and the
                        // returned PraiseBbs, if any, is appended; e.g. tag "no" with total 5
                        // becomes "yes" with 6.
                        if (praiseIcon.getTag(R.id.tag_second).equals("yes")) {
                            //yes表示已经赞过
                            //赞取消
                            praiseIcon.setBackgroundResource(R.drawable.ic_zan_no);
                            praiseIcon.setTag(R.id.tag_second, "no");
                            post.setPraiseTotal(post.getPraiseTotal()-1);
                            post.setCurrUsrPraiseBbsId(null);
                            praiseText.setText(MediaUtils.formatCount(post.getPraiseTotal()));
                            praiseText.setTextColor(AppCompatResources.getColorStateList(activity, R.color.onroad_grey_text).getDefaultColor());
                            List<PraiseBbs> praiseBbses1 = post.getPraiseBbsList();
                            OnRoadFragment.removeCurrentUserPraise(praiseBbses1);
                            post.setPraiseBbsList(praiseBbses1);
                        } else {
                            //点赞
                            praiseIcon.setBackgroundResource(R.drawable.ic_zan_yes);
                            praiseIcon.setTag(R.id.tag_second, "yes");
                            // Any non-null id marks the post as praised for the next bind; this
                            // literal only serves as that flag.
                            post.setCurrUsrPraiseBbsId("id");
                            post.setPraiseTotal(post.getPraiseTotal() + 1);
                            praiseText.setText(MediaUtils.formatCount(post.getPraiseTotal()));
                            praiseText.setTextColor(AppCompatResources.getColorStateList(activity, R.color.background_main).getDefaultColor());
                            List<PraiseBbs> praiseBbses1 = post.getPraiseBbsList();
                            if(result.getObj()!=null){
                                // A post with no praise list gets a new one, so the first praise
                                // can be stored.
                                if (praiseBbses1 == null) praiseBbses1 = new ArrayList<>();
                                praiseBbses1.add(result.getObj());
                            }
                            post.setPraiseBbsList(praiseBbses1);
                        }
                        praiseLayout.setEnabled(true);
                        // Rebinds every row so the changed post model is redrawn. That bind sets
                        // the icon and tag again from getCurrUsrPraiseBbsId and the count from the
                        // praise list size.
                        activity.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String error) {
                        praiseLayout.setEnabled(true);
                    }
                });
            }
        });

        //分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share-count request and the share sheet start together; the sheet does not
                // wait for the count.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //分享++
                        activity.sharePost(post.getId(), new EMValueCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer integer) {
                                // When the server gives no count, one is added to the shown
                                // number, e.g. "7" becomes "8". Errors leave the text as it is.
                                if(integer!=null){
                                    shareText.setText(integer+"");
                                }else{
                                    if(!TextUtils.isEmpty(shareText.getText().toString())){
                                        Integer temp = Integer.parseInt(shareText.getText().toString())+1;
                                        shareText.setText(temp+"");
                                    }
                                }

                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });


                        // Both branches choose the preview image the same way: a video's front
                        // image under /src/, else the first photo under /small/, else
                        // activity.headPhotoPath under /middle/. The video case first stores the
                        // front image on activity.frontImgUrl.
                        if (TextUtils.isEmpty(post.getUsrMsg())) {//无内容
                            if (post.getBbsType() == 1 && post.getMediaInfo() != null) {//视频
                                activity.frontImgUrl = post.getMediaInfo().getFrontImgurl();
                                ShareHelper.getInstance().
                                        sharePost(activity, post, "http://www.travel.example:8090//src/" + activity.frontImgUrl);

                            } else {//图片、文字带图
                                if (post.getPhotosBbsList() != null && post.getPhotosBbsList().size() > 0) {//图片 取第一张图显示
                                    ShareHelper.getInstance().
                                            sharePost(activity, post, "http://www.travel.example:8090//small/"
                                                    + post.getPhotosBbsList().get(0).getPhoUrl());

                                } else {//文字
                                    ShareHelper.getInstance()
                                            .sharePost(activity, post, "http://www.travel.example:8090//middle/" + activity.headPhotoPath);
                                }
                            }
                        } else {
                            try {
                                if (post.getBbsType() == 1 && post.getMediaInfo() != null) {//视频
                                    activity.frontImgUrl = post.getMediaInfo().getFrontImgurl();
                                    ShareHelper.getInstance().
                                            sharePost(activity, post, "http://www.travel.example:8090//src/" + activity.frontImgUrl);

                                } else {//内容、图文
                                    if (post.getPhotosBbsList() != null && post.getPhotosBbsList().size() > 0) {//图文
                                        ShareHelper.getInstance().
                                                sharePost(activity, post, "http://www.travel.example:8090//small/"
                                                        + post.getPhotosBbsList().get(0).getPhoUrl());

                                    } else {//文字
                                        ShareHelper.getInstance()
                                                .sharePost(activity, post, "http://www.travel.example:8090//middle/" + activity.headPhotoPath);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        //不同布局的显示
        switch (postHolder.viewType) {
            // View type 2 binds the photo grid and type 3 the video thumbnail; other types get
            // only the shared fields above. The instanceof checks skip any holder of another
            // class.
            case 2:
                if (postHolder instanceof ImagePostViewHolder) {
                    ImagePostViewHolder imageHolder = (ImagePostViewHolder) postHolder;

                    final List<PostPicture> sList = post.getPhotosBbsList();
                    final ArrayList<String> photoUrls = new ArrayList<>();
                    // photoUrls is built before the empty check. The item click captures it and
                    // passes the tapped index and the full URL list to the photo viewer.
                    for (int i = 0; sList != null && i < sList.size(); i++) {
                        photoUrls.add(sList.get(i).getPhoUrl());
                    }
                    if (sList == null || sList.size() <= 0) {
                        imageHolder.multiImageView.setVisibility(View.GONE);
                        // This return ends the bind, so any code added after the switch would not
                        // run for photo posts without pictures.
                        return;
                    }
                    imageHolder.multiImageView.setVisibility(View.VISIBLE);
                    // 图片
                    imageHolder.multiImageView.setList(sList);
                    imageHolder.multiImageView.setOnItemClickListener(new SerialMultiImageView.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(activity, ViewPhotoActivity.class);
                            intent.putExtra("position", position);
                            intent.putStringArrayListExtra("pictures", photoUrls);
                            activity.startActivity(intent);
                        }
                    });

                    imageHolder.multiImageView.setOnLongItemClickListener(new SerialMultiImageView.ItemLongClickListener() {
                        @Override
                        public void onLongItemClick(View v, int position) {
                            CollectInfo mCollectItem = new CollectInfo();
                            mCollectItem.setCollectType(1);
                            mCollectItem.setType(0);
                            mCollectItem.setPost(post);
                            mCollectItem.setNickName(post.getUsrName());
                            mCollectItem.setMsgUserId(post.getUsrId());
                            // A long press on a photo opens the collect dialog for the whole post
                            // with collect type 1 and the tapped index.
                            YouYibilingHelper.getInstance().showCollectDialog(activity, "", 3, mCollectItem, position);

                        }
                    });
                }
                break;
            case 3:
                if (postHolder instanceof VideoPostViewHolder) {
                    VideoPostViewHolder videoHolder = (VideoPostViewHolder) postHolder;
                    RelativeLayout bcLayout = videoHolder.videoLayout;
                    ImageView thumbnailImg = videoHolder.videoView;
                    if (post.getMediaInfo() != null) {
                        bcLayout.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) thumbnailImg.getLayoutParams();
                        // The thumbnail is three fifths of the screen width minus 80dp, and its
                        // height keeps the front image's aspect ratio. E.g. a 1080px screen where
                        // 80dp is 240px gives (1080-240)*3/5 = 504 wide, and a 720x1280 front
                        // image gives 1280/720*504 = 896 high.
                        int width = (ScreenUtils2.getScreenSize(activity).x - ScreenUtils2.dpToPx(activity, 80.0F)) * 3 / 5;
                        int height = (int) (((float) post.getMediaInfo().getFrontImgheight() / (float) post.getMediaInfo().getFrontImgwidth()) * width);
                        videoParam.width = width;
                        videoParam.height = height;

                        thumbnailImg.setLayoutParams(videoParam);

                        // Placeholder and error are both grey, so a failed thumbnail looks the
                        // same as one still loading.
                        DrawableTypeRequest builder = Glide.with(activity)
                                .load("http://www.travel.example:8090//src/" + post.getMediaInfo().getFrontImgurl());

                        builder.centerCrop();
                        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                        builder.placeholder(R.color.grey);
                        builder.error(R.color.grey);
                        builder.into(thumbnailImg);


                        thumbnailImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The video path is joined to the host with a single slash, while
                                // the preview image uses the //src/ path like the thumbnail.
                                String videoUrl = "http://www.travel.example:8090/" + post.getMediaInfo().getMediaUrl();
                                String videoImgUrl = "http://www.travel.example:8090//src/" + post.getMediaInfo().getFrontImgurl();

                                Intent intent = new Intent(activity, ItemVideoPlayerActivity.class);
                                intent.putExtra("videoUrl", videoUrl);
                                intent.putExtra("videoImageUrl", videoImgUrl);
                                activity.startActivity(intent);
                            }
                        });
                        thumbnailImg.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                CollectInfo mCollectItem = new CollectInfo();
                                mCollectItem.setCollectType(3);
                                mCollectItem.setType(0);
                                mCollectItem.setPost(post);
                                mCollectItem.setNickName(post.getUsrName());
                                mCollectItem.setMsgUserId(post.getUsrId());
                                // A long press on the thumbnail opens the copy/collect dialog for
                                // the whole post with collect type 3; returning true consumes the
                                // press, so no click follows it.
                                YouYibilingHelper.getInstance().showCopyCollectDialog(activity, "", 3, mCollectItem,null);
                                return true;
                            }
                        });
                    } else {
                        // Without media info the whole video block is hidden.
                        bcLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
