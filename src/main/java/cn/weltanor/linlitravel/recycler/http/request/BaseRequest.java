/*
 * Collects form fields and files into an insertion-ordered map. createRequest turns them into a
 * multipart/form-data POST with the inherited headers, url and tag. When a ResponseListener is
 * set, the body is wrapped in ProgressBody, which counts the bytes OkHttp writes and posts each
 * count to the main thread through AppConfigurator. R is the concrete subclass, so the chained
 * setters return it.
 */
package cn.weltanor.linlitravel.recycler.http.request;

import android.os.SystemClock;

import cn.weltanor.linlitravel.recycler.http.AppConfigurator;
import cn.weltanor.linlitravel.recycler.http.ResponseListener;
import cn.weltanor.linlitravel.recycler.http.utils.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST request whose params are sent as a multipart form, files included. While the body is
 * written, the response listener is told how much has been sent.
 */
public abstract class BaseRequest<R extends BaseRequest> extends DownloadTask<R> {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    /**
     * The LinkedHashMap keeps the parts in the order the params were added; putting a key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private ResponseListener responseListener;

    public BaseRequest(String url) {
        super(url);
    }

    public R param(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R param(String key, long value) {
        // Numbers are stored in their String form, so the map holds only Strings and Files, which
        // the cast in createRequest relies on.
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R param(String key, double value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R param(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public Request buildRequest(RequestBody requestBody) {
        return RequestBuilder.newBuilder(headers).post(requestBody).url(url).tag(tag).build();
    }

    @Override
    public Request createRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                // A file part carries the file's own name as its filename and the generic binary
                // media type.
                builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            } else {
                builder.addFormDataPart(param.getKey(), (String) param.getValue());
            }
        }
        RequestBody body = builder.build();
        // Without a listener, the plain body is sent and no progress is counted.
        return buildRequest(responseListener == null ? body : new ProgressBody(body, responseListener));
    }

    /**
     * Passes the body on and reports every write to the listener on the main thread.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ResponseListener listener;

        ProgressBody(RequestBody body, ResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Delegating the length and the type keeps the Content-Length and Content-Type headers
            // the same as for the unwrapped body.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // contentLength may be -1 when unknown; the progress fraction then stays 0.
            final long totalSize = contentLength();
            final long startTime = SystemClock.elapsedRealtime();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long currentSize;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    currentSize += byteCount;
                    final long current = currentSize;
                    // This is bytes per second since writing began; for instance, 2048 bytes after
                    // 512 ms gives 4000.
                    final long speed = current * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startTime);
                    // One runnable is posted for every write call, so a large upload posts many
                    // progress updates.
                    AppConfigurator.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.upProgress(current, totalSize, totalSize > 0 ? current * 1f / totalSize : 0, speed);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // The Okio buffer holds bytes until it is flushed; without this flush the tail of the
            // body would stay in it and never reach the real sink.
            counting.flush();
        }
    }
}
