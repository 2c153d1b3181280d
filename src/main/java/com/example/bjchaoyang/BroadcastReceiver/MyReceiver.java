/*
 * Handles JPush broadcasts by matching the intent action against the JPush action constants. The
 * notification-opened action does the real work: it parses the push's extra JSON and starts
 * MainActivity in a new task with those fields as extras. The other actions only log or read one
 * value from the intent. Any exception raised while handling is caught and dropped by the outer
 * try. printBundle turns all extras of a bundle into one text, reading each known JPush key with
 * its own type.
 */
package com.example.bjchaoyang.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.bjchaoyang.ui.activity.MainActivity;

import java.util.Iterator;

import cn.jpush.android.api.JPushInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// getExtras returns null for an intent without extras; a NullPointerException this
			// causes in a branch below ends in the outer catch.
			Bundle bundle = intent.getExtras();


			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				Log.d(TAG, "JPush用户注册成功");
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			}
			else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "接受到推送下来的自定义消息");
			}
			else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "接受到推送下来的通知");
			}
			else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Log.d(TAG, "用户点击打开了通知");

				try {
					// EXTRA_EXTRA must be a JSON object with an int type and string targetId,
					// targetTitle, coverUrl and activityType fields. A missing key or non-JSON
					// text throws, and the catch below logs it and starts nothing.
					JSONObject obj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					// The receiver's context is not an Activity, so the new-task flag set next is
					// needed for startActivity to work.
					Intent mainIntent = new Intent(context, MainActivity.class);
					//设置Activity的模式为新任务模式
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mainIntent.putExtra("openNotification",true);
					mainIntent.putExtra("type",obj.getInt("type"));
					mainIntent.putExtra("targetId",obj.getString("targetId"));
					mainIntent.putExtra("targetTitle",obj.getString("targetTitle"));
					mainIntent.putExtra("coverUrl",obj.getString("coverUrl"));
					mainIntent.putExtra("activityType",obj.getString("activityType"));
					context.startActivity(mainIntent);//启动MainActivity

				} catch (Exception e){
					Log.w(TAG, "Unexpected: extras is not a valid json", e);
					return;
				}

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				//RICH PUSH 回调不做处理
			}
			else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			}
		} catch (Exception e){

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				// A missing or empty EXTRA_EXTRA adds no line.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {

					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each JSON key becomes its own line under the outer key, e.g. {"type":1}
						// gives value: [type - 1].
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
				}

			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
}
