package cn.weltanor.linlitravel.recycler.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.weltanor.linlitravel.recycler.http.request.DownloadTask2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry of the request layer used for the cloud-photo uploads and downloads: configure once at
 * start-up, then get(url) for a GET request. Callbacks are delivered on the main thread.
 */
public class AppConfigurator {
    private static final Handler delivery = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * Builds the client with long timeouts, since photos and videos are sent in one request.
     */
    public static void configure(Application application) {
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadTask2 get(String url) {
        return new DownloadTask2(url);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static void runOnMainThread(Runnable runnable) {
        delivery.post(runnable);
    }
}
