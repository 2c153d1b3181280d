/*
 * Stand-in for com.zhy:okhttputils' request call (see OkHttpUtils): builds the OkHttp request,
 * runs it on OkHttp's threads and hands the result to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

public class RequestCall {

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public RequestCall(String url, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    /**
     * Only onError or onResponse ever reach the callback here; okhttputils' execute also calls the
     * callback's onBefore and onAfter hooks.
     */
    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            // Like okhttputils 2.0, the values are appended as given: callers encode what needs it.
            StringBuilder full = new StringBuilder(url);
            for (Map.Entry<String, String> param : params.entrySet()) {
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=').append(param.getValue());
            }
            HttpUrl parsed = HttpUrl.parse(full.toString());
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + full);
            }
            Request.Builder builder = new Request.Builder().url(parsed);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (final RuntimeException e) {
            utils.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e);
                }
            });
            return;
        }
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    body = response.body().string();
                } catch (final IOException e) {
                    onFailure(request, e);
                    return;
                }
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}
