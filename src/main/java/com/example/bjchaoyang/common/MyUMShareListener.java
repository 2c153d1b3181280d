/*
 * Receives Umeng share callbacks. Start and success are only logged, while error and cancel are
 * logged and also shown to the user as a long toast. The toasts are posted through runOnUiThread,
 * so the stored context must be an Activity.
 */
package com.example.bjchaoyang.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyUMShareListener implements UMShareListener {

    private Context mContext;

    public MyUMShareListener(Context context) {
        mContext = context;
    }

    /**
     * @descrption 分享开始的回调
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
        Log.d("MyUMShareListener", "onStart");
    }

    /**
     * @descrption 分享成功的回调
     * @param platform 平台类型
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // No toast is shown on success; this log line is the only trace.
        Log.d("MyUMShareListener", "onResult");
    }

    /**
     * @descrption 分享失败的回调
     * @param platform 平台类型
     * @param t 错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, final Throwable t) {
        Log.d("MyUMShareListener", "onError");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String concatenation turns a null message into the text "null" after the failure
                // prefix.
                Toast.makeText(mContext, "失败"+ t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * @descrption 分享取消的回调
     * @param platform 平台类型
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Log.d("MyUMShareListener", "onCancel");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
            }
        });
    }
}
