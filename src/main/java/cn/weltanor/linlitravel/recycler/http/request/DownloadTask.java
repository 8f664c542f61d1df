package cn.weltanor.linlitravel.recycler.http.request;

import cn.weltanor.linlitravel.recycler.http.callback.RequestCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * A request of the request layer: its url, headers and tag. Subclasses build the OkHttp request.
 */
public abstract class DownloadTask<R extends DownloadTask> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();

    public DownloadTask(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R header(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Tells the callback that the request is about to be sent. */
    protected void beforeRequest(RequestCallback callback) {
        callback.onPrepare(this);
    }

    /** The OkHttp request to send; called once per execution. */
    public abstract Request createRequest();
}
