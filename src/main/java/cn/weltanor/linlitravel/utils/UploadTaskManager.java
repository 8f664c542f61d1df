/*
 * Single shared upload queue. syncTasks merges a media list into at most five pending Photo tasks
 * keyed by their date text, with a parallel list of single-entry progress maps and one listener
 * per key. Upload code reports through updateProgress, which stores the value, drives the service
 * notification from the first entry and hands the whole progress list to that key's listener.
 * removeTask drops a task with its progress, listener, requests and, for videos, its local file,
 * then notifies listeners and posts a SwipeOptions event telling whether tasks remain. startUpload
 * syncs the list and then starts UploadTaskListService.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.weltanor.linlitravel.base.RequestRegistry;
import cn.weltanor.linlitravel.callback.DataListener;
import cn.weltanor.linlitravel.model.DirtyFlag;
import cn.weltanor.linlitravel.model.SwipeOptions;
import cn.weltanor.linlitravel.service.UploadTaskListService;

import com.hai.mediapicker.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 任务上传管理单例
 */
public class UploadTaskManager {

    // 回调
    private List<Map<String, DataListener>> callbacks = new ArrayList<>();
    // 执行总任务数
    private int maxTaskCount = 5;
    // 正在上传的任务 即要上传的图片或视频
    private List<Photo> tasks = new ArrayList<>();
    // 任务进度
    private List<Map<String, Float>> progressList = new ArrayList<>();
    /**
     * Created eagerly, so the null check in getInstance is only a fallback.
     */
    private static UploadTaskManager instance = new UploadTaskManager();

    public static synchronized UploadTaskManager getInstance() {
        if (instance == null) {
            instance = new UploadTaskManager();
        }
        return instance;
    }

    /**
     * 同步上传列表
     *
     * @param photoList
     */
    public void syncTasks( List<Photo> photoList) {

        //遍历数据
        for (int i = 0; i < photoList.size(); i++) {
            // Rotation holds the upload status code here. A photo that is neither complete nor
            // paused and whose key is already queued only copies its checkable flag and status
            // onto that task. An unseen key is appended with progress 0, and completed photos are
            // left alone.
            boolean hasMission = false;//判断同步任务的标志位
            // After each photo the loop stops once the queue holds five (maxTaskCount) tasks: with
            // four queued, a new fifth photo is added and the photos after it wait for a later
            // call.
            Photo photo = photoList.get( i);
            // 1、新增 如果telist里没有，且不是PAUSE状态，添加上传任务到集合里
            if (photo.getRotation() !=  Photo.UploadStatus.STATUS_COMPLETE.getCode() &&
                    photo.getRotation() !=  Photo.UploadStatus.STATUS_PAUSE.getCode()) {
                //添加photo到上传队列
                for (int j = 0; j < tasks.size(); j++) {
                    Photo photosub = tasks.get(j);
                    if (photosub.getDateText().equals(photo.getDateText())) {
                        hasMission = true;
                        photosub.setCheckable(photo.isCheckable());
                        photosub.setRotation(photo.getRotation());
                    }
                }
                if (!hasMission) {
                    tasks.add(photo);
                    //信息同步后，新增进度记录
                    Map<String, Float> pro = new HashMap<>();
                    //以视频的创建时间作为记录的key
                    pro.put(photo.getDateText(), 0.0f);
                    progressList.add(pro);
                }
            }
            // 2、删除 如果telist里有，且是PAUSE状态，则移除上传任务
            if (photo.getRotation() ==  Photo.UploadStatus.STATUS_PAUSE.getCode()) {
                // A paused photo that is still queued is removed with all its state through
                // removeTask.
                for (int j = 0; j < tasks.size(); j++) {
                    Photo photosub = tasks.get(j);
                    if (photosub.getDateText().equals(photo.getDateText())) {
                        //删除上传任务
                        removeTask(photosub.getDateText());
                    }
                }
            }
            //判断上传任务列表里item的个数
            if (tasks.size() >= maxTaskCount) {
                //如果超过，结束遍历
                break;
            }
        }
    }

    /**
     * 移除任务
     */
    public void removeTask(String mDateText) {

        //移除正在等待上传的列表里的item
        if (tasks == null){
            return;
        }
        // Every queued task with this key is dropped, and video tasks also lose their local file.
        for (int i = 0; i < tasks.size();i++ ){
            Photo photo = tasks.get(i);
            if (photo.getDateText().equals(mDateText)){
                tasks.remove(photo);
                //视频任务的本地文件需要删除
                if (photo.getType() == Photo.MediaType.TYPE_VIDEO.getCode()) {
                    if (!TextUtils.isEmpty(photo.getBucketName())) {
                        File file = new File(photo.getBucketName());//photo.getBucketName()保存的是文件路径字符串
                        if (file.exists()) {
                            String path = file.getParent();//父目录路径
                            File fileParent = new File(path);
                            file.delete();
                            fileParent.delete();//父目录为空时才会被删除
                        }
                    }
                }
            }
        }
        // Drops this key's progress entry, so it no longer feeds the notification.
        for (int i = 0; i < progressList.size(); i++) {
            Map<String, Float> map = progressList.get(i);
            if (map.containsKey(mDateText)) {
                progressList.remove(map);
            }
        }

        //取消相关请求
        RequestRegistry.getInstance().cancel(mDateText);
        // Requests under the same key were cancelled just above. Removing the listener before
        // notifying means it gets no complete() call for its own removal.
        removeCallback(mDateText);
        //通知更新界面
        notifyTasksChanged();
        // The notification is cancelled only when the queue ends up empty.
        if (tasks == null  || tasks.size() == 0){
            UploadTaskListService.cancelNotification();
        }
    }

