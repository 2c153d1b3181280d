/*
 * Stand-in for UMeng share's UMShareAPI (com.umeng.socialize, not served by any registry here; no
 * platform app exists here). It carries out ShareAction.share(): the share is recorded as the last
 * one (see ShareAction.getLastShared), the listener hears onStart and then onResult on the main
 * thread. As with a real platform app, the result comes back at once when the activity passes its
 * onActivityResult here, else on the next turn of the main loop.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable pendingResult;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void doShare(final ShareAction action, final UMShareListener listener) {
        ShareAction.recordShared(action);
        final SHARE_MEDIA platform = action.getPlatform();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (platform == null) {
                    listener.onError(null, new IllegalArgumentException("没有选择分享平台"));
                    return;
                }
                listener.onStart(platform);
                deliverPending();
                pendingResult = new Runnable() {
                    @Override
                    public void run() {
                        if (pendingResult == this) {
                            pendingResult = null;
                        }
                        listener.onResult(platform);
                    }
                };
                main.post(pendingResult);
            }
        });
    }

    /** The platform's answer: hands a waiting share result to its listener now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        deliverPending();
    }

    private void deliverPending() {
        Runnable result = pendingResult;
        if (result != null) {
            main.removeCallbacks(result);
            result.run();
        }
    }
}
