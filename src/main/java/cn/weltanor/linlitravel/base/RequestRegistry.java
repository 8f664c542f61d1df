/*
 * Keeps a process-wide list of maps from tag to ApiRequest, and cancels registered requests
 * through each request's executor while dropping the matching upload tasks from UploadTaskManager.
 */
package cn.weltanor.linlitravel.base;

import cn.weltanor.linlitravel.utils.UploadTaskManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 请求注册管理器
 */

public class RequestRegistry {


    private static RequestRegistry instance;
    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so the cancel loops may remove maps while
     * still visiting every map they started with.
     */
    private static List<Map<String, ApiRequest>> requestMaps = new CopyOnWriteArrayList<>();

    private RequestRegistry() {
    }

    public static RequestRegistry getInstance() {

        if (instance == null) {
            instance = new RequestRegistry();
        }

        return instance;
    }

    public void register(Map<String, ApiRequest> requestMap) {
        // Null maps are ignored; the same map added twice is stored twice.
        if (requestMap != null) {
            requestMaps.add(requestMap);
        }
    }

    /**
     * 取消指定请求
     *
     * @param tag
     */
    public void cancel(String tag) {
        for (Map<String, ApiRequest> requestMap : requestMaps) {
            if (requestMap.containsKey(tag)) {
                // A match removes the whole map from the registry, including any other tags it
                // holds.
                requestMap.get(tag).getExecutor().cancel();
                requestMaps.remove(requestMap);
                UploadTaskManager.getInstance().removeTask(tag);
            }
        }
    }

    /**
     * 是否包含指定请求
     *
     * @param tag
     * @return
     */
    public boolean contains(String tag) {
        for (int i = 0; i < requestMaps.size(); i++) {
            if (requestMaps.get(i).containsKey(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {

        for (Map<String, ApiRequest> requestMap : requestMaps) {
            // Every request in each map is cancelled. An empty registered map is simply removed.
            for (ApiRequest request : requestMap.values()) {
                request.getExecutor().cancel();
            }
            requestMaps.remove(requestMap);
        }
        // Upload tasks are cleared once, after all maps are gone.
        UploadTaskManager.getInstance().clearAll();
    }
}
