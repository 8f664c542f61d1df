/*
 * Starts file downloads for media entries held by UploadTaskManager2 and keeps each entry's stored
 * and broadcast status in step with its transfer. onStartCommand scans the manager's task list and
 * calls startDownload for each eligible entry. startDownload marks the entry as downloading in the
 * database and on the EventBus, builds a request carrying the user id header, runs it, and
 * registers it in DownloadTaskRegistry under the entry's local id. The callback passes progress to
 * the manager and writes the final status to both the database and the EventBus. The service
 * cannot be bound.
 */
package cn.weltanor.linlitravel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.base.DownloadTaskRegistry;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.DownloadStatusEvent;
import cn.weltanor.linlitravel.recycler.http.AppConfigurator;
import cn.weltanor.linlitravel.recycler.http.callback.FileDownloadCallback;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask2;
import cn.weltanor.linlitravel.utils.UploadTaskManager2;

import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.utils.PreferenceManager;

import okhttp3.Response;
import okhttp3.Call;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class DownloadTaskListService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    public void startDownload(final CloudPhotosMediaInfo info) {
        // Clearing the tab flag keeps onStartCommand from picking this entry up again, since it
        // only starts entries whose flag is set.
        info.setTab(false);
        YouYibilingDBManager.getInstance().updateDownloadFileStatus(info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus());
        EventBus.getDefault().post(new DownloadStatusEvent(true,info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()));
        final UploadTaskManager2 manager = UploadTaskManager2.getInstance();
        // A task already registered under this local id is not started a second time.
        if(DownloadTaskRegistry.getInstance().hasTask(info.getLocalId())){
            return;
        }
        String sSuffix = ".jpg";
        DownloadTask2 task = null;
        String url ="";
        // Entries with a front image are treated as videos: saved with an .mp4 suffix and fetched
        // from a different server path. All others are saved as .jpg, so an entry with id 7 and no
        // front image becomes 7.jpg in the download directory.
        if(info.getFrontImg() != null){
            sSuffix = ".mp4";
            url = "http://www.server.example:8090/"+info.getPhoUrl();
        }else{
            url = "http://www.server.example:8090//src/"+info.getPhoUrl();
        }
        task = (DownloadTask2) AppConfigurator.get(url).tag(this).header("usrId", PreferenceManager.getInstance().getCurrentuserUsrid());
        task.execute(new FileDownloadCallback(YouYibilingApplication.downloadDir,info.getId()+sSuffix){
            @Override
            public void onPrepare(DownloadTask request) {

            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // On success the EventBus is told first, then the database row is updated and the
                // entry is dropped from the manager's task list.
                EventBus.getDefault().post(new DownloadStatusEvent(true,info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()));
                YouYibilingDBManager.getInstance().updateDownloadFileStatus(info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus());
                manager.removeTask(info.getLocalId());
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float percent, long speed) {
                System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + percent + "  " + speed);
                // Progress is forwarded to the manager keyed by local id, with sizes as received
                // from the callback.
                manager.updateProgress(info.getLocalId(),currentSize,totalSize,percent,speed);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed download returns to the not-downloaded status; unlike onSuccess, the
                // entry is not removed from the manager here.
                EventBus.getDefault().post(new DownloadStatusEvent(true,info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_NO_DOWNLOAD.getStatus()));
                YouYibilingDBManager.getInstance().updateDownloadFileStatus(info.getLocalId(),CloudPhotosMediaInfo.STATUS.STATUS_NO_DOWNLOAD.getStatus());
            }
        });

        // The task is registered only after execute has been called, keyed by local id; this is
        // the key the hasTask check looks up.
        Map map = new HashMap<String,DownloadTask2>();
        map.put(info.getLocalId(),task);
        DownloadTaskRegistry.getInstance().register(map);
    }
    @Override
    public int onStartCommand(Intent i, int f, int s) {
        // An entry is started only if it is neither complete nor paused, its tab flag is set, and
        // the manager does not report it as pending.
        List<CloudPhotosMediaInfo>  list = UploadTaskManager2.getInstance().getTasks();
        for(CloudPhotosMediaInfo uploadTaskModel:list){
            boolean tab = UploadTaskManager2.getInstance().isPending(uploadTaskModel.getLocalId());
            if(uploadTaskModel.getStatus() != CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()&&uploadTaskModel.isTab()&&!tab
                    &&uploadTaskModel.getStatus() != CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus()){
                startDownload(uploadTaskModel);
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
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }
}
