package cn.weltanor.linlitravel.recycler.http.callback;

import cn.weltanor.linlitravel.recycler.http.ResponseListener;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask;
import cn.weltanor.linlitravel.recycler.http.utils.ExceptionLogger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request. parseBody runs on the network thread; the other methods run on the
 * main thread.
 */
public abstract class RequestCallback<T> implements ResponseListener {

    /** Called before the request is sent. */
    public void onPrepare(DownloadTask request) {
    }

    /** Turns a successful response into the result handed to onSuccess. */
    public abstract T parseBody(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response arrived. */
    public void onError(Call call, Response response, Exception e) {
        ExceptionLogger.log(e);
    }

    @Override
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
