package com.example.bjchaoyang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.constant.Constants;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the context that SpUtils and UrlParams read, the screen width the list
 * holders size their pictures by, and the last location fix. On start it initialises push,
 * registers the device with the collector and reports the app's launch; afterwards it reports each
 * move to the background and back to the foreground.
 */
public class MyApp extends Application {

    public static Context context;
    public static int screen_width;
    public static String latitude;
    public static String longitude;

    /** Started (visible) activities; 0 means the app is in the background. */
    private int startedActivityCount;
    private boolean inBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        screen_width = getResources().getDisplayMetrics().widthPixels;
        //极光推送
        JPushInterface.init(this);
        //设备注册与启动埋点
        CollectorManager.collectRegister(this);
        reportApplicationEvent(Constants.CollectorEventId.APPLICATION_LAUNCH);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivityCount++ == 0 && inBackground) {
                    inBackground = false;
                    reportApplicationEvent(Constants.CollectorEventId.APPLICATION_ENTER_FOREGROUND);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A configuration change restarts the activity at once; it is no trip to the background.
                if (--startedActivityCount == 0 && !activity.isChangingConfigurations()) {
                    inBackground = true;
                    reportApplicationEvent(Constants.CollectorEventId.APPLICATION_ENTER_BACKGROUND);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void reportApplicationEvent(String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", System.currentTimeMillis());
        CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_APPLICATION, eventId,
                Constants.CollectorEventType.APPLICATION, map);
    }
}
