/*
 * Shows travel entries for the coordinates held by LocationService as a paged list. onCreate binds
 * the views and loads page 0 through loadInitialPage, which creates the adapter on the first
 * non-empty result and registers this activity as its load-more listener. The adapter then calls
 * onLoadMore, which requests the next page and appends it, or turns paging off and adds a footer
 * once a page comes back empty. Both paths go through loadTravelList, which shows the progress bar
 * and runs the request off the main thread. The title bar's back action counts presses in
 * preferences before finishing.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.TravelDiscoverAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.RetryCount;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.TravelListResult;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YaoYiYaoListDiscoverActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    private TravelDiscoverAdapter adapter;
    @BindView(R.id.news_cycleview)
    RecyclerView       mRecyclerView;
    @BindView(R.id.tv_news)
    TextView tv_news;
    /**
     * Number of the last page asked for. 0 is the initial page; onLoadMore raises it before each
     * request and lowers it again when the request fails.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set to an empty string in onCreate and never changed, so every request carries the same
     * address.
     */
    private String address;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;

    @Override
    public void onLoadMore() {
        // Posting runs the request on a later main-thread pass, after the adapter's load-more
        // callback has returned.
        mRecyclerView.post(new Runnable() {
            public void run() {
                // The page number goes up before the request, so the first onLoadMore after the
                // initial page 0 asks for page 1.
                page++;
                loadTravelList(address,page, pageSize, new EMValueCallBack<List<TravelDetails>>() {
                    @Override
                    public void onSuccess(List<TravelDetails> messages) {
                        // A non-empty page is appended, and an empty one is taken as the end of
                        // the data.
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
                        // Undoes the increment so the next onLoadMore asks for the same page. If
                        // page 2 fails, page drops back to 1 and the next call requests 2 again.
                        page--;
                    }

                });
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoyiyao_discover_list);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar.setVisibility(View.GONE);
        address = "";
        // Runs only after the first request succeeds, and sets the RecyclerView's adapter to
        // whatever the field then holds.
        loadInitialPage(address,new EMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count read here is stored back one higher on every back press. A
                // RetryCount(1) event is therefore posted only on the first two presses, at counts
                // 0 and 1.
                int openNum = PreferenceManager.getInstance().getOpenNum();
                if (openNum < 2) {
                    EventBus.getDefault().post(new RetryCount(1));
                }
                PreferenceManager.getInstance().setOpenNum(openNum + 1);
                finish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sends the page request with the current user id and the coordinates in LocationService's
     * static fields. The call is subscribed on the IO scheduler and observed on the main thread,
     * so every callback below may touch the views.
     */
    private void loadTravelList(String address, int page, int pageSize, final EMValueCallBack<List<TravelDetails>> callback) {
        double latitude = LocationService.latitude;
        double longitude = LocationService.longitude;
        progressBar.setVisibility(View.VISIBLE);
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().getTravelListByAddr(page,pageSize,currentuserUsrid,address,latitude, longitude)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TravelListResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reports the failure with code 0 and the exception message, then hides the bar
                // and shows a short toast.
                callback.onError(0, e.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(YaoYiYaoListDiscoverActivity.this, "访问出错",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TravelListResult result) {
                progressBar.setVisibility(View.GONE);
                if (result.getSuccess()) {
                    callback.onSuccess(result.getRows());

                } else if (result.getErrorCode() != null && result.getErrorCode() == 500) {
                    YouYibilingHelper.getInstance().showCompleteAddressDialog(YaoYiYaoListDiscoverActivity.this,new EMValueCallBack() {

                        @Override
                        public void onSuccess(Object value) {
                            Intent intent = new Intent(YaoYiYaoListDiscoverActivity.this, GetAddressActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int error, String errorMsg) {

                        }
                    });
                } else {
                    // Any other unsuccessful result still goes to onSuccess with whatever rows it
                    // carries.
                    callback.onSuccess(result.getRows());
                }

            }

        });
    }

    /**
     * Always requests page 0 and leaves the page field alone.
     */
    private void loadInitialPage(String address, final EMValueCallBack callback) {
        loadTravelList(address,0, pageSize, new EMValueCallBack<List<TravelDetails>>() {
            @Override
            public void onSuccess(List<TravelDetails> messages) {
                // An empty first page shows the tv_news view and leaves the adapter as it was.
                if (messages.size() == 0) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    // The adapter and its listeners are set up only once; a later first-page
                    // result replaces its data instead.
                    if (adapter == null) {
                        adapter = new TravelDiscoverAdapter(messages, YaoYiYaoListDiscoverActivity.this);
                        adapter.enableItemAnimation();
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(YaoYiYaoListDiscoverActivity.this); // 设置加载更多监听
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

            }

        });
    }

}
