/*
 * Builds an OkHttp client setup that adds the stored user identity headers to each request. A
 * lazily created singleton owns one OkHttpClient.Builder. Its constructor adds header-level
 * logging for debuggable builds, then sets 120-second timeouts, connection retry and the header
 * interceptor. Each getClient call builds a client from that shared builder. The interceptor calls
 * PreferenceManager.getInstance on every request, so PreferenceManager.init must run before the
 * first request. The constructor also needs EaseUI's app context provider to be ready.
 */
package com.easemob.easeui.utils;

import com.easemob.easeui.controller.EaseUI;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * OkHttpClient实例，单例，可开启log，配置拦截器（用于加头）
 */
public class OkHttpClientManager {

    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block
     * in getInstance.
     */
    private static volatile OkHttpClientManager ourInstance;
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    private OkHttpClientManager() {
        //用拦截器配置
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request;
                // Headers are chosen from stored values on each request: no user id sends the
                // request unchanged; a user id without a token adds only "usrid"; both add "usrid"
                // and "token". A token stored without a user id is never sent.
                if (PreferenceManager.getInstance().getCurrentuserUsrid() == null) {
                    request = chain.request().newBuilder().build();
                } else if (PreferenceManager.getInstance().getUserToken() == null) {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    requestBuilder.addHeader("usrid", PreferenceManager.getInstance().getCurrentuserUsrid());
                    request = requestBuilder.build();
                } else {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    requestBuilder.addHeader("usrid", PreferenceManager.getInstance().getCurrentuserUsrid());
                    requestBuilder.addHeader("token", PreferenceManager.getInstance().getUserToken());
                    request = requestBuilder.build();
                }
                return chain.proceed(request);
            }
        };
        // Logging is added only for debuggable builds, and before the header interceptor. Because
        // OkHttp runs application interceptors in the order they are added, the logged headers do
        // not yet include usrid or token.
        if (LogUtils.isApkDebugable(EaseUI.getInstance().getAppContextProvider().getContext())) {
            setLogging();
        }
        httpClient.connectTimeout(120, TimeUnit.SECONDS);
        httpClient.readTimeout(120, TimeUnit.SECONDS);
        httpClient.writeTimeout(120, TimeUnit.SECONDS);
        // Lets OkHttp retry silently after a connection failure instead of failing the call at
        // once.
        httpClient.retryOnConnectionFailure(true);
        httpClient.addInterceptor(headerInterceptor);
    }

    public static OkHttpClientManager getInstance() {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner check stops two threads that both saw null from building two instances.
        if (ourInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (ourInstance == null) {
                    ourInstance = new OkHttpClientManager();
                }
            }
        }
        return ourInstance;
    }

    private void setLogging() {
        // HEADERS logs request and response lines and headers but not bodies.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.HEADERS;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                String s = "OkHttpMessage:" + message.toString();
            }
        });
        logging.setLevel(level);
        httpClient.addInterceptor(logging);
    }

    public OkHttpClient getClient(){
        // Returns a new OkHttpClient on every call, each with the builder's timeouts and
        // interceptors. Anything added to the builder later affects only clients built afterwards.
        return  httpClient.build();
    }


}
