/*
 * Request callback that reads an HTTP response body as text and turns it into an object of its own
 * type argument with Gson.
 */
package cn.weltanor.linlitravel.callback;

import com.google.gson.GsonBuilder;

import okhttp3.Response;

import cn.weltanor.linlitravel.recycler.http.callback.RequestCallback;
import cn.weltanor.linlitravel.recycler.http.request.DownloadTask;

import java.lang.reflect.ParameterizedType;

/**
 * Json响应数据
 */
public abstract class JsonResponseHandler<T> extends RequestCallback<T> {
    @Override
    public void onPrepare(DownloadTask task) {
        super.onPrepare(task);
    }

    @Override
    public T parseBody(Response body) throws Exception {
        // T is read from the generic superclass of the concrete class, so a subclass must name a
        // concrete type, as in new JsonResponseHandler<User>(){}. Otherwise the cast to
        // ParameterizedType fails.
        final Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];

        //解析body
        final String content = body.body().string();
        final T result = new GsonBuilder().create().fromJson(content, clazz);
        // The response is closed only after the body text has been read and parsed.
        body.close();
        return result;
    }
}
