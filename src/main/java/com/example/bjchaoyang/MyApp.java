package com.example.bjchaoyang;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the context that SpUtils and UrlParams read, the screen width the list
 * holders size their pictures by, and the last location fix.
 */
public class MyApp extends Application {

    public static Context context;
    public static int screen_width;
    public static String latitude;
    public static String longitude;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        screen_width = getResources().getDisplayMetrics().widthPixels;
    }
}
