/*
 * Downloads an app update and opens the system installer for it. A caller uses start(). onCreate
 * opens the "data" preferences, and onHandleIntent reads the saved "url" and "path" entries, posts
 * a progress notification and hands both values to DownloadUtil. The listener redraws the
 * notification's progress bar and broadcasts progress. On success it cancels the notification,
 * launches the install, stops the service and broadcasts completion. On failure it broadcasts the
 * failure, cancels the notification and stops. A thrown error is logged and the service stops, but
 * the notification is left in place.
 */
package com.example.bjchaoyang.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.example.bjchaoyang.util.DownloadUtil;

import java.io.File;

/**
 * App版本更新服务
 */

public class VersionUpdateService extends IntentService {

    private static final String NOTIFICATION_CHANNEL_ID = "VersionUpdateService";
    public static final String TAG = "VersionUpdateService";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Both are set in createNotification; showProgressNotification checks them for null, so it
     * does nothing before that call.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager notificationManager;


    private String url;
    private String saveFile;

    private SharedPreferences sharedPreferences;

    /**
     * Each call queues one more intent; IntentService handles them one at a time, and each one
     * reads the same preference values.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VersionUpdateService.class);
        context.startService(intent);
    }

    public VersionUpdateService() {
        super("VersionUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's contents are ignored; the download parameters come only from the
        // preferences.
        updateApk();
    }

    private void updateApk() {
        // Missing keys give empty strings, which are passed to DownloadUtil unchanged.
        url = sharedPreferences.getString("url","");
        saveFile = sharedPreferences.getString("path","");

        Log.i(TAG, "downloadUrl=" + url);
        createNotification();
        try {
            DownloadUtil.get().download(url, saveFile, new DownloadUtil.OnDownloadListener() {

                @Override
                public void onDownloadSuccess(File file) {
                    Log.i(TAG, "下载成功...");
                    notificationManager.cancel(NOTIFICATION_ID);
                    installApk(file);
                    stopSelf();
                    // 发送广播
                    sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE"));
                }


                @Override
                public void onDownloading(int progress) {
                    // The bar's maximum is fixed at 100, so a progress of 42 fills it to 42 of
                    // 100.
                    showProgressNotification(100, progress);
                    // 发送广播
                    sendBroadcast(new Intent("android.intent.action.DOWNLOAD_IN_PROGRESS"));
                }

                @Override
                public void onDownloadFailed() {
                    Log.i(TAG, "下载失败...");
                    // 发送广播，下载失败
                    sendBroadcast(new Intent("android.intent.action.DOWNLOAD_FAILED"));
                    notificationManager.cancel(NOTIFICATION_ID);
                    stopSelf();
                }


            });
        } catch (Throwable e) {
            Log.e(TAG, "Apk下载出错: " + e.getMessage());
            // 停止 Service
            stopSelf();
        }
    }

    /**
     * 下载完成后，开启安装界面
     *
     * @param file 安装文件
     */
    protected void installApk(File file) {
        Log.d(TAG, "installApk执行");

        // This only logs; the install intent is still built and started.
        if (!file.exists()) {
            Log.e(TAG, "installApk失败：找不到安装包");
        }

        // 跳转到新版本安装界面，覆盖安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A service has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 使用新的活动堆栈
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String auth = getApplicationContext().getPackageName() + ".fileprovider";
            contentUri = FileProvider.getUriForFile(this, auth, file);
        } else {
            contentUri = android.net.Uri.fromFile(file);
        }

        // The APK MIME type makes the system offer the package installer for this intent.
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void createNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Version Update",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel for version update notifications");
            channel.enableLights(false); // 闪光灯
            channel.enableVibration(false); // 震动
            channel.setVibrationPattern(new long[]{0}); // 震动模式
            channel.setSound(null,null);//设置通道通知默认通知声音为静音
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE); // 锁屏可见
            // 通知通道添加到 NotificationManager 中
            notificationManager.createNotificationChannel(channel);
        }

        // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses any existing
        // pending intent with request code 0 and replaces its extras.
        Intent nullIntent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent nullPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //创建通知
        mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("更新下载中")
                .setContentText("正在下载更新...")
                .setContentIntent(nullPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Posts the bar at 0 of 100 right away, before any progress arrives.
        showProgressNotification(100, 0);
    }

    /**
     * Builds a fresh RemoteViews on each call and notifies with the same id, so it replaces the
     * earlier notification instead of adding another. Both values are cast to int for the progress
     * bar.
     */
    private void showProgressNotification(long length, long complete) {
        if (mBuilder != null && notificationManager != null) {
            //RemoteViews 远端View ，获取自定义的布局
            RemoteViews mRemoteView = new RemoteViews(getPackageName(),
                    R.layout.notification_item);
            // 参数length：进度最大值、参数complete：进度当前值、参数indeterminate：目前的进度是否不确定
            mRemoteView.setProgressBar(R.id.progress, (int) length, (int) complete, false);
            mBuilder.setContent(mRemoteView);

            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
