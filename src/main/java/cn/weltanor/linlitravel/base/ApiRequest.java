/*
 * Builds and runs a POST request whose body length is sent as a header, and keeps the executor of
 * its latest run so the request can later be cancelled through RequestRegistry.
 */
package cn.weltanor.linlitravel.base;

import cn.weltanor.linlitravel.recycler.http.ResponseListener;
import cn.weltanor.linlitravel.recycler.http.call.RequestExecutor;
import cn.weltanor.linlitravel.recycler.http.callback.RequestCallback;
import cn.weltanor.linlitravel.recycler.http.request.BaseRequest;
import cn.weltanor.linlitravel.recycler.http.utils.ExceptionLogger;
import cn.weltanor.linlitravel.recycler.http.utils.RequestBuilder;

import okhttp3.RequestBody;
import okhttp3.Request;

import java.io.IOException;

/**
 * 扩展网络请求，记录请求执行器
 */

public class ApiRequest extends BaseRequest<ApiRequest> {

    private RequestExecutor executor;

    public ApiRequest(String url) {
        super(url);
    }

    /**
     * 组装请求request
     */
    @Override
    public Request buildRequest(RequestBody requestBody) {
        try {
            // The header value is the body's own length; if reading it throws, the failure is
            // logged and the request is still built without this header.
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
        Request.Builder requestBuilder = RequestBuilder.newBuilder(headers);
        requestBuilder.post(requestBody);
        requestBuilder.url(url);
        requestBuilder.tag(tag);
        return requestBuilder.build();
    }

    /**
     * 执行网络请求
     */
    public <T> void execute(RequestCallback<T> listener) {
        //请求执行前操作
        beforeRequest(listener);
        //监听请求的执行状态
        setResponseListener((ResponseListener) listener);
        //执行网络请求
        executor = new RequestExecutor<>(this);
        // A fresh executor replaces any earlier one on each call, so getExecutor only reaches the
        // most recent run.
        executor.execute(listener);
    }

    public RequestExecutor getExecutor() {
        return executor;
    }

}
