/*
 * Runs one DownloadTask on the client that AppConfigurator holds, so configure must have run
 * first. execute builds the OkHttp request from the task and enqueues it. A transport failure or a
 * non-2xx status goes to deliverError. A 2xx response is parsed by the callback on OkHttp's
 * thread, and the result is posted to the main thread. The Call is kept so that cancel can stop
 * it.
 */
package cn.weltanor.linlitravel.recycler.http.call;

import cn.weltanor.linlitravel.recycler.http.AppConfigurator;
import cn.weltanor.linlitravel.recycler.http.callback.RequestCallback;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends one request on the shared client. The callback's parseBody runs on the network thread,
 * onSuccess and onError on the main thread. A response with an error code goes to onError.
 */
public class RequestExecutor<T> {
    private final DownloadTask request;
    private Call call;

    public RequestExecutor(DownloadTask request) {
        this.request = request;
    }

    public void execute(final RequestCallback<T> callback) {
        // The request is built anew on each execute, and the Call is stored before enqueueing so
        // that cancel can reach it.
        call = AppConfigurator.getClient().newCall(request.createRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response exists here, so onError receives null for it.
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    // A status such as 404 becomes an IOException with the message "HTTP 404", and
                    // parseBody is not run.
                    deliverError(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // Any exception from parseBody, such as a failed file write, is sent to
                    // onError together with the response.
                    final T result = callback.parseBody(response);
                    AppConfigurator.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private void deliverError(final RequestCallback<T> callback, final Call call, final Response response,
                              final Exception e) {
        AppConfigurator.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }

    /** Stops the request; its callback gets onError. */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
