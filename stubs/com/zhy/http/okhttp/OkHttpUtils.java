/*
 * Stand-in for com.zhy:okhttputils (not served by any registry here). Only what the app calls:
 * OkHttpUtils.get() ... build().execute(StringCallback), getInstance().cancelTag(tag). The
 * requests are real, made through OkHttp 2.7.5, and the callback runs on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {

    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Cancels the requests made with this tag. */
    public void cancelTag(Object tag) {
        client.cancel(tag);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }
}
