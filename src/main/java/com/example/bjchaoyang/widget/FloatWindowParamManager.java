/*
 * Starts the floating voice player service with the given audio path. When overlay permission is
 * missing, it instead shows a toast and opens the system page for granting that permission;
 * checkOverlayPermission decides which path runs.
 */
package com.example.bjchaoyang.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.example.bjchaoyang.service.FloatWindowService;

/**
 * 打开悬浮语音播放窗；可在任意线程调用（H5 桥在 JavaBridge 线程上调用）
 */
public class FloatWindowParamManager {

    public static void openVoicePlayerWindow(final Context context, String voicePath) {
        if (!checkOverlayPermission(context)) {
            // 没有悬浮窗权限：提示并打开授权页
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请开启悬浮窗权限后再播放", Toast.LENGTH_SHORT).show();
                }
            });
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Nothing is played on this path; the caller must call again after the permission is
            // granted.
            return;
        }
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.setAction(FloatWindowService.ACTION_ANIM);
        intent.putExtra("voicePath", voicePath);
        context.startService(intent);
    }

    public static boolean checkOverlayPermission(Context context) {
        // Below Android M, overlay permission is granted at install time, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
