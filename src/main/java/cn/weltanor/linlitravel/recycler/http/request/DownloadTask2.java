package cn.weltanor.linlitravel.recycler.http.request;

import cn.weltanor.linlitravel.recycler.http.call.RequestExecutor;
import cn.weltanor.linlitravel.recycler.http.callback.RequestCallback;
import cn.weltanor.linlitravel.recycler.http.utils.RequestBuilder;

import okhttp3.Request;

/**
 * A GET request, used to download a file. getRequest returns the executor that runs it, so the
 * download can be cancelled.
 */
public class DownloadTask2 extends DownloadTask<DownloadTask2> {
    private RequestExecutor executor;

    public DownloadTask2(String url) {
        super(url);
    }

    @Override
    public Request createRequest() {
        return RequestBuilder.newBuilder(headers).get().url(url).tag(tag).build();
    }

    public <T> void execute(RequestCallback<T> callback) {
        beforeRequest(callback);
        executor = new RequestExecutor<>(this);
        executor.execute(callback);
    }

    /**
     * Returns null until execute has been called.
     */
    public RequestExecutor getRequest() {
        return executor;
    }
}
