/*
 * Lists travel plans that match the route in the launching Intent's TravelDetails. The list can be
 * narrowed by optional car brand, car type, age band and sex filters. onCreate reads those extras,
 * then loadFirstPage asks loadTravelList for page 0. A non-empty page builds a
 * TravelDiscoverAdapter and registers this activity as its load-more listener, while an empty page
 * shows tv_news and a dialog. Each later onLoadMore raises pageNumber and appends rows until an
 * empty page swaps in a footer. A server error code of 500 instead offers a dialog that opens
 * GetAddressActivity with request code 2, and an OK result for that code reloads the first page.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.TravelDiscoverAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.RetryCount;
import cn.weltanor.linlitravel.model.RequiredFlag;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.TravelListResult;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnLoadMoreListener so the adapter built in loadFirstPage can call back onLoadMore for
 * later pages.
 */
public class ListDiscoverActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_news)
    TextView tv_news;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;
    /**
     * Index of the last page requested. loadFirstPage always asks for 0, and onLoadMore
     * increments before asking.
     */
    private int pageNumber = 0;
    /**
     * Rows asked for per request; loadFirstPage also hands this value to
     * adapter.setLoadMoreConfig.
     */
    private int pageSize = 10;

    /**
     * Stays null while the first page is empty, and the load callbacks then pass that null to
     * setAdapter.
     */
    private TravelDiscoverAdapter adapter;
    /**
     * Route and party details from the Intent's travelDetail extra; loadTravelList reads its
     * fields on every request, so the extra must be present.
     */
    private TravelDetails travelDetail;
    /**
     * Age bounds taken from the age extra in onCreate; a non-empty age that matches none of the
     * four bands leaves both at 0, and those zeros are still sent as ageMin and ageMax.
     */
    int minAge;
    int maxAge;
    /**
     * 0 for 男 and 1 for 女; stays 0 otherwise, but usrSex is sent only when the sex extra is
     * non-empty.
     */
    int sex;
    String carBrand=null;
    String carType=null;
    String age=null;
    /**
     * Shown when the first page comes back empty. The first button passes RequiredFlag(true) to
     * EventBus and closes the screen. The second button only dismisses the dialog, leaving tv_news
     * visible.
     */
    private void showFirstPublisherDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("禀皇上，这条线路您还是第一位发布者。臣妾建议您可以去“摇一摇”看看附近游伴都有哪些出游计划呢～");
        builder.setPositiveButton("朕去看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                de.greenrobot.event.EventBus.getDefault().post(new RequiredFlag(true));
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
}
    @Override
    public void onLoadMore() {
        // Posted to the RecyclerView so the request starts on a later main-thread pass rather than
        // inside the adapter's callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request, so after page 0 the calls ask for 1, then 2, and
                // so on.
                ++pageNumber;
                loadTravelList(pageNumber, pageSize, new EMValueCallBack<List<TravelDetails>>() {
                    @Override
                    public void onSuccess(List<TravelDetails> value) {
                        // A non-empty page is appended; an empty page means no more rows, so
                        // load-more is switched off and the not_loading layout becomes the footer.
                        if (value.size() != 0) {
                            adapter.addData(value, true);
                        } else {
                            adapter.setLoadMoreEnabled(false);
                            // Inflated against the RecyclerView's parent for layout params but not
                            // attached, since setFooterView places it.
                            View emptyView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                            adapter.setFooterView(emptyView);
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }

                });
            }
        });
    }

    //location result callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

        } else {
            // Only an OK result with request code 2, which the error-500 dialog in loadTravelList
            // starts, leads to a reload of page 0.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 2:
                        // Reloads from page 0 after the address is completed; loadFirstPage builds
                        // a new adapter if rows come back.
                        loadFirstPage(new EMValueCallBack() {
                            @Override
                            public void onSuccess(Object value) {
                                mRecyclerView.setAdapter(adapter);
                            }

                            @Override
                            public void onError(int error, String errorMsg) {
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_list);
        ButterKnife.bind(this);
        // loadTravelList dereferences this object for ids and coordinates.
        travelDetail = (TravelDetails) getIntent().getSerializableExtra("travelDetail");
        carBrand=getIntent().getStringExtra("carBrand");
        carType=getIntent().getStringExtra("carType");
        age=getIntent().getStringExtra("age");
        // Maps the band label to bounds, e.g. 28-48 gives minAge 28 and maxAge 48; the open-ended
        // 58以上 band uses 100 as its maximum.
        if("18-38".equals(age)){
         minAge=18;
         maxAge=38;
        }
        if("28-48".equals(age)){
            minAge=28;
            maxAge=48;
        }
        if("38-58".equals(age)){
            minAge=38;
            maxAge=58;
        }
        if("58以上".equals(age)){
            minAge=58;
            maxAge=100;
        }
        // Turns the sex label into the numeric code sent as usrSex.
        if("男".equals(getIntent().getStringExtra("sex"))){
            sex=0;
        }
        if("女".equals(getIntent().getStringExtra("sex"))){
            sex=1;
        }
        // The adapter is attached only once the first page returns, inside loadFirstPage.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The callback sets the adapter again; for a non-empty page, loadFirstPage has already set
        // it.
        loadFirstPage(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(int error, String errorMsg) { }
        });

        // Counts how many times the title bar's back action has been used. RetryCount(1) goes to
        // EventBus only while the stored count is below 2. E.g. a stored 1 sends it and saves 2, while
        // a stored 2 just saves 3.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num=PreferenceManager.getInstance().getOpenNum();
                if(num<2) {
                    de.greenrobot.event.EventBus.getDefault().post(new RetryCount(1));
                }
                PreferenceManager.getInstance().setOpenNum(++num);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * load data from server
     * @param pageNumber
     * @param pageSize
     */
    private void loadTravelList(int pageNumber, int pageSize, final EMValueCallBack<List<TravelDetails>> callback) {
        // Shown on every request and hidden again in both onNext and onError.
        progressBar.setVisibility(View.VISIBLE);
        // Each value is wrapped as a RequestBody with no media type; numbers become strings by
        // concatenation, so a coordinate of 30.5 is sent as 30.5.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("usrId",RequestBody.create(null,travelDetail.getUsrId()));
        // The coordinate getters must return non-null values, because doubleValue is called on
        // each.
        map.put("beginXpos",RequestBody.create(null,travelDetail.getBeginXpos().doubleValue()+""));
        map.put("beginYpos",RequestBody.create(null,travelDetail.getBeginYpos().doubleValue()+""));
        map.put("endXpos",RequestBody.create(null,travelDetail.getEndXpos().doubleValue()+""));
        map.put("endYpos",RequestBody.create(null,travelDetail.getEndYpos().doubleValue()+""));
        map.put("travelPeople",RequestBody.create(null,travelDetail.getTravelPeople()+""));
        map.put("travelCar",RequestBody.create(null,travelDetail.getTravelCar()+""));
        // Optional filters go in only when set: carSys and carType for non-empty extras, usrSex
        // when the sex extra is non-empty, and ageMin and ageMax when age is non-empty.
        if(!TextUtils.isEmpty(carBrand)) {
            map.put("carSys",RequestBody.create(null,carBrand));
        }
        if(!TextUtils.isEmpty(carType)) {
            map.put("carType",RequestBody.create(null,""+carType));
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("sex"))) {
            map.put("usrSex",RequestBody.create(null,sex+""));
        }
        if(!TextUtils.isEmpty(age)) {
            map.put("ageMin",RequestBody.create(null,minAge+""));
            map.put("ageMax",RequestBody.create(null,maxAge+""));
        }
        // Pages are zero-based: loadFirstPage sends 0 and onLoadMore sends 1 and upward.
        map.put("page", RequestBody.create(null,pageNumber+""));
        map.put("pageSize", RequestBody.create(null,pageSize+""));
        Observable<TravelListResult> resultObservable = YouYibilingFactory.getYYBLSingeleton().getTravelListByObj(map);
        // The request runs on the IO scheduler and results come back on the main thread, so onNext
        // and onError can touch views and the callback directly.
        resultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TravelListResult>(){
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures always report code 0 with the exception's message.
                        callback.onError(0,e.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(TravelListResult result) {
                        progressBar.setVisibility(View.GONE);
                        // A successful result passes its rows to the callback. So does a failed
                        // one whose error code is null or anything but 500. Only code 500 goes to
                        // the complete-address dialog and leaves the callback uncalled.
                        if (result.getSuccess()){
                            callback.onSuccess(result.getRows());
                        }else {
                            if (result.getErrorCode()!=null&&result.getErrorCode()==500) {
                               // Confirming this dialog starts GetAddressActivity with request
                               // code 2, which onActivityResult handles by reloading the first
                               // page.
                               YouYibilingHelper.getInstance().showCompleteAddressDialog(ListDiscoverActivity.this, new EMValueCallBack() {
                                   @Override
                                   public void onSuccess(Object value) {
                                       Intent intent = new Intent(ListDiscoverActivity.this,
                                               GetAddressActivity.class);
                                       startActivityForResult(intent, 2);
                                   }

                                   @Override
                                   public void onError(int error, String errorMsg) {

                                   }
                               });
                            }else {
                                callback.onSuccess(result.getRows());
                            }
                        }
                    }
                });
    }

    /**
     * Requests page 0. A non-empty page gets a fresh adapter with load-more set up, and that
     * adapter is attached. callback.onSuccess(true) runs for both empty and non-empty pages but
     * not on error.
     */
    private void loadFirstPage(final EMValueCallBack callback){
        loadTravelList(0, pageSize, new EMValueCallBack<List<TravelDetails>>() {
            @Override
            public void onSuccess(List<TravelDetails> value) {
                // An empty first page shows tv_news and the first-publisher dialog and leaves
                // adapter as it was.
                if(value.size() == 0){
                    tv_news.setVisibility(View.VISIBLE);
                    showFirstPublisherDialog();
                } else {
                    adapter = new TravelDiscoverAdapter(value, ListDiscoverActivity.this);
                    adapter.enableItemAnimation();
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(ListDiscoverActivity.this);
                    // Uses the same pageSize that is sent to the server with each request.
                    adapter.setLoadMoreConfig(pageSize, true);
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    });
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(int error, String errorMsg) { }

        });
    }
}
