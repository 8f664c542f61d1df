/*
 * Shows the posts of one serial thread, chosen by the bbsLineId intent extra, in a refreshable
 * list whose rows PostBinder binds. initView binds the views and runs init, which builds the list
 * and then calls setupListeners. setupListeners starts the first load and attaches the binder.
 * loadSerialPosts fetches rows on the io scheduler, delivers them on the main thread and keeps the
 * result in serialPostList. The title-bar share combines that result with the headPhotoPath and
 * userName that PostBinder writes back while binding rows.
 */
package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ShareHelper;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.feed.CirclePostAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.SerializableMap;
import cn.weltanor.linlitravel.widget.video.widget.SpacingItemDecoration;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.SerialPostListResult;
import com.easemob.easeui.bean.dto.onroad.SharePostResult;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接力帖列表
 */
@ScreenConfig(contentViewId = R.layout.activity_serial_post_list)
public class SerialPostListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    EaseTitleBar title_bar;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    /**
     * Package-visible so PostBinder can read items and view types and trigger rebinds.
     */
    CirclePostAdapter adapter;
    protected SerializableMap pageParams;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * The last successful load result; it is set after the load callback runs and is read only by
     * the title-bar share.
     */
    SerialPostListResult serialPostList;

    /**
     * Header views that PostBinder hands over when it binds position 0; they are null until then.
     */
    ImageView avatarView;
    TextView nicknameView;
    TextView dateView;

    /**
     * PostBinder writes headPhotoPath and userName while binding rows, and the shares read them.
     * dayCount is set from each load's getDays before the new rows are bound.
     */
    String headPhotoPath;
    String userName;
    String dayCount;
    /**
     * Read from the intent in init. When empty it is left out of pageParams and blocks the
     * title-bar share, but it is still passed to getSerialsList.
     */
    private String bbsLineId;
    String frontImgUrl;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        init();

    }

    private void init(){
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, true));
        // The load-more progress view is made full width and then hidden below before the adapter
        // is attached.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        bbsLineId = getIntent().getStringExtra("bbsLineId");

        // pageParams holds only bbsLineId, and only when it is non-empty.
        pageParams = new SerializableMap();
        Map<String,Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(bbsLineId)) {
            params.put("bbsLineId", bbsLineId);
        }
        pageParams.setValues(params);

        recyclerView.hideMoreProgress();

        adapter = new CirclePostAdapter(this);
        recyclerView.setAdapter(adapter);

        setupListeners();

    }

    private void setupListeners(){
        // Pull-to-refresh reloads the whole list. It replaces the items on success and stops the
        // spinner on success or failure.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSerialPosts(new EMValueCallBack<SerialPostListResult>() {
                    @Override
                    public void onSuccess(SerialPostListResult postList) {
                        dayCount = postList.getDays() + "";
                        recyclerView.setRefreshing(false);
                        adapter.setItems(postList.getRows());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String error) {
                        recyclerView.setRefreshing(false);
                    }
                });
            }
        };
        recyclerView.setRefreshListener(refreshListener);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests pause while the list moves and resume once it is idle, so images
                // are not loaded mid-scroll.
                if(newState== RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(SerialPostListActivity.this).resumeRequests();
                }
                else{
                    Glide.with(SerialPostListActivity.this).pauseRequests();
                }
            }
        });

        // The first load starts as soon as the listeners are set. Its onError does nothing, so
        // after a failed first load the list stays empty until the user pulls to refresh.
        loadSerialPosts(new EMValueCallBack<SerialPostListResult>() {
            @Override
            public void onSuccess(SerialPostListResult postList) {
                dayCount = postList.getDays() + "";
                recyclerView.setRefreshing(false);
                adapter.setItems(postList.getRows());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String error) {
            }
        });

        // PostBinder draws the rows and fills the header views, headPhotoPath and userName that
        // the title-bar share needs.
        adapter.setBindListener(new PostBinder(this));

        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a loaded, non-empty list plus the photo and name written back by
                // PostBinder, so it does nothing until a post with a name and photo has been
                // bound.
                if(serialPostList==null || serialPostList.getRows().size()==0){
                    return;
                }
                Post firstPost = serialPostList.getRows().get(0);
                if(!TextUtils.isEmpty(headPhotoPath) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(bbsLineId) && firstPost!=null){
                    //分享
                    String content = "";
                    try {
                        content = (TextUtils.isEmpty(firstPost.getUsrMsg()))?"":(URLDecoder.decode(firstPost.getUsrMsg().trim(),"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String shortContent = content;
                    // The title keeps the first 10 characters of the decoded first post, while the
                    // full text goes in as content; e.g. a 25-character message adds only its
                    // first 10 characters after the name.
                    if(!TextUtils.isEmpty(content) && content.length()>10){
                        shortContent = content.substring(0,10);
                    }
                    String title = " (连载)"+userName+":"+shortContent;

                    String targetUrl = "http://www.travel.example/app/weixin/userBbsLines/"+bbsLineId;
                    String imageUrl = "http://www.travel.example:8090//middle/"+headPhotoPath;
                    ShareHelper.getInstance().shareApp(SerialPostListActivity.this, title,content,targetUrl, imageUrl);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Forwards success only when the result reports success. An unsuccessful result calls neither
     * callback, so the caller's shown count stays unchanged.
     */
    final void sharePost(String postId, final EMValueCallBack<Integer> callBack){
        YouYibilingHelper.getInstance().updateShareCount(postId, new EMValueCallBack<SharePostResult>() {
            @Override
            public void onSuccess(SharePostResult sharePostResult) {
                if(sharePostResult.isSuccess()){
                    callBack.onSuccess(sharePostResult.getShareTimes());
                }
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i,s);
            }
        });

    }

    private void loadSerialPosts(final EMValueCallBack<SerialPostListResult> callBack){
        String userId= PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().getSerialsList(userId,bbsLineId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SerialPostListResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any stream error reaches the caller as code 0 with the throwable's message.
                callBack.onError(0,e.getMessage());
            }

            @Override
            public void onNext(SerialPostListResult postList) {
                // The callback runs before serialPostList is stored, so code inside onSuccess
                // still sees the previous result in that field.
                if(postList.isSuccess()){
                    callBack.onSuccess(postList);
                    serialPostList = postList;
                }
                else{
                    callBack.onError(0,"");
                }
            }
        });

    }

}
