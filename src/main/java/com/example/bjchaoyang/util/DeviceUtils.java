/*
 * Reports device facts: a random identifier created once and kept in the "device_info"
 * preferences, the current connection type, and fixed Build fields.
 */
package com.example.bjchaoyang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.UUID;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    private static final String SP_DEVICE = "device_info";
    private static final String KEY_UNIQUE_ID = "uniqueId";

    /**
     * 设备唯一标识：首次生成后保存，之后一直不变
     */
    public static synchronized String getUniqueId(Context context) {
        // synchronized so two first calls cannot create and store different ids.
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            // A random UUID with its hyphens removed gives 32 hex characters; it is lost only if
            // these preferences are cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            sp.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }

    /**
     * 网络类型：WIFI、MOBILE 或 NONE
     */
    public static String getNetWorkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network that is not yet connected all
        // report NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    public static String getOperatingSystem() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
