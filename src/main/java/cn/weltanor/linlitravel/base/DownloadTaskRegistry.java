/*
 * Process-wide list of download task maps keyed by md5Name. It checks whether a task is registered
 * and cancels one or all of them. Cancelling also calls removeTask or clearAll on
 * UploadTaskManager2.
 */
package cn.weltanor.linlitravel.base;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.weltanor.linlitravel.recycler.http.request.DownloadTask2;
import cn.weltanor.linlitravel.utils.UploadTaskManager2;

public class DownloadTaskRegistry {

    //下载任务集合
    private List<Map<String,DownloadTask2>> tasks = new CopyOnWriteArrayList<>();

    private static DownloadTaskRegistry instance;
    private DownloadTaskRegistry(){}

    public static DownloadTaskRegistry getInstance() {
        if (instance == null) {
            instance = new DownloadTaskRegistry();
        }
        return instance;
    }

    public void register(Map<String, DownloadTask2> downloadTaskMap){
        if (downloadTaskMap != null){
            // Null maps are ignored, and the same map can be added more than once.
            tasks.add(downloadTaskMap);
        }
    }

    public void cancelTask(String md5Name){
        // The copy-on-write list iterates over a snapshot, so removing inside the loop does not
        // throw; every map holding md5Name is cancelled and removed, not just the first.
        for (Map<String,DownloadTask2> entry:tasks){
            if (entry.containsKey(md5Name)){
                entry.get(md5Name).getRequest().cancel();
                tasks.remove(entry);
                //移除任务队列
                UploadTaskManager2.getInstance().removeTask(md5Name);
            }
        }
    }

    public boolean hasTask(String md5Name){
        // This is a linear scan over all maps; on an empty list it returns false.
        boolean has = false;
        for (int i = 0;i < tasks.size();i++){
            if (tasks.get(i).containsKey(md5Name)){
                has = true;
                break;
            }
        }
        return has;
    }

    public void cancelAll(){
        for (Map<String,DownloadTask2> entry:tasks){
            Set<String> set = entry.keySet();
            // Every key of each map is cancelled; an empty map is simply removed.
            for (String key : set) {
                entry.get(key).getRequest().cancel();
            }
            tasks.remove(entry);
        }
        UploadTaskManager2.getInstance().clearAll();
    }

}
