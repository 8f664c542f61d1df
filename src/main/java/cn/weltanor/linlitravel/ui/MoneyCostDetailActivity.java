/*
 * Shows the user's wallet transactions as a paged list. onCreate binds views, sets up the list and
 * requests page 0. Each later page is requested by a scroll listener that is added only after a
 * non-empty first page arrives. isLoading, isFirstPage and pageIndex are shared between the
 * request callback and that listener, and onDestroy unsubscribes the latest request.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.MoneyDetailAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.UsrMoneyCostDetailResult;
import com.easemob.easeui.bean.entity.MoneyDetail;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 钱包的详情
 */


@ScreenConfig(contentViewId = R.layout.activity_money_cost_detail)

public class MoneyCostDetailActivity extends BaseActivity {

    private MoneyDetailAdapter adapter;
    List<MoneyDetail> moneyDetails;
    @BindView(R.id.news_cycleview)
    RecyclerView recycleview;
    @BindView(R.id.tv_news)
    TextView tv_news;

    //分页相关参数
    LinearLayoutManager layoutManager;
    /**
     * Stays true until a non-empty first page arrives; only then are the adapter and the scroll
     * listener created.
     */
    boolean isFirstPage = true;
    /**
     * Zero-based page number sent with each request, 20 rows per page.
     */
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Set while a request is in flight so scrolling cannot start another one.
     */
    boolean isLoading = false;
    /**
     * Holds only the latest request, since each load overwrites it.
     */
    private Subscription subscription;


    /**
     * Requests page pageIndex on the io scheduler and handles the result on the main thread, where
     * views may be touched.
     */
    private void loadMoneyCostDetails() {
        isLoading = true;
        subscription = YouYibilingFactory.getYYBLSingeleton()
                .usrMoneyCostDetail(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UsrMoneyCostDetailResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared on failure too, so a later drag can trigger another load.
                        isLoading = false;
                        // No toast once the activity is finishing.
                        if (!isFinishing()) {
                            Toast.makeText(cn.weltanor.linlitravel.ui.MoneyCostDetailActivity.this, "网络请求出错啦，请稍后在试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onNext(UsrMoneyCostDetailResult result) {
                        isLoading = false;
                        if (isFirstPage) {
                            // The adapter wraps this result list itself, so later pages append to
                            // moneyDetails and the adapter sees them.
                            moneyDetails = result.getMoney_detailList();
                            if (moneyDetails.size() != 0) {
                                adapter = new MoneyDetailAdapter(MoneyCostDetailActivity.this, moneyDetails);
                                recycleview.setAdapter(adapter);
                                recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        // Loads the next page when a drag starts while the last
                                        // row is visible: with 20 rows and row 19 last visible, 19
                                        // + 1 == 20, so pageIndex goes to 1.
                                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading) {
                                            if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                                                pageIndex++;
                                                loadMoneyCostDetails();
                                            }
                                        }
                                    }
                                });
                                isFirstPage = false;
                            } else {
                                Toast.makeText(MoneyCostDetailActivity.this, "没有交易记录", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (result.getMoney_detailList().size() != 0) {
                                // Insertion starts at the old size: 20 rows plus 20 new ones give
                                // notifyItemRangeInserted(20, 20).
                                int start = moneyDetails.size();
                                moneyDetails.addAll(result.getMoney_detailList());
                                adapter.notifyItemRangeInserted(start, result.getMoney_detailList().size());
                            }
                        }

                    }
                });

    }

    private void init() {
        // adapter is still null here, so the list stays empty until the first page arrives.
        recycleview.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_cost_detail);

        PreferenceManager.getInstance().getCurrentuserUsrid();
        PreferenceManager.getInstance().getUserToken();

        ButterKnife.bind(this);
        init();
        loadMoneyCostDetails();
    }


    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late result from reaching the views.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
