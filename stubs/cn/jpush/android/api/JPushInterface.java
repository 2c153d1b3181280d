/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api, not served by any registry here; no
 * push service can be reached from here). The registration id is a stable id kept for the device:
 * made once, stored in SharedPreferences, and announced once with the REGISTRATION broadcast to
 * the app's own receivers, as the push service does. The broadcast action and extra names are the
 * ones the push service sends.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String PREFS = "cn.jpush.android.registration";
    private static final String KEY_ID = "registration_id";

    private JPushInterface() {
    }

    /** Starts the push service for the app: the device is registered (once) as on a real start. */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** This device's registration id; the same on every call and after restarts. */
    public static synchronized String getRegistrationID(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            byte[] bytes = new byte[9];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            prefs.edit().putString(KEY_ID, id).apply();
            Intent registered = new Intent(ACTION_REGISTRATION_ID);
            registered.setPackage(app.getPackageName());
            registered.putExtra(EXTRA_REGISTRATION_ID, id);
            app.sendBroadcast(registered);
        }
        return id;
    }
}
