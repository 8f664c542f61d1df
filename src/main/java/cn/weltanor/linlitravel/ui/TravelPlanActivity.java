/*
 * Shows one travel plan passed in the launching intent and, behind a tappable tvNews entry, a
 * paged list of the plans of the user whose id the intent carries. initView fills the header
 * fields, stores userId and starts the first page request. fetchPlans runs each getMorePlan
 * request off the main thread and reports rows or failure through an EMValueCallBack. The first
 * non-empty page builds the adapter, whose load-more hook calls onLoadMore to append later pages
 * to that same adapter. The list is attached only once the "one" panel is gone, either at the tap
 * or when the first page arrives after it.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.TravelPlanAdapter2;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.TravelPlanResult;
import com.easemob.easeui.bean.entity.TravelDetails;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_travel_plan)
public class TravelPlanActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
    @BindView(R.id.news_cycleview)
    RecyclerView newsCycleview;

    @BindView(R.id.tv_passby)
    TextView tvPassby;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_fabu_date)
    TextView tvFabuDate;
    @BindView(R.id.one)
    LinearLayout one;
    @BindView(R.id.tv_news)
    TextView tvNews;

    /**
     * Built by the first non-empty page and reused afterwards; it stays null if the first page is
     * empty or fails.
     */
    private TravelPlanAdapter2 adapter;
    /**
     * Page number sent as startIndex. The first load asks for 0, and each onLoadMore asks for the
     * next one (1, 2, ...).
     */
    private int pageIndex = 0;
    /**
     * Rows per load-more request and the value given to setLoadMoreConfig, while loadInitialPlans
     * sends its own literal 20.
     */
    private int pageSize = 20;

    /**
     * Read from the intent in initView before any request is made, and sent with every getMorePlan
     * call.
     */
    private String userId;

    private void bindPlanDetails() {
        Intent intent = getIntent();
        // A null plan leaves the whole header untouched, and each field below is set only when its
        // value is present, so missing data keeps the layout's own text.
        TravelDetails plan = (TravelDetails) intent.getSerializableExtra("travelDetails");
        if (plan == null) return;
        if (!TextUtils.isEmpty(plan.getTravelMainAddrs()))
            tvPassby.setText((plan.getTravelMainAddrs()));
        if (plan.getBeginDate() != null)
            tvStartDate.setText(TimeFormatter.formatDate(plan.getBeginDate().getTime()));
        if (plan.getCreateTime() != null)
            tvFabuDate.setText(TimeFormatter.formatDate(plan.getCreateTime().getTime()));
    }


    @Override
    public void onLoadMore() {
        // Posting defers the page request to a later pass of the main thread's queue rather than
        // running it inside the adapter's callback.
        newsCycleview.post(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request so the call asks for the next page; after pages 0
                // and 1 have loaded, this requests page 2.
                pageIndex++;
                fetchPlans(pageIndex, pageSize, new EMValueCallBack<List<TravelDetails>>() {
                    @Override
                    public void onSuccess(List<TravelDetails> value) {

                        // An empty page marks the end of the data: load-more is switched off so no
                        // further pages are requested, and a not_loading footer is shown instead.
                        if (value.size() != 0) {
                            adapter.addData(value, true);
                        } else {
                            adapter.setLoadMoreEnabled(false);
                            // The parent is passed only so the footer gets layout parameters;
                            // attachToRoot is false because the adapter places the footer itself.
                            View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup)newsCycleview.getParent(),false);

                            adapter.setFooterView(view);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Rolling back means the next onLoadMore asks for the same page again
                        // instead of skipping it.
                        pageIndex--;
                    }
                });
            }
        });
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Runs after binding, so the header TextViews are non-null when it fills them.
        bindPlanDetails();

        userId = getIntent().getStringExtra("userId");
        newsCycleview.setLayoutManager(new LinearLayoutManager(this));
        // The outcome is ignored here; list state is handled inside loadInitialPlans.
        loadInitialPlans(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });

        tvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is still null if the first page has not arrived; it is attached when that
                // page arrives. An empty first page hides tvNews, so this tap cannot happen then.
                newsCycleview.setAdapter(adapter);
                one.setVisibility(View.GONE);
                tvNews.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * The request runs on the io scheduler and results arrive on the main thread, so callbacks may
     * touch views. Errors and unsuccessful results are passed to the callback's onError.
     */
    private void fetchPlans(int startIndex, int pageSize, final EMValueCallBack<List<TravelDetails>> callback) {
        YouYibilingFactory.getYYBLSingeleton().getMorePlan(userId, startIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TravelPlanResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(TravelPlanResult travelPlanResult) {
                        // A false success flag is reported as an error and returns, so the
                        // empty-rows check below runs only after a successful result.
                        if (travelPlanResult.getSuccess()) {
                            callback.onSuccess(travelPlanResult.getRows());
                        } else {
                            callback.onError(-1, "getMorePlan failed");
                            return;
                        }
                        // This check applies to every page, not only the first, so an empty
                        // load-more page also hides tvNews.
                        if (travelPlanResult.getRows().size() == 0) {
                            tvNews.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private void loadInitialPlans(final EMValueCallBack callBack) {

        // Always requests index 0 and leaves pageIndex unchanged.
        fetchPlans(0, 20, new EMValueCallBack<List<TravelDetails>>() {
            @Override
            public void onSuccess(List<TravelDetails> value) {


                if (value.size() == 0) {

                                    tvNews.setVisibility(View.GONE);
                } else {
                    // adapter is non-null only if an earlier first page already arrived, in which
                    // case its rows are replaced instead of building a new adapter.
                    if (adapter == null) {
                        adapter = new TravelPlanAdapter2(value, TravelPlanActivity.this);
                        adapter.enableItemAnimation();
                        adapter.setOnLoadMoreListener(TravelPlanActivity.this);
                        adapter.setLoadMoreConfig(pageSize, true);
                        // If the user tapped tvNews before this page arrived, the panel is already
                        // gone and the tap had no adapter to attach, so it is attached here;
                        // otherwise the later tap attaches it.
                        if (one.getVisibility() == View.GONE) {
                            newsCycleview.setAdapter(adapter);
                        }

                    } else {
                        adapter.setData(value);
                    }
                }
                // Reached for both empty and non-empty pages; a failed request never calls
                // callBack.
                callBack.onSuccess(true);
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }


}
