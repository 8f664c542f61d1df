/*
 * Lists the locally stored cloud-photo download tasks and lets the user pause, resume, delete or
 * clear them. onCreate loads the tasks from YouYibilingDBManager, builds the adapter through
 * showDownloadList, gives the same list to UploadTaskManager2 and starts DownloadTaskListService.
 * Status changes come back as DownloadStatusEvent posts on EventBus and are applied to matching
 * rows, while RemovableFlag events resume or pause every task. Per-task actions cancel in
 * DownloadTaskRegistry, update the adapter, then restart the service with the adapter's current
 * data. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.CloudPhotoDownloadAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.base.DownloadTaskRegistry;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.DownloadStatusEvent;
import cn.weltanor.linlitravel.model.RemovableFlag;
import cn.weltanor.linlitravel.service.DownloadTaskListService;
import cn.weltanor.linlitravel.utils.UploadTaskManager2;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

public class BackupDownloadListActivity extends BaseActivity {

    /**
     * Stays null when the stored list is empty, which is why the event handlers and the clear
     * dialog check it first.
     */
    private CloudPhotoDownloadAdapter adapter;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_news)
    TextView tv_news;


    /**
     * Returns true on the first paused row; for example, one paused row among three makes the menu
     * offer "全部开始" instead of "全部暂停".
     */
    private boolean hasPausedTask() {
        List<CloudPhotosMediaInfo> list = adapter.getData();
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus()) {
                return true;
            }
        }
        return  false;
    }

    /**
     * Hands the adapter's whole current list to UploadTaskManager2 again, then calls startService;
     * if the service is already running, Android delivers a new start to it instead of creating a
     * second instance.
     */
    private void restartDownloadService() {
        UploadTaskManager2.getInstance().addTasks(adapter.getData());
        Intent intent = new Intent(BackupDownloadListActivity.this, DownloadTaskListService.class);
        startService(intent);
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否清空任务");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With no adapter there are no listed tasks, so the dialog closes without touching
                // the registry or the database.
                if (adapter == null) {
                    return;
                }
                adapter.clearAll();
                DownloadTaskRegistry.getInstance().cancelAll();
                // Removes only the rows stored for the current user id; the service is not
                // restarted afterwards.
                YouYibilingDBManager.getInstance().removeAllDownloadFile(PreferenceManager.getInstance().getCurrentuserUsrid());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_download_list);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so recreating through this path
        // must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is given both to the adapter, through showDownloadList, and to
        // UploadTaskManager2, so the service and the screen start from the same tasks.
        List<CloudPhotosMediaInfo> downloadList = YouYibilingDBManager.getInstance().getDownloadFileList();
        // The callback is empty; showDownloadList always calls onSuccess, so nothing depends on
        // the result.
        showDownloadList(downloadList, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {

            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
        UploadTaskManager2.getInstance().addTasks(downloadList);
        Intent intent = new Intent(BackupDownloadListActivity.this, DownloadTaskListService.class);
        startService(intent);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the UI thread. Every row whose localId
     * matches gets the new status, with no break after the first match; e.g. an update for "a"
     * with the downloading status sets that row's status, sets its tab to true and redraws only
     * that position.
     */
    public void onEventMainThread(DownloadStatusEvent event) {
        if (adapter == null) {
            return;
        }
        if (event.isStatusUpdate()) {
            List<CloudPhotosMediaInfo> list = adapter.getData();
            for (int i = 0; i < list.size(); i ++) {
                CloudPhotosMediaInfo info = list.get(i);
                if (info.getLocalId().equals(event.getLocalId())) {
                    info.setStatus(event.getStatus());
                    if (event.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()
                            || event.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_NO_DOWNLOAD.getStatus()) {
                        info.setTab(true);
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }



    /**
     * 显示本地下载任务列表
     */
    private void showDownloadList(List<CloudPhotosMediaInfo> downloadList, EMValueCallBack callback) {
        // With no tasks only the empty-state text shows; no adapter is created, yet the callback
        // still reports success.
        if (downloadList.size() == 0) {
            tv_news.setVisibility(View.VISIBLE);
        } else {
            if (adapter == null) {
                adapter = new CloudPhotoDownloadAdapter(downloadList, this);
                adapter.enableItemAnimation();
                mRecyclerView.setAdapter(adapter);
                // The adapter is built once; a later call with a non-empty list only swaps its
                // data, keeping these listeners.
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        CloudPhotosMediaInfo info = adapter.getItem(position);
                        // A paused task is resumed by posting a downloading-status event, which
                        // this activity's own onEventMainThread then applies to the row; a
                        // downloading task is cancelled in the registry and marked paused. Other
                        // statuses fall through to the restart.
                        if (info.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus()) {
                            EventBus.getDefault().post(new DownloadStatusEvent(true, info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()));
                        } else if (info.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()) {
                            DownloadTaskRegistry.getInstance().cancelTask(info.getLocalId());
                            adapter.pauseByLocalId(info.getLocalId());
                        }
                        restartDownloadService();
                    }
                });


                adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        CloudPhotosMediaInfo info = adapter.getItem(position);
                        showTaskMenu(BackupDownloadListActivity.this, info);
                        // Returning false leaves the long press unconsumed after the menu opens.
                        return false;
                    }
                });
            } else {
                adapter.setData(downloadList);
            }
        }
        callback.onSuccess(true);
    }

    /**
     * 全部开始或全部暂停下载任务
     */
    public void onEventMainThread(RemovableFlag event) {
        // Unlike the menu's "all" action, this handler does not restart the download service.
        if (adapter == null) {
            return;
        }
        // A removable flag resumes every paused row; otherwise every running registry task is
        // cancelled and the adapter's canLoadMore is called.
        if (event.isRemovable()) {
            adapter.resumePaused();
        } else {
            DownloadTaskRegistry.getInstance().cancelAll();
            adapter.canLoadMore();
        }
    }

    /**
     * 弹出 下载任务菜单
     * @param context 上下文
     * @param info 下载信息
     */
    public void showTaskMenu(Context context, CloudPhotosMediaInfo info) {
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mission_dialog, null);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // shown, which would replace menuLayout if it were set earlier.
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(menuLayout);
        RelativeLayout pauseLayout = (RelativeLayout)menuLayout.findViewById(R.id.rl_pause);
        RelativeLayout pauseAllLayout = (RelativeLayout)menuLayout.findViewById(R.id.rl_all_pause);
        RelativeLayout cancelLayout = (RelativeLayout)menuLayout.findViewById(R.id.rl_cancel);
        TextView tv_pause = (TextView) menuLayout.findViewById(R.id.tv_pause);
        TextView tv_all_pause = (TextView) menuLayout.findViewById(R.id.tv_all_pause);
        // The single-task label follows the status: downloading shows "暂停", any other status shows
        // "开始".
        if (info.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()) {
            tv_pause.setText("暂停");
        } else {
            tv_pause.setText("开始");
        }
        if (!hasPausedTask()) {
            tv_all_pause.setText("全部暂停");
        } else {
            tv_all_pause.setText("全部开始");
        }
        //暂停或开始当前任务
        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same toggle as a row tap: resume a paused task through the event, or cancel and
                // mark a downloading one as paused.
                if (info.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus()) {
                    EventBus.getDefault().post(new DownloadStatusEvent(true, info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()));
                } else if (info.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()) {
                    DownloadTaskRegistry.getInstance().cancelTask(info.getLocalId());
                    adapter.pauseByLocalId(info.getLocalId());
                }
                restartDownloadService();
            }
        });
        //全部暂停或开始
        pauseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The paused check runs again at click time, so the action matches the current
                // rows even if they changed after the label was set.
                if (hasPausedTask()) {
                    adapter.resumePaused();
                } else {
                    DownloadTaskRegistry.getInstance().cancelAll();
                    adapter.canLoadMore();
                }
                restartDownloadService();
            }
        });

        //删除
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deleting cancels the running task and removes it from the adapter, the database
                // and the task manager.
                // The service is not restarted.
                DownloadTaskRegistry.getInstance().cancelTask(info.getLocalId());
                adapter.removeByLocalId(info.getLocalId());
                YouYibilingDBManager.getInstance().removeDownloadFile(info.getLocalId());
                UploadTaskManager2.getInstance().removeTask(info.getLocalId());
            }
        });
    }
}