    /**
     * 获取待上传列表
     *
     * @return
     */
    public List<Photo> getTasks() {
        // Returns the live list, so changes made by a caller alter the queue itself.
        return tasks;
    }

    /**
     * 判断是否存在同一个列表里
     *
     * @param mDateText 文件创建时间
     */

    private boolean hasCallback(String mDateText) {
        for (int i = 0; i < callbacks.size(); i++) {
            Map<String, DataListener> callback = callbacks.get(i);
            if (callback.containsKey(mDateText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除回调
     *
     * @param mDateText 文件拍摄时间
     */
    private void removeCallback( String mDateText) {

        // Given addCallback's replace step, at most one map matches any key.
        for (int i = 0; i < callbacks.size(); i++) {
            Map<String, DataListener> callback = callbacks.get(i);
            if (callback.containsKey(mDateText)) {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * 列表是否有变化通知
     */

    public void notifyTasksChanged() {

        //针对上传列表数据的观察者回调
        for (int i = 0; i < callbacks.size(); i++) {
            // Every map here was built by addCallback with exactly one entry, so it.next() yields
            // its only key and never runs on an empty map.
            Map<String, DataListener> map = callbacks.get(i);
            Set<String> set = map.keySet();
            Iterator<String> it = set.iterator();
            String key = it.next();
            DataListener callback = map.get(key);
            if (callback != null) {
                callback.complete();
            }
        }

        //通知是否还有上传任务
        if (tasks != null && tasks.size() > 0){
            // Posts SwipeOptions(true) to the default EventBus while any task is queued, and false
            // when none remain.
            de.greenrobot.event.EventBus.getDefault().post(new SwipeOptions(true));
        }else {
            de.greenrobot.event.EventBus.getDefault().post(new SwipeOptions(false));
        }
    }

    /**
     * 清空所有
     */
    public void clearAll() {

        // Only the in-memory lists are emptied; unlike removeTask, no files, requests,
        // notification or listeners are touched.
        tasks.clear();
        progressList.clear();
        callbacks.clear();
    }

    /**
     * 添加回调 会先把原来的回调去除再加进去
     */
    public void addCallback(String mDateText, DataListener callback) {
        // A null listener is ignored, and an existing one for the key is replaced, keeping one
        // listener per key.
        if (callback == null) {
            return;
        }
        //如果存在会移除后再添加
        if (hasCallback(mDateText)) {
            removeCallback(mDateText);
        }
        Map<String, DataListener> temp = new HashMap<>();
        temp.put(mDateText, callback);
        callbacks.add(temp);
    }

    /**
     * 更新进度
     *
     * @param mDateText 文件时间
     * @param totalSize 总文件大小
     * @param size      上传大小
     * @param progress  执行进度
     */
    public void updateProgress(String mDateText, long totalSize, long size, float progress, long thread) {
        System.out.println("upProgress -- " + size + "  " + totalSize + "  " + progress + "  " + thread);
        //本地进度记录列表更新
        for (int i = 0; i < progressList.size(); i++) {
            Map<String, Float> map = progressList.get(i);
            // Only the map holding this key is updated; other tasks keep their values.
            if (map.get(mDateText) != null) {
                map.put(mDateText, progress);
            }
            // The notification always shows the first queued entry: with [{A:0.3},{B:0.0}],
            // reporting B at 0.5 leaves the notification at 0.3.
            if (i == 0) {
                //更新通知进度数字，只更新第一个
                Set<String> keySet = map.keySet();
                Iterator<String> it = keySet.iterator();
                String taskId = it.next();
                Float taskProgress;
                if (!TextUtils.isEmpty(taskId)) {
                    taskProgress = map.get(taskId);
                    UploadTaskListService.updateNotificationProgress(taskProgress);
                }
            }
        }

        // The key's listener gets the whole progress list, not just its own value.
        for (int i = 0; i < callbacks.size(); i++) {
            Map<String, DataListener> map = callbacks.get(i);
            if (map.containsKey(mDateText)) {
                DataListener callback = map.get(mDateText);
                callback.onDataLoaded(progressList);
            }
        }
    }

    /**
     * 判断任务是否在正在上传状态
     *
     * @param mDateText 上传时的时间
     * @return true-在正在上传状态 false-不是在正在上传状态
     */
    public boolean isTaskUploading(String mDateText) {

        for (int i = 0; i < tasks.size(); i++) {
            Photo video = tasks.get(i);
            // A task counts as uploading when it is queued and not checkable; a queued but
            // checkable task gives false.
            if (video.getDateText().equals(mDateText) && !video.isCheckable()) {
                return true;
            }
        }
        return false;

    }

    /**
     * Syncs the list into the singleton, starts the upload service, then posts DirtyFlag(true) on
     * the default EventBus.
     */
    public void startUpload(Context context, List<Photo> photolist){

        //将上传的集合传递给管理类
        getInstance().syncTasks(photolist);

        context.startService(new Intent(context, UploadTaskListService.class));
        de.greenrobot.event.EventBus.getDefault().post(new DirtyFlag(true));
    }

}
