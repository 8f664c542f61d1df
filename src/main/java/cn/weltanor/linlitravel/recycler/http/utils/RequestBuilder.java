/*
 * Starts a Request.Builder with each given header set; header() replaces any earlier value of the
 * same name. The caller adds the method, url and tag.
 */
package cn.weltanor.linlitravel.recycler.http.utils;

import java.util.Map;

import okhttp3.Request;

/**
 * Starts an OkHttp request with the given headers.
 */
public class RequestBuilder {

    public static Request.Builder newBuilder(Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
