/*
 * Singleton that holds the list of pending cloud photo uploads, a per-task progress value and
 * per-task listeners, keyed by each item's local id. startUpload adds tasks and starts
 * DownloadTaskListService; the upload side reports progress through updateProgress, which forwards
 * the whole progress list to that task's listener. removeTask drops a task's entries everywhere,
 * cancels it in DownloadTaskRegistry and notifies listeners, which also posts a DismissState event
 * saying whether any tasks remain. Each progress and listener entry is a single-key map, so
 * lookups scan the lists.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.content.Intent;

import cn.weltanor.linlitravel.base.DownloadTaskRegistry;
import cn.weltanor.linlitravel.callback.DataListener;
import cn.weltanor.linlitravel.model.DirtyFlag;
import cn.weltanor.linlitravel.model.DismissState;
import cn.weltanor.linlitravel.service.DownloadTaskListService;

import com.easemob.easeui.domain.CloudPhotosMediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadTaskManager2 {
	// 全局唯一实例
	private static UploadTaskManager2 instance = new UploadTaskManager2();

	/**
	 * Copy-on-write lists let readers iterate while other threads add or remove tasks and progress
	 * entries.
	 */
	private List<CloudPhotosMediaInfo> tasks;
	private List<Map<String,Float>> progressList;
	/**
	 * Cap on queued tasks applied in addTasks.
	 */
	private int maxTasks = 10; // 最大任务数
	private List<Map<String,DataListener>> listeners;

	public UploadTaskManager2() {
		listeners = new ArrayList<>();
		tasks = new CopyOnWriteArrayList<>();
		progressList = new CopyOnWriteArrayList<>();
	}

	/**
	 * The instance is created eagerly, so the null branch runs only if it was never assigned.
	 */
	public static synchronized UploadTaskManager2 getInstance() {
		if (instance == null) {
			instance = new UploadTaskManager2();
		}
		return instance;
	}

	public void addTasks(List<CloudPhotosMediaInfo> newData) {

		for (CloudPhotosMediaInfo task:newData) {
			// Completed items are skipped; an item already queued under the same local id only has
			// its tab flag and status refreshed, so duplicates never enter the list.
			if (task.getStatus() != CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()) {
				boolean isExisted = false;
				for (int i = 0; i < tasks.size(); i++) {
					CloudPhotosMediaInfo t = tasks.get(i);
					if (t.getLocalId().equals(task.getLocalId())) { // 检查不能重复
						t.setTab(task.isTab());
						t.setStatus(task.getStatus());
						isExisted = true;
					}
				}
				if (isExisted) {
					continue;
				}
				tasks.add(task);
				// Each new task starts with a progress entry of 0, keyed by its local id.
				Map<String ,Float> itemToProgress = new HashMap<>();
				itemToProgress.put(task.getLocalId(),0.00f);
				progressList.add(itemToProgress);
			}
			// Checked after every item, skipped ones included: with 9 queued and 3 new pending
			// items, only the first is added before the loop stops at 10.
			if (tasks.size() >= maxTasks) {
				break;
			}
		}
	}


	public void removeTask(String localId) {

		for (int i = 0; i < tasks.size(); i++) {
			CloudPhotosMediaInfo task = tasks.get(i);
			if (task.getLocalId().equals(localId)) {
				tasks.remove(task);
			}
		}
		for(int i = 0;i < progressList.size(); i++){
			Map<String,Float> itemToProgress = progressList.get(i);
			if(itemToProgress.containsKey(localId)){
				progressList.remove(itemToProgress);
			}
		}
		// Besides the local lists, the task is cancelled in the download registry and its listener
		// is dropped before listeners are notified.
		DownloadTaskRegistry.getInstance().cancelTask(localId);
		removeListener(localId);
		notifyTasksChanged();
	}


	public List<CloudPhotosMediaInfo> getTasks() {
		return tasks;
	}

	private boolean hasListener(String localId) {
		for(int i = 0; i < listeners.size(); i++) {
			Map<String,DataListener> item = listeners.get(i);
			if(item.containsKey(localId)) {
				return true;
			}
		}
		return false;
	}

	private void removeListener(String localId) {
		for(int i = 0; i < listeners.size(); i++) {
			Map<String,DataListener> item = listeners.get(i);
			if(item.containsKey(localId)) {
				listeners.remove(item);
			}
		}
	}

	public void notifyTasksChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			// Each listener map holds one entry, so its first key is the only key.
			DataListener listener = listeners.get(i).get(listeners.get(i).keySet().iterator().next());
			if (listener != null)
				listener.complete();
		}
		// DismissState carries true while any task is queued and false once the list is empty.
		if(tasks != null && tasks.size() > 0) {
			de.greenrobot.event.EventBus.getDefault().post(new DismissState(true));
		}else{
			de.greenrobot.event.EventBus.getDefault().post(new DismissState(false));
		}
	}

	/**
	 * Empties the lists only; it neither cancels registry tasks nor notifies listeners.
	 */
	public void clearAll(){
		tasks.clear();
		progressList.clear();
		listeners.clear();
	}

	/**
	 * At most one listener per local id is kept; a new registration replaces the old one, and a
	 * null listener is ignored.
	 */
	public void addListener(String localId,DataListener listener) {
		if(listener != null) {
			if(hasListener(localId)) {
				removeListener(localId);
			}
			Map<String,DataListener> listenerMap = new HashMap<>();
			listenerMap.put(localId,listener);
			listeners.add(listenerMap);
		}
	}

	public void updateProgress(String id, long uploadBytes, long totalBytes, float progress, long speed) {
		System.out.println("upProgress -- "+totalBytes+ "  "+uploadBytes+"  "+progress+"  "+speed);
		for(Map<String,Float> itemToProgress:progressList){
			Float progressItem = itemToProgress.get(id);
			// Only an id that already has a progress entry is updated, so progress for unknown ids
			// is ignored.
			if(progressItem !=null) {
				itemToProgress.put(id, progress);
			}
		}

		for (int i = 0; i < listeners.size(); i++) {
			Map<String, DataListener> listenerMap = listeners.get(i);
			if(listenerMap.containsKey(id)) {
				DataListener listener = listenerMap.get(id);
				// The listener receives the whole shared progress list, not just this task's
				// value, and must look up its own id.
				listener.onDataLoaded(progressList);
			}
		}
	}

	/**
	 * True when a task with this id is queued and its tab flag is false; an unknown id returns
	 * false.
	 */
	public boolean isPending(String localId) {
		boolean isPending = false;
		for (int i = 0; i < tasks.size(); i++) {
			CloudPhotosMediaInfo task = tasks.get(i);
			if (task.getLocalId().equals(localId)) {
				if(!task.isTab()){
					isPending = true;
				}
			}
		}

		return isPending;
	}

	public void startUpload(Context context,List<CloudPhotosMediaInfo> list){
		// Tasks go through addTasks, so completed and duplicate items are filtered before the
		// service starts; DirtyFlag(true) is posted afterwards.
		getInstance().addTasks(list);
		context.startService(new Intent(context, DownloadTaskListService.class));
		de.greenrobot.event.EventBus.getDefault().post(new DirtyFlag(true));
	}
}
