/*
 * Shows, in pages, the users who liked the item whose id arrives in the "id" intent extra.
 * initView binds the views and loads page 0 through loadInitialPage, which creates a PraiseAdapter
 * on the first non-empty result and registers this activity for load-more. Each onLoadMore then
 * requests the next page and appends it, or ends paging with a footer once a page is empty. Both
 * paths go through loadZanUsers, which shows the progress bar and turns a failed result into an
 * onError call.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.PraiseAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.ZanListResult;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The layout id is given by this annotation; this class makes no setContentView call of its own.
 */
@ScreenConfig(contentViewId = R.layout.activity_zan_user_list)
public class ZanUserListActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    private PraiseAdapter adapter;
    @BindView(R.id.news_cycleview)
    RecyclerView       mRecyclerView;
    @BindView(R.id.tv_news)
    TextView tv_news;
    /**
     * Number of the last page requested, where 0 is the initial page.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Read from the "id" extra in initView. getStringExtra gives null when the extra is absent,
     * and the value is sent as it is.
     */
    private String targetId;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;

    @Override
    public void onLoadMore() {
        // Posting defers the request to a later main-thread pass, after the adapter's load-more
        // callback has returned.
        mRecyclerView.post(new Runnable() {
            public void run() {
                // Incremented before the request, so the first onLoadMore fetches page 1 after the
                // initial page 0; a failure steps it back to the last page loaded.
                page++;
                loadZanUsers(targetId,page, pageSize, new EMValueCallBack<List<PraiseBbs>>() {
                    @Override
                    public void onSuccess(List<PraiseBbs> messages) {
                        // An empty page means no more data, and a non-empty one is appended.
                        if (messages.size() != 0) {
                            adapter.addData(messages,true);
                        } else {
                            adapter.setLoadMoreEnabled(false);
                            // 没有更多数据时添加尾布局
                            View footerView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            adapter.setFooterView(footerView);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        page--;
                    }

                });
            }
        });
    }


    /**
     * Overrides a BaseActivity hook. Binding must come before the bound fields are used in the
     * lines after it.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar.setVisibility(View.GONE);

        targetId = getIntent().getStringExtra("id");
        loadInitialPage(targetId,new EMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadZanUsers(String targetId, int page, int pageSize, final EMValueCallBack<List<PraiseBbs>> callback) {
        // Runs the liked-users query for one page on the IO scheduler and delivers it on the main
        // thread. The progress bar shown here is hidden in both onError and onNext.
        progressBar.setVisibility(View.VISIBLE);
        YouYibilingFactory.getYYBLSingeleton().getZanUserList(page,pageSize,targetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ZanListResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message is passed on with code 0.
                callback.onError(0, e.getMessage());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ZanListResult result) {
                progressBar.setVisibility(View.GONE);
                // A failed result reaches the callback's onError, as a thrown error does.
                if (result.getSuccess()) {
                    callback.onSuccess(result.getRows());
                } else {
                    callback.onError(0, "");
                }
            }

        });
    }

    /**
     * Always asks for page 0 without touching the page field.
     */
    private void loadInitialPage(String targetId, final EMValueCallBack callback) {
        loadZanUsers(targetId,0, pageSize, new EMValueCallBack<List<PraiseBbs>>() {
            @Override
            public void onSuccess(List<PraiseBbs> messages) {
                // An empty first page shows tv_news and creates no adapter.
                if (messages.size() == 0) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    // Setup happens only once; a later first-page result replaces the adapter's
                    // data.
                    if (adapter == null) {
                        adapter = new PraiseAdapter(messages, ZanUserListActivity.this);
                        adapter.enableItemAnimation();
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(ZanUserListActivity.this); // 设置加载更多监听
                        adapter.setLoadMoreConfig(pageSize, true);// 每页加载的条目数
                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                            }
                        });
                    } else {
                        adapter.setData(messages);
                    }
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(int i, String s) {
                // Only a failure of the first page shows this toast; a failure on a later page
                // just steps page back.
                Toast.makeText(ZanUserListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

}
