/*
 * Shows the backup upload tasks stored in the database and lets the user pause, resume, cancel or
 * clear them. onCreate reads the task list and gives it to loadBackupList, which builds a
 * MediaUploadAdapter, and to UploadTaskManager, then starts UploadTaskListService. The adapter's
 * list is the shared state. Click handlers, the long-press menu and the EventBus handlers all read
 * and change it. In it, each Photo's rotation value holds its upload status code, and its dateText
 * acts as the task's local id. After a pause or resume, restartUploadService syncs the manager
 * with the adapter list and starts the service again.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import cn.weltanor.linlitravel.adapter.MediaUploadAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.base.RequestRegistry;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.BackupStatusEvent;
import cn.weltanor.linlitravel.model.DirtyFlag;
import cn.weltanor.linlitravel.model.EditableFlag;
import cn.weltanor.linlitravel.service.UploadTaskListService;
import cn.weltanor.linlitravel.utils.UploadTaskManager;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.hai.mediapicker.model.Photo;

import java.util.List;

public class BackupUploadListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    /**
     * 空数据时的提示
     */
    @BindView(R.id.tv_news)
    TextView tv_news;

    /**
     * Created only on the first non-empty load, so it stays null when the database held no tasks.
     * The clear dialog and the EditableFlag handler check for that.
     */
    private MediaUploadAdapter mAdapter;

    /**
     * Scans the adapter list and returns true at the first task whose status code is pause. It
     * returns false when no task is paused or the list is empty. The menu uses it both for the
     * label and for the action of the all button.
     */
    private boolean hasPausedTask() {
        List<Photo> taskList = mAdapter.getData();
        for (int i = 0; i < taskList.size(); i++) {
            Photo photo = taskList.get(i);
            if (photo.getRotation() == Photo.UploadStatus.STATUS_PAUSE.getCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The manager is synced with the adapter list first, so the statuses just changed by the click
     * or menu are in place when the service is started.
     */
    private void restartUploadService() {
        UploadTaskManager.getInstance().syncTasks(mAdapter.getData());
        startService(new Intent(this, UploadTaskListService.class));
    }

    /**
     * Cancel only dismisses. Confirm empties the adapter, cancels every registered request and
     * deletes all backup rows stored for the current user id.
     */
    private void showClearAllDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否清空任务")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mAdapter == null) {
                    return;
                }
                mAdapter.clearAll();
                RequestRegistry.getInstance().cancelAll();
                YouYibilingDBManager.getInstance().removeAllBackupFile(PreferenceManager.getInstance().getCurrentuserUsrid());
            }
        }).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_upload_list);
        // Guarded because EventBus rejects registering the same subscriber twice. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before any view is used, because it fills titleBar, mRecyclerView and tv_news
        // through the generated binding.
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //从数据库中读取备份任务列表
        List<Photo> backupMediaFileList = YouYibilingDBManager.getInstance().getBackupFileList();
        // The callback does nothing, and loadBackupList calls onSuccess synchronously in every
        // case.
        loadBackupList(backupMediaFileList, new EMValueCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });

        UploadTaskManager.getInstance().syncTasks(backupMediaFileList);
        startService(new Intent(this, UploadTaskListService.class));

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Posted after finish so subscribers elsewhere learn the backup list may have
                // changed. onKeyDown posts the same flag.
                EventBus.getDefault().post(new DirtyFlag(true));
            }
        });

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearAllDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //  上传状态变化时更新
    public void onEventMainThread(BackupStatusEvent event) {
        // Events whose changed flag is false are ignored. Every row whose dateText equals the
        // event's local id gets the new status and is redrawn, and the uploading and not-uploaded
        // statuses also make it checkable. Example: an event (true, "a1", uploading code) sets
        // that row's rotation to the uploading code, sets checkable to true and calls
        // notifyItemChanged at its position.
        if (event.isChanged()) {
            List<Photo> taskList = mAdapter.getData();
            for (int i = 0; i < taskList.size(); i++) {
                Photo photo = taskList.get(i);
                if (photo.getDateText().equals(event.getLocalId())) {
                    photo.setRotation(event.getStatus());
                    if (event.getStatus() == Photo.UploadStatus.STATUS_UPLOADING.getCode()
                            || event.getStatus() == Photo.UploadStatus.STATUS_NO_UPLOAD.getCode()) {
                        photo.setCheckable(true);
                    }
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key press, not only back, and then passes the key on to the default
        // handling.
        EventBus.getDefault().post(new DirtyFlag(true));
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载备份列表
     */
    private void loadBackupList(final List<Photo> uploadList, EMValueCallBack callBack) {
        // An empty list only shows the empty hint and leaves the adapter as it is. The first
        // non-empty list creates the adapter and attaches the click and long-click listeners, and
        // later lists replace its data. onSuccess(true) is called in all cases.
        if (uploadList.size() == 0) {
            tv_news.setVisibility(View.VISIBLE);
        } else {
            if (mAdapter == null) {
                mAdapter = new MediaUploadAdapter(uploadList, this);
                mAdapter.enableItemAnimation();
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Photo photo = mAdapter.getItem(position);
                        if (photo.getRotation() == Photo.UploadStatus.STATUS_PAUSE.getCode()) {
                            // Resuming goes through a posted BackupStatusEvent, so
                            // onEventMainThread updates the row. Pausing cancels the request
                            // registered under the local id and marks the row paused directly.
                            // Other statuses change nothing, yet the service is still restarted.
                            EventBus.getDefault().post(new BackupStatusEvent(true, photo.getDateText(), Photo.UploadStatus.STATUS_UPLOADING.getCode()));
                        } else if (photo.getRotation() == Photo.UploadStatus.STATUS_UPLOADING.getCode()) {
                            //设置状态
                            RequestRegistry.getInstance().cancel(photo.getDateText());
                            mAdapter.pauseByLocalId(photo.getDateText());
                        }
                        restartUploadService();
                    }
                });

                mAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        Photo photo = mAdapter.getItem(position);
                        showTaskMenu(BackupUploadListActivity.this, photo);
                        return false;
                    }
                });
            } else {
                mAdapter.setData(uploadList);
            }
        }
        callBack.onSuccess(true);
    }

    /**
     * Editable resumes paused tasks. Otherwise every request is cancelled and canLoadMore is
     * called. These are the same two branches as the menu's all button, but this path does not
     * restart the service.
     */
    public void onEventMainThread(EditableFlag event) {
        if (mAdapter == null) {
            return;
        }
        if (event.isEditable()) {

            mAdapter.resumePaused();
        } else {
            RequestRegistry.getInstance().cancelAll();
            mAdapter.canLoadMore();
        }
    }

    /**
     * Builds an empty dialog, shows it, then sets the inflated menu as its window content. Setting
     * the content after show keeps the dialog's own layout from replacing the menu.
     */
    public void showTaskMenu(Context context, final Photo photo) {

        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.mission_dialog, null);

        RelativeLayout pauseLayout = root.findViewById(R.id.rl_pause);
        RelativeLayout pauseAllLayout = root.findViewById(R.id.rl_all_pause);
        RelativeLayout cancelLayout = root.findViewById(R.id.rl_cancel);

        TextView tv_pause = root.findViewById(R.id.tv_pause);
        TextView tv_all_pause = root.findViewById(R.id.tv_all_pause);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context)

                .create();
        dialog.show();

        // Uploading shows the pause label, and any other status shows start.
        if (photo.getRotation() == Photo.UploadStatus.STATUS_UPLOADING.getCode()) {
            tv_pause.setText("暂停");
        } else {
            tv_pause.setText("开始");
        }


        // Any paused task switches the all button to start-all, otherwise it reads pause-all.
        if (!hasPausedTask()) {
            tv_all_pause.setText("全部暂停");
        } else {
            tv_all_pause.setText("全部开始");
        }

        Window window = dialog.getWindow();

        window.setContentView(root);

        pauseLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog.dismiss();
                // Same steps as a tap on the row.
                if (photo.getRotation() == Photo.UploadStatus.STATUS_PAUSE.getCode()) {
                    EventBus.getDefault().post(new BackupStatusEvent(true, photo.getDateText(), Photo.UploadStatus.STATUS_UPLOADING.getCode()));
                } else if (photo.getRotation() == Photo.UploadStatus.STATUS_UPLOADING.getCode()) {
                    //设置状态
                    RequestRegistry.getInstance().cancel(photo.getDateText());
                    mAdapter.pauseByLocalId(photo.getDateText());
                }
                restartUploadService();
            }

        });

        pauseAllLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog.dismiss();
                // Checked again at click time rather than reusing the label decision made when the
                // menu opened.
                if (hasPausedTask()) {
                    mAdapter.resumePaused();
                } else {
                    RequestRegistry.getInstance().cancelAll();
                    mAdapter.canLoadMore();
                }

                restartUploadService();
            }

        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog.dismiss();
                // Removes the task by local id from the adapter, then the database, then the
                // manager.
                mAdapter.removeByLocalId(photo.getDateText());
                YouYibilingDBManager.getInstance().removeBackupFile(photo.getDateText());
                UploadTaskManager.getInstance().removeTask(photo.getDateText());
            }

        });

    }
}
