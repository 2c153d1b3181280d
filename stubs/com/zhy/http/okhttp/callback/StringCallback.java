/*
 * Stand-in for com.zhy:okhttputils' string callback (see OkHttpUtils); both methods run on the
 * main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
