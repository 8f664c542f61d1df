/*
 * Shows the current user's history of road lines in a paged list. On create, the first page (index
 * 0, ten rows) is requested. After that, the adapter calls onLoadMore for later pages, which are
 * appended until an empty page turns load-more off and adds a footer. A tap posts EventBus events
 * for the chosen line and closes the screen. A long tap asks for confirmation, deletes the line on
 * the server, and then removes its row. Requests go through the YouYibilingFactory singleton on an
 * IO thread and report back on the main thread through EMValueCallBack objects.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.ViewTravelLineAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.HighlightFlag;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.utils.DialogUtil2;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.DeleteLineResult;
import com.easemob.easeui.bean.dto.onroad.HistoryRoadsResult;
import com.easemob.easeui.bean.entity.TravelLine;
import com.easemob.easeui.event.RoutePlanLineListEvent;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoadLinesHistoryActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
  /**
   * Index of the last page requested. It starts at 0 because loadFirstPage asks for page 0, so the
   * first load-more asks for page 1.
   */
  private int pageIndex = 0;
  /**
   * Rows per page, used both for the requests and for the adapter's load-more config.
   */
  private int pageSize = 10;
  @BindView(R.id.title_bar)
  EaseTitleBar titleBar;
  @BindView(R.id.news_cycleview)
  RecyclerView mRecyclerView;
  /**
   * Built once, when the first non-empty page arrives; it stays null when the first page is empty.
   */
  private ViewTravelLineAdapter adapter;
  @BindView(R.id.pb_load_local)
  ProgressBar progressBar;
  @BindView(R.id.tv_news)
  TextView tv_news;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 加载下一页历史行程
   */
  @Override
  public void onLoadMore() {
    // Posting to the RecyclerView runs this work later on the main thread, not inside the adapter
    // call that triggered it.
    mRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        // The index is raised before the request and lowered again on error. For example, after a
        // failed page 2, the next load-more asks for page 2 again.
        pageIndex++;
        loadHistory(pageIndex, pageSize, new EMValueCallBack<List<TravelLine>>() {
          @Override
          public void onSuccess(List<TravelLine> value) {
            // Any non-empty page is appended, even one shorter than pageSize; only an empty page
            // ends paging.
            if (value.size()!=0){
              adapter.addData(value, true);
            }else{
              // 没有更多数据时停止加载更多
              adapter.setLoadMoreEnabled(false);
              // 设置没有更多数据时的脚部
              View footer = getLayoutInflater().inflate(R.layout.not_loading,
                      (ViewGroup) mRecyclerView.getParent(), false);
              adapter.setFooterView(footer);
            }
          }

          @Override
          public void onError(int error, String errorMsg) {
            // 请求失败时回退页码，下次加载更多时重新请求该页
            pageIndex--;
          }
        });
      }
    });
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_road_plan_history_list);
    ButterKnife.bind(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The bar stays visible until loadHistory gets a reply or an error.
    progressBar.setVisibility(View.VISIBLE);
    // This callback runs only after the first page loads successfully. When that page was empty,
    // adapter is still null at this point.
    loadFirstPage(new EMValueCallBack() {
      @Override
      public void onSuccess(Object value) {
        mRecyclerView.setAdapter(adapter);
      }

      @Override
      public void onError(int error, String errorMsg) { }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * 加载历史行程
   * @param page
   * @param size
   * @param callBack
   */
  private void loadHistory(int page, int size, EMValueCallBack<List<TravelLine>> callBack) {
    // Every reply or error here hides the progress bar, including replies to load-more requests.
    // The user id comes from PreferenceManager and the fixed "onload" argument is passed through.
    YouYibilingFactory.getYYBLSingeleton().
      getHistoryRoadLines(page, size, "onload", PreferenceManager.getInstance().getCurrentuserUsrid())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<HistoryRoadsResult>() {
          @Override
          public void onCompleted() {
          }
          @Override
          public void onError(Throwable e) {
            // Errors reach the callback as code 0 with the exception message.
            callBack.onError(0, e.getMessage());
            progressBar.setVisibility(View.GONE);
          }
          @Override
          public void onNext(HistoryRoadsResult historyRoadsResult) {
            // Only a successful answer hands the rows to the callback; a failed one is reported as
            // an error.
            progressBar.setVisibility(View.GONE);
            //请求成功
            if (historyRoadsResult.getSuccess()) {
              // The rows go to the callback unchanged; the callers decide between appending and
              // replacing.
              callBack.onSuccess(historyRoadsResult.getRows());
            } else {
              //请求不成功
              callBack.onError(0, null);
            }
          }
        }
      );
  }

  /**
   * 删除历史线路
   */
  private void deleteLine(Long sn, EMValueCallBack<DeleteLineResult> callBack) {
    // A loading dialog is created for each delete and dismissed on either a reply or an error. The
    // reply goes to the callback whatever its success flag, which the caller checks.
    MProgressDialog loadingDialog = DialogUtil2.createDialog(this, null);
    YouYibilingFactory.getYYBLSingeleton()
            .deleteLine(PreferenceManager.getInstance().getCurrentuserUsrid(), sn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<DeleteLineResult>() {
              @Override
              public void onCompleted() {
              }
              @Override
              public void onError(Throwable e) {
                callBack.onError(0, e.getMessage());
                loadingDialog.dismiss();
              }
              @Override
              public void onNext(DeleteLineResult deleteLineResult) {
                loadingDialog.dismiss();
                callBack.onSuccess(deleteLineResult);
              }
            });
  }


  /**
   * Loads page 0 and either shows the empty-state text or fills the list. The adapter and its
   * listeners are set up only on the first non-empty load; later calls just replace its data.
   */
  private void loadFirstPage(EMValueCallBack callBack) {
    loadHistory(0, pageSize, new EMValueCallBack<List<TravelLine>>() {
      @Override
      public void onSuccess(List<TravelLine> lines) {
        // An empty first page shows tv_news and leaves the adapter untouched.
        if (lines.size()==0){
          tv_news.setVisibility(View.VISIBLE);
        }else {
          if (adapter == null) {
            adapter = new ViewTravelLineAdapter(lines, RoadLinesHistoryActivity.this);
            adapter.enableItemAnimation();
            mRecyclerView.setAdapter(adapter);

            adapter.setOnLoadMoreListener(RoadLinesHistoryActivity.this);
            // Load-more uses the same page size as the requests.
            adapter.setLoadMoreConfig(pageSize, true);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                // The row is read from the adapter's current data, so positions include rows from
                // appended pages.
                TravelLine travelLine = (TravelLine) adapter.getData().get(position);
                // Two flag events are posted for every tap. The route event and the stored address
                // are added only when the launching intent carried a non-empty
                // OnRoadFragmentTurnto extra.
                EventBus.getDefault().post(new TimedFlag(true, travelLine.getSn()));
                EventBus.getDefault().post(new HighlightFlag(true));
                if (!TextUtils.isEmpty(getIntent().getStringExtra("OnRoadFragmentTurnto"))) {
                  //主页面展示点击的那个历史行程
                  EventBus.getDefault().post(new RoutePlanLineListEvent(true, travelLine.getAddr()));
                  // The address is stored under a key made of the user id plus "Addr", so each
                  // user has a separate saved line.
                  PreferenceManager.getInstance().setPlan_line(PreferenceManager.getInstance().getCurrentuserUsrid() + "Addr", travelLine.getAddr());
                }
                finish();
              }
            });
            adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
              @Override
              public boolean onItemLongClick(View view, final int position) {
                // The row is captured before the dialog opens, and its position is reused for
                // removal after a successful delete.
                final TravelLine viewTravelLine = (TravelLine) adapter.getData().get(position);
                //删除历史行程
                new AlertDialog.Builder(RoadLinesHistoryActivity.this)
                        .setTitle("提示")
                        .setMessage("是否删除")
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
                            deleteLine(viewTravelLine.getSn(), new EMValueCallBack<DeleteLineResult>() {
                              @Override
                              public void onSuccess(DeleteLineResult deleteLineResult) {
                                // The row is removed only when the server reports success; an
                                // unsuccessful reply or an error leaves the list as it was.
                                if (deleteLineResult.isSuccess()) {
                                  adapter.removeItem(position);
                                  adapter.notifyDataSetChanged();
                                }
                              }

                              @Override
                              public void onError(int error, String errorMsg) {

                              }
                            });
                          }
                        })
                        .create().show();
                return false;
              }
            });
          } else {
            adapter.setData(lines);
          }
        }
        // The outer callback is told of success after either branch, including an empty first
        // page.
        callBack.onSuccess(true);
      }

      @Override
      public void onError(int error, String errorMsg) {

      }
    });
  }


}
