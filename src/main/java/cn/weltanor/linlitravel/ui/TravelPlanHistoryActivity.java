/*
 * Lists past travel plans page by page for the user whose id the intent carries, and lets each one
 * be edited or deleted. initView stores userId and asks loadInitialPlans for page 0. fetchPlans
 * performs each getMorePlan request, and the first non-empty page builds and attaches the adapter
 * with its load-more, item-click and delete listeners, after which onLoadMore appends later pages.
 * Tapping a plan whose route lines are all complete asks for confirmation, turns the lines into
 * LocationItems, posts them with the plan in a TravelListEvent and closes the screen. deletePlan
 * confirms, calls deleteTravelDetail and removes the row on success.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.TravelPlanAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.DeleteTravelResult;
import com.easemob.easeui.bean.dto.onroad.TravelPlanResult;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.bean.entity.TravelLine;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.event.TravelListEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_travel_plan_history)
public class TravelPlanHistoryActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
@BindView(R.id.news_cycleview)
    RecyclerView newsCycleview;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;


    /**
     * Built by the first non-empty page; listeners and load-more are wired only then, so while it
     * is null nothing can be clicked, deleted or paged.
     */
    private TravelPlanAdapter adapter;
    /**
     * Raised before each load-more request and lowered again when that request fails.
     */
    private int pageIndex = 0;
    /**
     * The first load uses index 0, and each onLoadMore asks for the next index with 20 rows.
     */
    private int pageSize = 20;

    /**
     * Read from the intent in initView and sent with every page request.
     */
    private String userId;


    @Override
    public void onLoadMore() {
        // Posting defers the page request to a later pass of the main thread's queue rather than
        // running it inside the adapter's callback.
        newsCycleview.post(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                fetchPlans(pageIndex, pageSize, new EMValueCallBack<List<TravelDetails>>() {
                    @Override
                    public void onSuccess(List<TravelDetails> value) {

                        if (value.size() != 0) {
                            adapter.addData(value, true);
                        } else {
                            // An empty page ends paging: load-more is turned off and the
                            // not_loading footer marks the end of the list.
                            adapter.setLoadMoreEnabled(false);
                            // attachToRoot is false; the parent only supplies layout parameters
                            // and the adapter adds the footer itself.
                            View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup)newsCycleview.getParent(),false);

                            adapter.setFooterView(view);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // For example, if page 3 fails, pageIndex returns to 2 and the next
                        // onLoadMore retries page 3.
                        pageIndex--;
                    }
                });
            }
        });
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);

        userId = getIntent().getStringExtra("userId");
        newsCycleview.setLayoutManager(new LinearLayoutManager(this));



        // The outcome is not used here; the progress bar and list are updated inside
        // loadInitialPlans.
        loadInitialPlans(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {

            }

            @Override
            public void onError(int code, String error) {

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
     * The request runs on the io scheduler and results arrive on the main thread. Errors and
     * unsuccessful results are passed to the callback's onError.
     */
    private void fetchPlans(int startIndex, int pageSize, final EMValueCallBack<List<TravelDetails>> callback) {
        YouYibilingFactory.getYYBLSingeleton().getMorePlan(userId, startIndex,pageSize)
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
                        // A false success flag goes to onError and returns before the rows are
                        // looked at.
                        if (travelPlanResult.getSuccess()) {
                            callback.onSuccess(travelPlanResult.getRows());
                        }else{
                            callback.onError(-1, "getMorePlan failed");
                            return;
                        }
                        if(travelPlanResult.getRows().size() == 0){
                            callback.onSuccess(travelPlanResult.getRows());
                        }
                    }
                });
    }

    private void loadInitialPlans(final EMValueCallBack callBack) {

        // Always page 0 and independent of pageIndex; if the adapter already exists, its rows are
        // replaced through setData.
        fetchPlans(0, 20, new EMValueCallBack<List<TravelDetails>>() {
            @Override
            public void onSuccess(List<TravelDetails> value) {

                // Hidden before anything else so it disappears whether or not rows came back;
                // onError below hides it too.
                progressBar.setVisibility(View.GONE);
                // With no history, only a toast is shown. No adapter is attached, so onLoadMore
                // never fires.
                if (value.size() == 0) {

                    Toast.makeText(TravelPlanHistoryActivity.this,"没有历史记录",Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter == null) {
                        adapter = new TravelPlanAdapter(value, TravelPlanHistoryActivity.this);
                        adapter.enableItemAnimation();
                        newsCycleview.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TravelPlanHistoryActivity.this);
                        adapter.setLoadMoreConfig(pageSize,true);
                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                final TravelDetails item = adapter.getItem(position);
                                final List<TravelLine> originLineList = item.getTravelLineRows();
                                // 路段不足两段或有不完整的路段时不能编辑
                                if (originLineList == null || originLineList.size() < 2 || !isLineListComplete(originLineList)){
                                        Toast.makeText(TravelPlanHistoryActivity.this, "旧数据不能编辑", Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                // Only plans that passed the check above reach this confirmation;
                                // cancelling just closes the dialog and changes nothing.
                                new AlertDialog.Builder(TravelPlanHistoryActivity.this)
                                        .setTitle("提示")
                                        .setMessage("编辑后将重新发布这项旅行计划")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //编辑旅程
                                                dialog.dismiss();
                                                // One LocationItem per line, in order; the first
                                                // keeps only the part of its address before the
                                                // route separator, and later ones keep their full
                                                // address, so three lines give three items with only
                                                // the first shortened.
                                                List<LocationItem> locs = new ArrayList<>();
                                                {
                                                    int i = 0;
                                                    for (TravelLine l : originLineList) {
                                                        if (i == 0) {
                                                            locs.add(new LocationItem(getAddrPrefix(l), l.getAddrXpos(), l.getAddrYpos()));
                                                        } else {
                                                            locs.add(new LocationItem(l.getAddr(), l.getAddrXpos(), l.getAddrYpos()));
                                                        }
                                                        ++i;
                                                    }
                                                }

                                                // Posted on the default bus before finish(), so
                                                // subscribers receive the locations and the original
                                                // plan as the screen closes.
                                                EventBus.getDefault().post(new TravelListEvent(true, locs, item));
                                                TravelPlanHistoryActivity.this.finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        });
                        // Delete taps go through deletePlan, which asks for confirmation before
                        // contacting the server.
                        adapter.setOnDeleteListener(new TravelPlanAdapter.OnDeleteListener() {
                            @Override
                            public void onDelete(TravelDetails item, int position) {
                                deletePlan(item, position);
                            }
                        });
                    } else {
                        adapter.setData(value);
                    }
                }
                // Called for empty and non-empty pages alike; onError below does not call
                // callBack.
                callBack.onSuccess(true);
            }

            @Override
            public void onError(int code, String error) {
                // Without this the spinner would keep turning after a failed first load.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void deletePlan(final TravelDetails item, final int position) {
        // Built up front but shown only after the user confirms, and kept on screen while the
        // request runs; touches outside it do not close it.
        final ProgressDialog dialog = new ProgressDialog(TravelPlanHistoryActivity.this);
        dialog.setMessage("正在删除...");
        dialog.setCanceledOnTouchOutside(false);
        new AlertDialog.Builder(TravelPlanHistoryActivity.this)
                .setTitle("提示")
                .setMessage("是否确认删除这条旅行计划")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here dialog is the listener parameter, which shadows the ProgressDialog,
                        // so only the confirmation dialog is closed.
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface idialog, int which) {
                        idialog.dismiss();
                        dialog.show();
                        YouYibilingFactory.getYYBLSingeleton()
                                .deleteTravelDetail(item.getId(), 99)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<DeleteTravelResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed request closes the progress dialog and shows a
                                        // toast, and the list stays unchanged.
                                        dialog.dismiss();
                                        Toast.makeText(TravelPlanHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(DeleteTravelResult deleteTravelResult) {
                                        // Any response closes the progress indicators; an
                                        // unsuccessful result closes them without a toast or any
                                        // list change.
                                        progressBar.setVisibility(View.GONE);
                                        dialog.dismiss();
                                        if (deleteTravelResult.isSuccess()) {
                                            Toast.makeText(TravelPlanHistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                            // position was captured when the delete control was
                                            // pressed, and notifyDataSetChanged then redraws the
                                            // whole list.
                                            adapter.removeItem(position);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                    }
                })
                .create()
                .show();

    }


    /**
     * 判断每个路段的地址和经纬度是否完整。
     * list为null或为空，或有路段地址为空、经纬度为null或为0时返回false，
     * 否则返回true
     * @param list 行程的路段列表
     */
    private boolean isLineListComplete(List<TravelLine> list) {
        // Starts true and turns false on the first incomplete line, or when the list is null or
        // empty.
        boolean isLineListComplete= true;
        if (list != null && list.size() > 0){
            for (TravelLine l : list){//遍历路段实体的地址和经纬度字段有没有为空或为0的
                // Because && binds tighter than ||, a null coordinate makes the middle term true
                // and stops evaluation before doubleValue() is reached; a coordinate of exactly 0
                // also counts as incomplete, so a line with Xpos 0.0 and Ypos 31.2 fails.
                if (TextUtils.isEmpty(l.getAddr()) || l != null && (l.getAddrXpos() == null || l.getAddrYpos() == null ) || l.getAddrXpos().doubleValue() == 0 || l.getAddrYpos().doubleValue() == 0){
                    isLineListComplete = false;
                    break;
                }
            }
        }else{
            isLineListComplete = false;
        }
        return isLineListComplete;
    }

    /**
     * Returns the part of the address before the first ROUTE_SEPARATOR, or the whole address when
     * the separator is absent or sits at index 0; a null or empty address gives an empty string.
     * If the separator starts at index 4, the first four characters come back.
     */
    private String getAddrPrefix(TravelLine l){
        if (TextUtils.isEmpty(l.getAddr())){//当传进来的地址为空的时候，返回空
            return "";
        }else{
            // indexOf gives -1 when the separator is absent, so only a separator found after
            // position 0 causes the cut.
            if (l.getAddr().indexOf(TravelApiUploader.ROUTE_SEPARATOR, 0) > 0) {//取分隔符之前的部分
                return l.getAddr().subSequence(0, l.getAddr().indexOf(TravelApiUploader.ROUTE_SEPARATOR, 0)).toString();
            } else {
                return l.getAddr();
            }
        }


    }


}
