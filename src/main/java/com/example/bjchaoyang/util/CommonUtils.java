/*
 * Unrelated static helpers: reading the app's version name, comparing dotted version strings, and
 * drawing a Drawable into a Bitmap.
 */
package com.example.bjchaoyang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 获取当前应用版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 比较版本号，按点分的每一段数字比较：a小于b返回-1，相等返回0，大于返回1
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // Missing segments count as 0, so "1.2" equals "1.2.0". "1.10" against "1.9" compares 10
        // with 9 and returns 1. A non-numeric segment makes Integer.parseInt throw
        // NumberFormatException.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int numA = i < partsA.length ? Integer.parseInt(partsA[i].trim()) : 0;
            int numB = i < partsB.length ? Integer.parseInt(partsB[i].trim()) : 0;
            if (numA != numB) {
                return numA < numB ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Drawables with no intrinsic size report -1. Clamping to 1 keeps createBitmap from
        // receiving a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
