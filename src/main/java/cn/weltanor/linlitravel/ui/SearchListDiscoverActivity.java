/*
 * Searches travel listings by an address keyword and pages through the results in a RecyclerView.
 * Pressing send or Enter in the search box resets paging and runs searchTravels, which loads page
 * 0 and creates or refills the adapter. The adapter's load-more callback then requests the
 * following pages through the same loadTravelList. page, searchKeyword and firstLoad are shared
 * between these paths, and onCreate also checks the home position, closing the screen if that
 * check fails.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import cn.weltanor.linlitravel.model.RequiredFlag;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.CheckAddressResult;
import com.easemob.easeui.bean.dto.onroad.TravelListResult;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchListDiscoverActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_news)
    TextView tv_news;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;
    private TravelDiscoverAdapter adapter;
    private String searchKeyword;
    /**
     * Index of the last requested page; reset to 0 on each new search and advanced by onLoadMore.
     */
    private int page=0;
    private int pageSize=10;
    /**
     * Stays true until the first request after a search, so the progress bar appears only for that
     * request and not for load-more pages.
     */
    boolean firstLoad=true;
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_discover_list);
        ButterKnife.bind(this);
        // Runs asynchronously; the screen closes only from its error callback.
        checkLocation();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar.setVisibility(View.GONE);
        // The keyboard shows a send action, which the listener below matches together with a
        // hardware Enter key.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event can be null for keyboard actions, so the Enter key code is checked only
                // when an event exists.
                if(actionId == EditorInfo.IME_ACTION_SEND|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
                    searchKeyword=v.getText().toString();
                    page=0;
                    firstLoad=true;
                    searchTravels(searchKeyword, new EMValueCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            // Attaches the adapter after every search, even when searchTravels
                            // only refilled an existing one.
                            mRecyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    // Returns true to mark the action as handled.
                    return true;
                }
                return false;
            }
        });
    }
    private void checkLocation(){
        YouYibilingHelper.getInstance().checkHomePosition(this, new EMValueCallBack<CheckAddressResult>() {
            @Override
            public void onSuccess(CheckAddressResult result) {

            }

            @Override
            public void onError(int i, String s) {
                // Any failure of the home-position check closes the screen.
                SearchListDiscoverActivity.this.finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Posted to the RecyclerView's queue, so the page change and the request run after the
        // adapter's load-more callback has returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request. Example: after a search page is 0, so
                // the first load-more asks for page 1.
                page+=1;
                loadTravelList(searchKeyword, page, pageSize, new EMValueCallBack<List<TravelDetails>>() {
                    @Override
                    public void onSuccess(List<TravelDetails> list) {
                        int datasNum = list.size();
                        // An empty page counts as the end: load-more is switched off and the
                        // not_loading footer is shown.
                        if (datasNum != 0){
                            adapter.addData(list, true);
                        }else {
                            adapter.setLoadMoreEnabled(false);
                            View footerView = getLayoutInflater().inflate(R.layout.not_loading,(ViewGroup)mRecyclerView.getParent(),false);
                            adapter.setFooterView(footerView);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Undoes the increment so the next load-more asks for the same page again;
                        // for example, a failed page 2 leaves page at 1.
                        page-=1;
                    }
                });
            }
        });
    }

    /**
     * address is the search keyword; the page parameter shadows the field, so the caller decides
     * which page is sent.
     */
    private void loadTravelList(String address,int page,int pageSize,final EMValueCallBack<List<TravelDetails>> callback){
        // The coordinates are read from LocationService's static fields at the time of each
        // request.
        double lat=LocationService.latitude;
        double lon=LocationService.longitude;
        // Shown once per search; both response callbacks hide it again.
        if(firstLoad){
            progressBar.setVisibility(View.VISIBLE);
            firstLoad=false;
        }
        String uid= PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton()
                .getTravelListByAddr(page,pageSize,uid, address, lat,lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TravelListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Callers receive code 0 with the exception's message.
                        callback.onError(0,e.getMessage());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(SearchListDiscoverActivity.this,"\u8bbf\u95ee\u51fa\u9519",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(TravelListResult response) {
                        progressBar.setVisibility(View.GONE);
                        // There are three outcomes. Success passes the rows on. Error code 500
                        // shows the complete-address dialog and never calls callback. Any other
                        // failure still passes getRows() to callback.
                        if(response.getSuccess()){
                            callback.onSuccess(response.getRows());
                        }
                        else if(response.getErrorCode()!=null&&response.getErrorCode()==500){
                            YouYibilingHelper.getInstance().showCompleteAddressDialog(SearchListDiscoverActivity.this, new EMValueCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Confirming the dialog opens GetAddressActivity.
                                    Intent intent=new Intent(SearchListDiscoverActivity.this,GetAddressActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });
                        }
                        else{
                            callback.onSuccess(response.getRows());
                        }

                    }
                });
    }

    private void searchTravels(final String search,final EMValueCallBack callback){
        // A search always requests page 0, whatever the page field holds.
        loadTravelList(search, 0, pageSize, new EMValueCallBack<List<TravelDetails>>() {
            @Override
            public void onSuccess(List<TravelDetails> list) {
                // The empty-results text is hidden first and shown again only when the list is
                // empty.
                tv_news.setVisibility(View.GONE);
                if(list.size()==0){
                    tv_news.setVisibility(View.VISIBLE);
                    // With no adapter yet, an empty first search leaves adapter null, so the later
                    // setAdapter call attaches nothing.
                    if(adapter!=null){
                        adapter.setData(list);
                    }
                    showNoPublisherDialog();
                }
                else if(adapter==null){
                    // The adapter is created only on the first non-empty result. It gets this
                    // activity as its load-more listener, together with pageSize.
                    adapter=new TravelDiscoverAdapter(list,SearchListDiscoverActivity.this);
                    adapter.enableItemAnimation();
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(SearchListDiscoverActivity.this);
                    adapter.setLoadMoreConfig(pageSize, true);
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    });
                }

                else{
                    // Later searches replace the adapter's data instead of building a new adapter.
                    adapter.setData(list);
                }
                // Called for both empty and non-empty results; the onError below is empty, so a
                // failed search never reaches callback.
                callback.onSuccess(true);
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }
    /**
     * Shown when a search returns no results.
     */
    private void showNoPublisherDialog(){
        androidx.appcompat.app.AlertDialog.Builder dialog=new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle("\u63d0\u793a");
        dialog.setMessage("\u7980\u7687\u4e0a\uff0c\u8fd9\u6761\u7ebf\u8def\u6682\u65e0\u53d1\u5e03\u8005\u3002\u81e3\u59be\u5efa\u8bae\u60a8\u53ef\u4ee5\u53bb\u201c\u6447\u4e00\u6447\u201d\u770b\u770b\u9644\u8fd1\u6e38\u4f34\u90fd\u6709\u54ea\u4e9b\u51fa\u6e38\u8ba1\u5212\u5462\uff5e");
        dialog.setPositiveButton("\u6715\u53bb\u770b\u770b", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Posts RequiredFlag(true) on the default EventBus and then closes the screen.
                RequiredFlag flag=new RequiredFlag(true);
                EventBus.getDefault().post(flag);
                SearchListDiscoverActivity.this.finish();
            }
        });
        dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
