/*
 * Binds each Post of the feed to its row and wires the row's taps to small listener objects.
 * convert fills the avatar, decoded message, relative time, praise and comment counts, address,
 * photo grid, praiser names and comment list, hiding views whose data is missing. Every listener
 * holds this adapter and reaches the activity, input menu, reply state and network calls through
 * its fragment field. The photo grid is sized from the screen width and photo count, except a
 * single photo with known size, which OnRoadFragment22.calcImageSize scales.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.CommentAdapter;
import cn.weltanor.linlitravel.adapter.PhotoGridAdapter;
import cn.weltanor.linlitravel.adapter.PostListAdapter;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.MyGridView;
import cn.weltanor.linlitravel.widget.MyListView;
import cn.weltanor.linlitravel.widget.tabview.TagCloudView;

import androidx.appcompat.content.res.AppCompatResources;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.PraiseBbs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 在路上的adapter
 *
 */


    class OnRoadAdapter extends PostListAdapter{
        /**
         * Owning fragment; the listener classes use it to start activities, open the comment input
         * and send praise requests.
         */
        final OnRoadFragment22 fragment;

        OnRoadAdapter(OnRoadFragment22 fragment, List list, Activity activity) {
            super(list, activity);
            this.fragment = fragment;
        }

        protected void convertPartial(final ItemViewHolder holder, Post item) {
        }
        /**
         * 绑定每条帖子的数据
         * @param holder
         * @param item
         */
        @Override
        public void convert(ItemViewHolder holder, final Post item) {
            final List<PostPicture> urlList = item.getPhotosBbsList();
            String headPhoPath = item.getHeadPhoPath();
            //加载头像
            com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(fragment.getActivity()).load("http://www.app-server.example:8090//middle/" + headPhoPath);
            // The avatar is loaded from the fixed server path plus the post's head photo path,
            // cropped to fill, cached on disk, grey while loading and default_avatar on failure.
            requestBuilder.centerCrop();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.placeholder(R.color.grey);
            requestBuilder.error(R.drawable.default_avatar);
            requestBuilder.into((ImageView)holder.getView(R.id.iv_avator));
            final MyGridView mygrid = (MyGridView) holder.getView(R.id.myGrid);
            try {
                // Messages are URL-decoded as UTF-8 before display; a null or empty message hides
                // the content view. Both branches set visibility, so a reused row does not keep
                // the previous post's state.
                if (TextUtils.isEmpty(item.getUsrMsg())) {
                    holder.getView(R.id.tv_post_content).setVisibility(View.GONE);
                } else {
                    String message = item.getUsrMsg();
                    message = URLDecoder.decode(message,"UTF-8");
                    holder.getView(R.id.tv_post_content).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_post_content, message);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Integer zanCount =  item.getPraiseTotal();           //点赞总数
            Integer commentCount = item.getCommentsTotal();      //评论总数
            if (item.getCreateTime() != null) {
                // Creation time is shown in short relative form; without it the time view is
                // hidden.
                holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTimeShort(item.getCreateTime()));
            }else{
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
            }
            // A null praise total shows as 0 rather than the text "null" that string concatenation
            // would produce.
            if (zanCount == null) {
                holder.setText(R.id.tv_zan, "0");
            } else {
                holder.setText(R.id.tv_zan,"" +zanCount);
            }
            if (!TextUtils.isEmpty(item.getUsrName())) {
                holder.setText(R.id.tv_nickname, item.getUsrName());
            } else {
                holder.setText(R.id.tv_nickname, "匿名");
            }

            List<CommentsBbs> comments = item.getCommentsBbsList();

            // The comment count comes from the size of the loaded comment list, not from
            // getCommentsTotal; a null or empty list shows 0.
            if (comments == null || comments.size() == 0){
                holder.setText(R.id.tv_comment, "0");
            }else{
                holder.setText(R.id.tv_comment, comments.size()+"");
            }
            //地理位置信息
            if (TextUtils.isEmpty(item.getCurrAddr())) {
                holder.getView(R.id.ll_address).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.ll_address).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.getCurrAddr());
            }
            //点击头像，进入个人更多详情界面
            ((ImageView)holder.getView(R.id.iv_avator)).setOnClickListener(new AvatarClickListener(this, item));
            //是否点赞
            if (item.getCurrUsrPraiseBbsId() != null) {  //点赞
                // The tag_second tag on iv_zan records "yes" or "no" for the praised state;
                // ZanCallback reads it to decide whether a successful request removed or added the
                // praise.
                holder.setImageResource(R.id.iv_zan, R.drawable.ic_zan_yes);
                holder.getView(R.id.iv_zan).setTag(R.id.tag_second,"yes");
                holder.setTextColor(R.id.tv_zan, AppCompatResources.getColorStateList(fragment.getActivity(), R.color.background_main).getDefaultColor());
            } else { //没有点赞
                holder.setImageResource(R.id.iv_zan,R.drawable.ic_zan_no);
                holder.getView(R.id.iv_zan).setTag(R.id.tag_second,"no");
                holder.setTextColor(R.id.tv_zan, AppCompatResources.getColorStateList(fragment.getActivity(), R.color.gray_normal).getDefaultColor());
            }
            View ll_zan = holder.getView(R.id.ll_zan);
            // The post is passed twice; ZanClickListener sends the id of the first and ZanCallback
            // updates the second, which is the same object here.
            ll_zan.setOnClickListener(new ZanClickListener(this, ll_zan, item, holder, item));
            View viewById = holder.getView(R.id.ll_comment);
            // Passes the very list the row shows, so a comment appended by CommentCallback appears
            // after the refresh.
            viewById.setOnClickListener(new CommentClickListener(this, item, comments));
            //展示帖子一点九宫格图片
            ArrayList<String> urls = new ArrayList<String>();
            // Photo URLs are copied in grid order for the photo click listener, which is given
            // URLs rather than PostPicture objects.
            for (int i = 0; i < urlList.size(); i++) {
                urls.add(urlList.get(i).getPhoUrl());
            }
            mygrid.setAdapter(new PhotoGridAdapter(OnRoadFragment22.appContext, urlList));
            //获取屏幕宽度
            int screenWidth = ScreenUtils2.getScreenSize(OnRoadFragment22.appContext).x- ScreenUtils2.dpToPx(OnRoadFragment22.appContext,80);
            int tempWidth = urls.size();//url数组长度
            int cellWidth = 0;
            // cellWidth counts grid rows, the photo count divided by 3 rounded up: 4 photos give
            // 4/3+1 = 2, 6 photos give 2, none give 0.
            if (tempWidth%3 == 0) {
                cellWidth = tempWidth/3;
            } else {
                cellWidth = tempWidth/3+1;
            }

            // The available width is the screen minus 80dp, and each row is a third of it tall.
            // Integer division comes first: 1000px and 5 photos give 1000/3 = 333, times 2 rows =
            // 666.
            int gridWidth2 = screenWidth/3*cellWidth;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mygrid.getLayoutParams();
            // A single photo gets one column. With a known width and height, calcImageSize fits it
            // into a 200dp box keeping its ratio; otherwise it is a square a third of the
            // available width, since gridWidth2 covers one row.
            if (urls.size() == 1) { //单独一张图修改宽高
                mygrid.setNumColumns(1);
                layoutParams.topMargin = DensityUtil2.dpToPx(OnRoadFragment22.appContext,7);
                if (urlList.get(0).getWidth() != null && urlList.get(0).getHeight() != null) {
                    int[] wh = OnRoadFragment22.calcImageSize(fragment.getActivity(), urlList.get(0).getWidth(), urlList.get(0).getHeight());
                    layoutParams.width = wh[0];
                    layoutParams.height = wh[1];
                } else {
                    layoutParams.width = gridWidth2;
                    layoutParams.height = gridWidth2;
                }

                mygrid.setLayoutParams(layoutParams);
            }else{
                // Several photos use three columns over the full available width, with height set
                // by the row count; a post without photos also lands here and gets a height of 0.
                mygrid.setNumColumns(3);
                layoutParams.topMargin = DensityUtil2.dpToPx(OnRoadFragment22.appContext,7);
                layoutParams.width = screenWidth;
                layoutParams.height = gridWidth2;
                mygrid.setLayoutParams(layoutParams);
            }

            mygrid.setOnItemClickListener(new PhotoItemClickListener(this, urls));
            mygrid.setOnTouchBlankPositionListener(new BlankTouchListener(this, item));
            //获取到点赞列表
            View v_line = holder.getView(R.id.v_line);
            final TagCloudView tag_zan_user = (TagCloudView) holder.getView(R.id.tag_zan_user);
            final List<PraiseBbs> praiseList = item.getPraiseBbsList();

            List<String> tags = new ArrayList<>();

            // Every praiser name except the last gets a trailing comma: praisers A, B, C become
            // tags "A,", "B,", "C".
            for (int i = 0; i < praiseList.size();i++){
                if (i ==praiseList.size()-1) {
                    tags.add(praiseList.get(i).getUsrName());
                }else{
                    tags.add(praiseList.get(i).getUsrName()+",");
                }
            }

            // line becomes 1 when at least one praiser is shown; the comment section below uses it
            // to decide whether a divider is needed.
            int line = 0;
            if (tags.size()==0){
                tag_zan_user.setVisibility(View.GONE);
            }else {
                tag_zan_user.setVisibility(View.VISIBLE);
                line = 1;
            }
            tag_zan_user.setTags(tags);
            // Tags were built in praise list order, so a tag position is also an index into
            // praiseList.
            tag_zan_user.setOnTagClickListener(new TagClickListener(this, praiseList));
            final MyListView lv_comment = (MyListView) holder.getView(R.id.lv_comments);
            //展示评论列表
            if (comments == null || comments.size() ==0) {
                // Without comments, the divider and the comment list are both hidden.
                v_line.setVisibility(View.GONE);
                lv_comment.setVisibility(View.GONE);
            } else {
                // The divider separates praisers from comments, so it shows only when both are
                // present.
                if (line !=0) {
                    v_line.setVisibility(View.VISIBLE);

                } else {
                    v_line.setVisibility(View.GONE);
                }
                lv_comment.setVisibility(View.VISIBLE);
                lv_comment.setAdapter(new CommentAdapter(OnRoadFragment22.appContext,comments));
                lv_comment.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
            }
        }
    }
