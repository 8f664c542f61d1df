/*
 * Uploads photos and videos from UploadTaskManager's queue to the cloud-photo upload endpoint and
 * shows progress in a status-bar notification. onStartCommand picks eligible queue entries and
 * calls uploadMedia for each. uploadMedia shows the notification, builds a multipart request with
 * the user id, capture time and location, attaches the media file (and a cover image for videos),
 * marks the entry as uploading in the database and on the EventBus, runs the request and registers
 * it in RequestRegistry keyed by the entry's date text. The notification, its manager and its
 * views are static, so updateNotificationProgress and cancelNotification work without an instance
 * but only after initNotification has run.
 */
package cn.weltanor.linlitravel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.ApiRequest;
import cn.weltanor.linlitravel.base.RequestRegistry;
import cn.weltanor.linlitravel.callback.JsonResponseHandler;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.BackupStatusEvent;
import cn.weltanor.linlitravel.modules.smallvideo.camera.VideoCoverHelper;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask;
import cn.weltanor.linlitravel.ui.BackupUploadListActivity;
import cn.weltanor.linlitravel.utils.UploadTaskManager;

import com.easemob.easeui.domain.UploadResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.hai.mediapicker.model.Photo;

import okhttp3.Response;
import okhttp3.Call;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class UploadTaskListService extends Service {
    /**
     * Static notification state shared by initNotification, updateNotificationProgress and
     * cancelNotification. mId is the id used for both notify and cancel; this class never assigns
     * it, so it stays 0 unless other code sets it.
     */
    private  static Notification notification;
    public static NotificationManager mNM;
    public static RemoteViews rview;
    public static int mId;

    /**
     * Application context captured in onCreate and handed to uploadMedia by onStartCommand.
     */
    private Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * mNM is only set by initNotification, so that must have run before this is called.
     */
    public static void cancelNotification(){
        mNM.cancel(mId);
    }
    public void uploadMedia(final Context context,final Photo info) {
        initNotification();
        // The entry's date text is its key throughout: in RequestRegistry, the database,
        // BackupStatusEvent and the manager.
        final String tId = "UploadTaskListService:" + info.hashCode();
        // Clearing the checkable flag stops onStartCommand from starting this entry again, since
        // it only picks checkable entries.
        info.setCheckable(false);
        final String currentUsrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        if(RequestRegistry.getInstance().contains(info.getDateText())){
            return;
        }
        // The capture time is multiplied by 1000 as a long, so a value of 1500000000 is sent as
        // 1500000000000.
        ApiRequest request = (ApiRequest) new ApiRequest("http://www.server.example:8080/api/myCloudPhotos/upload")
                .header("usrId",PreferenceManager.getInstance().getCurrentuserUsrid())
                .tag(this)
                .param("userId",currentUsrId)
                .param("phoDateTime",info.getDateAdded()*1000L)
                .param("longitude",info.getLongitude())
                .param("latitude",info.getLatitude())
                .param("phoAddr","");
        // Videos send the file as mediaUpload and a cover image as photoUpload; other media send
        // the file itself as photoUpload. A missing source or cover file ends the method before
        // the database or EventBus is touched.
        if (info.getType() == Photo.MediaType.TYPE_VIDEO.getCode()) {
                File file = new File(info.getPath());
                if(!file.exists()){
                    return;
                }
                request.param("mediaUpload", file);
                File cover = null;
                // With no bucket name a fresh cover path is created; otherwise the bucket name is
                // the cover path and a cover is extracted only when no file exists there yet.
                if (TextUtils.isEmpty(info.getBucketName())) {
                    int num = 0;
                    // The loop below calls extractCover up to four times, at num 0, 1, 2 and 3,
                    // stopping at the first non-null result, because the call runs before the num
                    // check.
                    String coverName = VideoCoverHelper.createCoverPath();
                    // 封面生成失败时最多重试3次
                    while (VideoCoverHelper.extractCover(info.getPath(), coverName) == null && num < 3) {
                        num++;
                    }

                    // Success is judged by whether the cover file exists, not by extractCover's
                    // return value.
                    cover =  new File(coverName);
                    if (!cover.exists()) {
                        return;
                    }
                } else {
                    cover =  new File(info.getBucketName());
                    if(!cover.exists()){
                        int num = 0;
                        // 封面生成失败时最多重试3次
                        while (VideoCoverHelper.extractCover(info.getPath(), info.getBucketName()) == null && num < 3) {
                            num++;
                        }
                        cover = new File(info.getBucketName());
                        if(!cover.exists()){
                            return;
                        }
                    }
                }
            request.param("photoUpload", cover);
            // mediaLength is sent only for a positive duration; zero or unknown durations are left
            // out.
            if (info.getDurationMs() > 0) {
                request.param("mediaLength", info.getDurationMs());
            }
        } else {
            File file = new File(info.getPath());
            if(!file.exists()){
                return;
            }
            request.param("photoUpload", file);
        }
        // The uploading status is written only once every required file has been attached.
        YouYibilingDBManager.getInstance().updateBackupFileStatus(info.getDateText(),Photo.UploadStatus.STATUS_UPLOADING.getCode());
        EventBus.getDefault().post(new BackupStatusEvent(true,info.getDateText(),Photo.UploadStatus.STATUS_UPLOADING.getCode()));
        final UploadTaskManager manager = UploadTaskManager.getInstance();
        //執行請求
        request.execute(new JsonResponseHandler<UploadResult>() {
            @Override
            public void onPrepare(DownloadTask request) {
                super.onPrepare(request);
            }

            @Override
            public void onSuccess(UploadResult result, Call call, Response response) {
                // On success the EventBus is told first, then the database row is updated and the
                // entry leaves the manager's list.
                EventBus.getDefault().post(new BackupStatusEvent(true,info.getDateText(),Photo.UploadStatus.STATUS_COMPLETE.getCode()));
                YouYibilingDBManager.getInstance().updateBackupFileStatus(info.getDateText(),Photo.UploadStatus.STATUS_COMPLETE.getCode());
                manager.removeTask(info.getDateText());
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float percent, long speed) {
                System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + percent + "  " + speed);
                String sUpSize = android.text.format.Formatter.formatFileSize(context, currentSize);
                String sTotalSize = android.text.format.Formatter.formatFileSize(context, totalSize);
                String sSpeed = android.text.format.Formatter.formatFileSize(context, speed);
                // Progress goes to the manager keyed by date text, with the raw byte counts and
                // percent from the callback.
                manager.updateProgress(info.getDateText(),currentSize,totalSize,percent,speed);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed upload is announced as paused and dropped from the manager's list;
                // unlike onSuccess, no database status is written here.
                EventBus.getDefault().post(new BackupStatusEvent(true,info.getDateText(),Photo.UploadStatus.STATUS_PAUSE.getCode()));
                manager.removeTask(info.getDateText());
            }
        });
        // Registered only after execute, keyed by date text; this is the key the contains check at
        // the start of uploadMedia looks up.
        Map map = new HashMap<String,ApiRequest>();
        map.put(info.getDateText(),request);
        RequestRegistry.getInstance().register(map);
        String startMessage = "启动网络新任务:"+info.getDateText();
    }
    @Override
    public int onStartCommand(Intent i, int f, int s) {
        // An entry is uploaded only if its rotation value is neither complete nor paused, it is
        // checkable, and the manager does not report it as uploading.
        List<Photo> list = UploadTaskManager.getInstance().getTasks();
        for(Photo uploadTaskModel:list){
            boolean tab = UploadTaskManager.getInstance().isTaskUploading(uploadTaskModel.getDateText());
            if(uploadTaskModel.getRotation() != Photo.UploadStatus.STATUS_COMPLETE.getCode()
                    &&uploadTaskModel.isCheckable()&&!tab
                    &&uploadTaskModel.getRotation() != Photo.UploadStatus.STATUS_PAUSE.getCode()){
                uploadMedia(context,uploadTaskModel);
            }
        }
        return super.onStartCommand(i, f, s);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; uploads start only through start intents.
        return null;
    }
    private Intent intent;
    private PendingIntent pendingIntent;
    //初始化定义通知栏
    public void initNotification() {
        // Each call replaces the static manager, notification and views, so later progress updates
        // and cancels act on the most recent notification.
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 获取到通知管理器对象
        notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.tickerText = "开始备份";
        rview = new RemoteViews(getPackageName(), R.layout.notification_item);
        rview.setTextViewText(R.id.notificationTitle, "正在备份");// 设置文本内容！！！！
        rview.setTextViewText(R.id.notificationPercent, "0%");// 设置进度值百分比
        rview.setProgressBar(R.id.notificationProgress, 100, 0,false);// 设置通知栏显示内容的目标和当前的进度
        notification.contentView = rview;
        // Tapping the notification opens the backup list screen; single-top reuses an instance
        // already at the top instead of stacking a new one.
        intent = new Intent(this, BackupUploadListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification.contentIntent = pendingIntent;
        mNM.notify(mId, notification);
    }
    public static void updateNotificationProgress(float progress){

        // progress is a fraction: it is rounded to two decimals and scaled to a whole percent, so
        // 0.5 becomes "0.50" and then 50%, while 1.0 becomes 100, which also switches the title to
        // the done text.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String num = df.format(progress);//返回的是String类型
        if((int) (Float.parseFloat(num) * 100)  == 100){
                    rview.setTextViewText(R.id.notificationTitle, "完成");// 设置文本内容！！！！
        }else{
                    rview.setTextViewText(R.id.notificationTitle, "正在备份");// 设置文本内容！！！！
        }

        rview.setTextViewText(R.id.notificationPercent, ""+(int) (Float.parseFloat(num) * 100) + "%");// 设置进度值百分比
        rview.setProgressBar(R.id.notificationProgress,  100,(int) (Float.parseFloat(num) * 100), false);
        mNM.notify(mId, notification);
    }
}
