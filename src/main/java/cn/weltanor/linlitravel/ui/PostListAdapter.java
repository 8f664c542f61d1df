/*
 * Binds each Post into one feed row: an optional video cover, a star badge, the avatar, decoded
 * text, a picture grid sized by picture count, like and comment counts, liker names and a comment
 * list. Taps on the row open detail, profile, map, photo viewer, video player and serial list
 * screens. Changes go through the owning OnRoadFragment: togglePraise and deleteComment make the
 * network calls, and for a new comment the row opens the fragment's input menu and stores the
 * target post, target comment and a callback there for the send handler to use. After each
 * successful change the row's Post object is updated in place and the fragment's adapter is told
 * to rebind.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter2;
import cn.weltanor.linlitravel.adapter.CommentAdapter;
import cn.weltanor.linlitravel.adapter.PhotoGridAdapter;
import cn.weltanor.linlitravel.base.BaseViewHolder;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.MyGridView;
import cn.weltanor.linlitravel.widget.MyListView;
import cn.weltanor.linlitravel.widget.PraiseListView;
import cn.weltanor.linlitravel.widget.StarsView;
import cn.weltanor.linlitravel.widget.comment.CommentActionListener;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.dto.onroad.DeleteCommentResult;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.ExpandTextView;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class PostListAdapter extends BaseRecyclerAdapter2<Post> {

    /**
     * Gives rows access to the fragment's sortMode, input menu, reply fields and adapter, and is
     * used as the host for starting activities.
     */
    final OnRoadFragment fragment;
    PostListAdapter(OnRoadFragment fragment, Context context, List listData, boolean hasFooter) {
        super(context, listData, hasFooter);
        this.fragment = fragment;

    }



    @Override
    public void convert(BaseViewHolder holder,final int position,final Post post) {
        final ExpandTextView tv_post_content = (ExpandTextView) holder.getView(R.id.tv_post_content);
        // A post with a line id is a serial post; its text view stays visible with a serial link
        // even when the text is empty.
        final boolean isSerialPost = !TextUtils.isEmpty(post.getBbsLineId());
        final ImageView videoView = (ImageView) holder.getView(R.id.videoView) ;
        RelativeLayout rl_video = (RelativeLayout) holder.getView(R.id.rl_video);
        // The video block shows only when the type equals BBS_TYPE_VIDEO and media info exists;
        // otherwise it is hidden so a recycled row does not keep an old cover.
        if(post.getBbsType()!=null&&post.getBbsType()==OnRoadFragment.BBS_TYPE_VIDEO&&post.getMediaInfo()!=null){
            rl_video.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams =( RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Available width is screen width minus 80 dp. On a 1080 px screen at 3x that is 1080
            // - 240 = 840; a landscape cover uses 4/5 of it (672), and any other cover uses half
            // (420).
            int itemW = (int) (ScreenUtils2.getScreenSize(OnRoadFragment.appContext).x - ScreenUtils2.dpToPx(OnRoadFragment.appContext, 80.0F));
            int scaleItemW =1;
            if(post.getMediaInfo().getFrontImgwidth()>post.getMediaInfo().getFrontImgheight()){
                scaleItemW = itemW*4/5;
            }else {
                scaleItemW = itemW*1/2;
            }
            // Height follows the cover's aspect ratio: a 720 x 1280 cover at width 420 gives
            // 1280/720*420 = 746 px.
            int scaleItemH =  (int)(((float)post.getMediaInfo().getFrontImgheight()/post.getMediaInfo().getFrontImgwidth())*scaleItemW);
            layoutParams.width =scaleItemW;
            layoutParams.height = scaleItemH;
            videoView.setLayoutParams(layoutParams);

            // Cover URL built from the "src" image folder and the media's front image path.
            String coverUrl = "http://www.app-host.example:8090/"+"/src/" + post.getMediaInfo().getFrontImgurl();
            DrawableTypeRequest glideRequestBuilder = Glide
                    .with(fragment.getActivity()).load(coverUrl);
            glideRequestBuilder.centerCrop();
            glideRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            glideRequestBuilder.placeholder(R.color.grey);
            glideRequestBuilder.error(R.color.grey);
            glideRequestBuilder.into(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(fragment.getActivity(), ItemVideoPlayerActivity.class);
                    intent.putExtra("videoUrl", "http://www.app-host.example:8090/"+post.getMediaInfo().getMediaUrl());
                    intent.putExtra("videoImageUrl",  "http://www.app-host.example:8090/"+"/src/" + post.getMediaInfo().getFrontImgurl());
                    intent.putExtra("width", ScreenUtils2.getScreenSize(OnRoadFragment.appContext).x);
                    // The player gets the full screen width and a height scaled by the cover's
                    // aspect ratio.
                    intent.putExtra("height", (int)(((float)post.getMediaInfo().getFrontImgheight()/post.getMediaInfo().getFrontImgwidth())*ScreenUtils2.getScreenSize(OnRoadFragment.appContext).x));
                    fragment.startActivity(intent);
                }
            });

        }else {
            rl_video.setVisibility(View.GONE);

        }
        final StarsView star_my = (StarsView) holder.getView(R.id.star_my);
        // the first five posts of the "hottest" list get a star rating
        if(fragment.sortMode == OnRoadFragment.SORT_BY_HOT_FOLLOW&&position<5){
            star_my.setVisibility(View.VISIBLE);
                star_my.setStarCount(5-position);
        }else {
            star_my.setVisibility(View.GONE);
        }

        final List<PostPicture> imgList = post.getPhotosBbsList();
        final String headPhoPath = post.getHeadPhoPath();
        // Avatar URL built from the "middle" image folder and the poster's head photo path.
        String avatarUrl = "http://www.app-host.example:8090/"+"/middle/" + headPhoPath;
        DrawableTypeRequest  glideRequestBuilder = Glide
                .with(fragment.getActivity()).load(avatarUrl);
        glideRequestBuilder.centerCrop();
        glideRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        glideRequestBuilder.placeholder(R.color.grey);
        glideRequestBuilder.error(R.drawable.default_avatar);
        glideRequestBuilder.into(holder.getImageView(R.id.iv_avator));


        final   MyGridView gridView = (MyGridView) holder.getView(R.id.myGrid);

        try {
            // Post text is stored URL-encoded (the fragment encodes comments the same way) and is
            // decoded here after trimming; empty text hides the view unless the post is serial.
            if (TextUtils.isEmpty(post.getUsrMsg())) {
                if(isSerialPost) {
                    tv_post_content.setVisibility(View.VISIBLE);
                    tv_post_content.setText(isSerialPost, "");
                }else {
                    tv_post_content.setVisibility(View.GONE);
                }
            }else {
                tv_post_content.setVisibility(View.VISIBLE);
                tv_post_content.setText(isSerialPost, URLDecoder.decode(post.getUsrMsg().trim(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tv_post_content.setListener(new ExpandTextView.OnContentClickListener() {
            @Override
            public void onNormalClick(View v) {
                Bundle mBundle = new Bundle();
                Intent intent = new Intent(fragment.getActivity(), PostDetailActivity.class);
                mBundle.putSerializable("post", post);
                intent.putExtras(mBundle);
                fragment.startActivity(intent);
            }

            @Override
            public void onSerialClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), SerialPostListActivity.class);
                intent.putExtra("bbsLineId",post.getBbsLineId());
                fragment.startActivity(intent);
            }

            @Override
            public void onGroupActClick(View v) {

            }

            @Override
            public void onLongClick(View v) {
                // A long press offers copy/collect for the decoded text as displayed, marked with
                // the poster's name and id.
                final String content = tv_post_content.getText().toString();
                final CollectInfo collectInfo = new CollectInfo();
                collectInfo.setCollectType(0);
                collectInfo.setType(0);
                collectInfo.setContent(content);
                collectInfo.setNickName(post.getUsrName());
                collectInfo.setMsgUserId(post.getUsrId());
                YouYibilingHelper.getInstance().showCopyCollectDialog(fragment.getActivity(), content, 1, collectInfo, null);

            }
        });
        post.getPraiseTotal();
        post.getCommentsTotal();
        if (post.getCreateTime() != null) {
            holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
            // The creation time is shown in short relative form; posts without a time hide the
            // field.
            holder.getTextView(R.id.tv_time).setText(TimeFormatter.formatRelativeTimeShort(post.getCreateTime()));
        } else {
            holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
        }
        List<PraiseBbs> praiseBbsList = post.getPraiseBbsList();
        // At bind time the like count comes from the size of the liker list, not from praiseTotal;
        // after a toggle, the count text is taken from praiseTotal.
        if (praiseBbsList == null || praiseBbsList.size() == 0) {
            holder.getTextView(R.id.tv_zan).setText("0");
        } else {
            holder.getTextView(R.id.tv_zan).setText("" + praiseBbsList.size());
        }
        if (!TextUtils.isEmpty(post.getUsrName())) {
            holder.getTextView(R.id.tv_nickname).setText(post.getUsrName());
        } else {
            holder.getTextView(R.id.tv_nickname).setText("匿名");
        }
        // A missing comment list is replaced by a new empty list; it is attached to the post only
        // when a comment is added through one of the callbacks below.
        final List<CommentsBbs> commentsBbsList = post.getCommentsBbsList() != null ? post.getCommentsBbsList() : new ArrayList<CommentsBbs>();
        if (commentsBbsList == null || commentsBbsList.size() == 0) {
            holder.getTextView(R.id.tv_comment).setText("0");
        } else {
            holder.getTextView(R.id.tv_comment).setText("" + commentsBbsList.size());
        }
        if (TextUtils.isEmpty(post.getCurrAddr())) {
            holder.getView(R.id.ll_address).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_address).setVisibility(View.VISIBLE);
            // show only the part after the province
            String[] split = post.getCurrAddr().split("省");
            // Takes the text after the last "省", so an address without that character is shown
            // whole.
            String address = split[split.length - 1];
            holder.getTextView(R.id.tv_address).setText(address);
        }



        holder.getView(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only when both coordinates and an address are present.
                if (post.getCurrXpos() != null && post.getCurrYpos() != null && !TextUtils.isEmpty(post.getCurrAddr())) {
                    Intent intent = new Intent(OnRoadFragment.appContext, EaseBaiduMapActivity.class);
                    intent.putExtra("latitude",post.getCurrXpos());
                    intent.putExtra("longitude", post.getCurrYpos());
                    intent.putExtra("address", post.getCurrAddr());
                    intent.putExtra("isNavigate",true);
                    intent.putExtra("is_canshare",true);
                    OnRoadFragment.appContext.startActivity(intent);
                }
            }
        });
        holder.getImageView(R.id.iv_avator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), PersonalDetailActivity.class);
                intent.putExtra("userId",post.getUsrId());
                fragment.startActivity(intent);
            }
        });

        // Liked state comes from currUsrPraiseBbsId being non-null; the "yes"/"no" tag on the icon
        // mirrors it so the toggle callback can read the state shown in the row.
        if (post.getCurrUsrPraiseBbsId() != null) {
            holder.getImageView(R.id.iv_zan).setBackgroundResource(R.drawable.ic_zan_yes);
            holder.getImageView(R.id.iv_zan).setTag(R.id.tag_second, "yes");
            holder.getTextView(R.id.tv_zan).setTextColor(AppCompatResources.getColorStateList(fragment.getActivity(), R.color.background_main).getDefaultColor());

        } else {
            holder.getImageView(R.id.iv_zan).setBackgroundResource(R.drawable.ic_zan_no);
            holder.getImageView(R.id.iv_zan).setTag(R.id.tag_second, "no");
            holder.getTextView(R.id.tv_zan).setTextColor(AppCompatResources.getColorStateList(fragment.getActivity(), R.color.gray_normal).getDefaultColor());
        }
        final View zanView = holder.getView(R.id.ll_zan);
        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The like button is disabled until the server answers, which blocks repeat taps;
                // both callbacks enable it again.
                zanView.setEnabled(false);
                OnRoadFragment.togglePraise(post.getId(), new EMValueCallBack<SaveOrDeleteZanResult>() {
                    @Override
                    public void onSuccess(SaveOrDeleteZanResult result) {
                        // When the row showed a like, the like is removed: total minus one, id
                        // cleared and the user's entry taken out of the liker list. Otherwise a
                        // like is added: total plus one and the returned PraiseBbs appended. The
                        // final notifyDataSetChanged rebinds all rows from the updated Post data.
                        if (holder.getImageView(R.id.iv_zan).getTag(R.id.tag_second).equals("yes")) {
                            holder.getImageView(R.id.iv_zan).setBackgroundResource(R.drawable.ic_zan_no);
                            holder.getImageView(R.id.iv_zan).setTag(R.id.tag_second, "no");
                            post.setPraiseTotal(post.getPraiseTotal() - 1);
                            post.setCurrUsrPraiseBbsId(null);
                            holder.getTextView(R.id.tv_zan).setText("" + post.getPraiseTotal());
                            holder.getTextView(R.id.tv_zan).setTextColor(AppCompatResources.getColorStateList(fragment.getActivity(), R.color.gray_normal).getDefaultColor());
                            List<PraiseBbs> praiseBbsList = post.getPraiseBbsList();
                            OnRoadFragment.removeCurrentUserPraise(praiseBbsList);
                            post.setPraiseBbsList(praiseBbsList);
                        } else {
                            holder.getImageView(R.id.iv_zan).setBackgroundResource(R.drawable.ic_zan_yes);
                            holder.getImageView(R.id.iv_zan).setTag(R.id.tag_second, "yes");
                            // Any non-null value marks the post as liked on the next bind.
                            post.setCurrUsrPraiseBbsId("id");
                            post.setPraiseTotal(post.getPraiseTotal() + 1);
                            holder.getTextView(R.id.tv_zan).setText("" + post.getPraiseTotal());
                            holder.getTextView(R.id.tv_zan).setTextColor(AppCompatResources.getColorStateList(fragment.getActivity(), R.color.background_main).getDefaultColor());
                            List<PraiseBbs> praiseBbsList = post.getPraiseBbsList();
                            if (result.getObj() != null) {
                                if (praiseBbsList == null) praiseBbsList = new ArrayList<>();
                                praiseBbsList.add(result.getObj());
                            }
                            post.setPraiseBbsList(praiseBbsList);
                        }
                        zanView.setEnabled(true);
                        fragment.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String error) {
                        zanView.setEnabled(true);
                        // Code 0 covers both failure paths of togglePraise; the icon and tag are
                        // reset from the Post, which was not changed.
                        if (code == 0) {
                            // Nothing changed on the server, so the row keeps the state it was bound with.
                            boolean liked = post.getCurrUsrPraiseBbsId() != null;
                            holder.getImageView(R.id.iv_zan).setBackgroundResource(liked ? R.drawable.ic_zan_yes : R.drawable.ic_zan_no);
                            holder.getImageView(R.id.iv_zan).setTag(R.id.tag_second, liked ? "yes" : "no");
                        }

                    }
                });
            }
        });
        holder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment input for this post: the activity's bottom bar is hidden, the
                // keyboard is shown with the hint cleared, and the reply comment id is set to null
                // so the send produces a top-level comment.
                fragment.mainBottomLayout.setVisibility(View.GONE);
                fragment.myInputMenu.setVisibility(View.VISIBLE);
                fragment.chatInputMenu.showEmojicon(false);
                ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).showNormalFaceImage();
                ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).showKeyboard();
                ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().requestFocus();
                fragment.replyToPostId = post.getId();
                ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().setHint("");
                fragment.replyToPostId = post.getId();
                fragment.replyToCommentId = null;
                // Appends the saved comment to this row's list and attaches the list to the post,
                // which matters when the list was the new empty one created above.
                fragment.replyCallback = new EMValueCallBack<CommentsBbs>() {
                    @Override
                    public void onSuccess(CommentsBbs value) {
                        commentsBbsList.add(value);
                        post.setCommentsBbsList(commentsBbsList);
                        fragment.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                };
            }
        });

        holder.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String bbsName;
                        // Video posts get a "(视频)" suffix in the share title.
                        if (post.getBbsType()!=null&&post.getBbsType()==OnRoadFragment.BBS_TYPE_VIDEO) {
                            bbsName = post.getUsrName() + " " + "向您推荐 (视频)";
                        } else  {
                            bbsName = post.getUsrName() + " " + "向您推荐";
                        }
                        if (TextUtils.isEmpty(post.getUsrMsg())) {
                            // The poster's avatar is used as the share image, and a post without
                            // text shares an empty message, which showShareDialog replaces with
                            // its default text.
                            fragment.showShareDialog(bbsName, post.getId(), "", "http://www.app-host.example:8090/"+"/middle/" + headPhoPath );
                        } else {
                            try {
                                String content;
                                content = URLDecoder.decode(post.getUsrMsg().trim(), "utf-8");
                                fragment.showShareDialog(bbsName, post.getId(), content, "http://www.app-host.example:8090/"+"/middle/" + headPhoPath );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        // URLs in picture order, so a grid position passed to the viewer picks the same picture.
        final ArrayList<String> photoUrls = new ArrayList<String>();
        for (int i = 0; i < imgList.size(); i++) {
            photoUrls.add(imgList.get(i).getPhoUrl());
        }
        gridView.setAdapter(new PhotoGridAdapter(OnRoadFragment.appContext, imgList));
        // Each cell is a third of the available width: itemW 840 gives itemH 280. Rows are rounded
        // up, so 5 pictures give 5/3 + 1 = 2 rows (560 px) and 6 pictures give exactly 2 rows (560
        // px).
        int itemW = (int)( ScreenUtils2.getScreenSize(OnRoadFragment.appContext).x - ScreenUtils2.dpToPx(OnRoadFragment.appContext,80.0F));
        int itemH = itemW/3;
        int heightofExtend;
        if(photoUrls.size()%3 ==0){
             heightofExtend= itemH* (photoUrls.size()/3);

        }else {
             heightofExtend= itemH* (photoUrls.size()/3 +1);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // A single picture uses one column; with known dimensions it is sized by calcImageSize,
        // otherwise it is a square of one cell height.
        if(photoUrls.size() ==1){
            gridView.setNumColumns(1);
            layoutParams.topMargin = DensityUtil2.dpToPx(OnRoadFragment.appContext,7)    ;
            if(imgList.get(0).getWidth()!=null&&imgList.get(0).getHeight()!=null) {
                int[] imgSize = OnRoadFragment.calcImageSize(fragment.getActivity(), imgList.get(0).getWidth(), imgList.get(0).getHeight());
                layoutParams.width = imgSize[0];
                layoutParams.height = imgSize[1];
            }else{
                layoutParams.width = heightofExtend;
                layoutParams.height = heightofExtend;
            }
            gridView.setLayoutParams(layoutParams);
        }else if(photoUrls.size()==4){
            gridView.setNumColumns(2);
            layoutParams.topMargin = DensityUtil2.dpToPx(OnRoadFragment.appContext,7)    ;
            layoutParams.height = layoutParams.width = itemW*2/3;
            gridView.setLayoutParams(layoutParams);
        } else{
            gridView.setNumColumns(3);
            layoutParams.topMargin = DensityUtil2.dpToPx(OnRoadFragment.appContext,7)    ;
            layoutParams.width=itemW;
            layoutParams.height=heightofExtend;
            gridView.setLayoutParams(layoutParams);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OnRoadFragment.appContext, ViewPhotoActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("pictures", photoUrls);
                fragment.startActivity(intent);
                // Fade animation for the switch to the photo viewer.
                fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
        // a touch outside the pictures (-1) opens the post detail
        gridView.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlankPosition(int position) {
                // The grid reports -1 for a touch outside any picture, and such a touch opens the
                // post detail.
                if(position==-1) {
                    Bundle mBundle = new Bundle();
                    Intent intent = new Intent(fragment.getActivity(), PostDetailActivity.class);
                    mBundle.putSerializable("post", post);
                    intent.putExtras(mBundle);
                    fragment.startActivity(intent);
                }
            }
        });

        final View line = holder.getView(R.id.v_line);
        final PraiseListView tv_zan_user = (PraiseListView) holder.getView(R.id.tag_zan_user);
        List<String> names = new ArrayList<>();
        boolean flagZan = false;
        // Collects liker names; a null liker list gives no names.
        for (int i = 0; praiseBbsList != null && i < praiseBbsList.size(); i++) {
            names.add(praiseBbsList.get(i).getUsrName());
        }
        // flagZan records whether anyone liked the post; it decides whether the divider and the
        // arrow show.
        if(names.size()==0){
            flagZan = false;
            tv_zan_user.setVisibility(View.GONE);
        }else if((names.size())>0){
            flagZan = true;
            tv_zan_user.setVisibility(View.VISIBLE);
        }
        tv_zan_user.setDatas(names);
        tv_zan_user.setOnItemClickListener(new PraiseListView.PraiseItemClickListener() {
            @Override
            public void onClick(int pos) {
                PraiseBbs praiseBbs = praiseBbsList.get(pos);
                Intent intent = new Intent(fragment.getActivity(), PersonalDetailActivity.class);
                intent.putExtra("userId", praiseBbs.getUsrId());
                fragment.startActivity(intent);
            }
        });
        final MyListView listView = (MyListView) holder.getView(R.id.lv_comments);
        // The divider between likers and comments shows only when both exist; the comment list
        // hides when there are no comments.
        if (commentsBbsList.size() == 0) {
            line.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
                if(flagZan) {
                    line.setVisibility(View.VISIBLE);
                }else {
                    line.setVisibility(View.GONE);
                }
            listView.setVisibility(View.VISIBLE);
        }
        ImageView iv_jiantou = (ImageView) holder.getView(R.id.iv_jiantou);
        // The arrow shows when there is at least one like or one comment.
        if (!flagZan&&commentsBbsList.size() <= 0) {
            iv_jiantou.setVisibility(View.GONE);
        } else {
            iv_jiantou.setVisibility(View.VISIBLE);
        }
        // A new CommentAdapter is made on each bind over the same list that the reply and delete
        // callbacks change.
        final CommentAdapter commentAdapter = new CommentAdapter(OnRoadFragment.appContext, commentsBbsList);
        listView.setAdapter(commentAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        commentAdapter.setListener(new CommentActionListener() {
            @Override
            public void onUserClick(View v, String userId) {
                Intent intent = new Intent(context, PersonalDetailActivity.class);
                intent.putExtra("userId",userId);
                context.startActivity(intent);

            }

            @Override
            public void onReplyClick(View v, final CommentsBbs commentsBb) {
                // replying to someone else's comment; own comments can be deleted instead
                if (!commentsBb.getUsrId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())) {
                    fragment.mainBottomLayout.setVisibility(View.GONE);
                    fragment.myInputMenu.setVisibility(View.VISIBLE);
                    fragment.chatInputMenu.showEmojicon(false);
                    ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).showNormalFaceImage();
                    ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).showKeyboard();
                    ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().requestFocus();
                    ((MyCommentPrimaryMenu) fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().setHint("回复" + commentsBb.getUsrName());
                    // Unlike a comment on the post itself, a reply records the answered comment's
                    // id, and the hint shows that user's name.
                    fragment.replyToPostId = post.getId();
                    fragment.replyToCommentId = commentsBb.getId();
                    fragment.replyCallback = new EMValueCallBack<CommentsBbs>() {
                        @Override
                        public void onSuccess(CommentsBbs value) {
                            commentsBbsList.add(value);
                            post.setCommentsBbsList(commentsBbsList);
                            fragment.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    };

                } else {

                    // On the user's own comment a tap asks for confirmation and deletes it instead
                    // of replying.
                    new AlertDialog.Builder(fragment.getContext()).setTitle("提示")
                            .setMessage("是否删除评论")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    fragment.deleteComment(commentsBb.getId(), new EMValueCallBack<DeleteCommentResult>() {
                                        @Override
                                        public void onSuccess(DeleteCommentResult result) {
                                            // The comment leaves the local list only when the
                                            // server reports success; removal matches the same
                                            // object that was tapped.
                                            if (result.isSuccess()) {
                                                commentsBbsList.remove(commentsBb);
                                                post.setCommentsBbsList(commentsBbsList);
                                                fragment.adapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                        }
                                    });
                                }
                            })
                            .create().show();

                }

            }

            @Override
            public void onReplyLongClick(View view, CommentsBbs commentsBbs) {
                // The comment text is decoded before it is offered for copy/collect; a null
                // comment or empty text does nothing.
                if (commentsBbs != null && !TextUtils.isEmpty(commentsBbs.getCommentsMsg())) {
                    final String commentsMsg = commentsBbs.getCommentsMsg();
                    String content = null;

                    try {
                        content = URLDecoder.decode(commentsMsg.trim(), "utf-8");

                        final CollectInfo collectInfo = new CollectInfo();
                        collectInfo.setCollectType(0);
                        collectInfo.setType(0);
                        collectInfo.setContent(content);
                        collectInfo.setNickName(commentsBbs.getUsrName());
                        collectInfo.setMsgUserId(commentsBbs.getUsrId());
                        YouYibilingHelper.getInstance().showCopyCollectDialog(fragment.getActivity(), content, 1, collectInfo, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {

        // Every row uses the same layout, whatever the view type.
        return R.layout.item_post_list;
    }
}
