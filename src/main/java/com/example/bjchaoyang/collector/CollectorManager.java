/*
 * Sends analytics over asynchronous HTTP GET requests: a device registration carrying hardware,
 * network and app details, and event reports built from a CollectData. The second
 * reportCollectData overload does the work; the first only packs its arguments into a CollectData
 * and delegates. Both paths assemble a map of string parameters with the configured app and
 * channel ids, the app version and a millisecond timestamp, attach a User-Agent from getUserAgent,
 * and log the server's reply or error. All methods are static and keep no state, and exceptions
 * raised while building or sending are logged rather than rethrown.
 */
package com.example.bjchaoyang.collector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.CommonUtils;
import com.example.bjchaoyang.util.DeviceUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 埋点服务管理
 */
public class CollectorManager {

    /**
     * 上送设备注册信息
     *
     * @param context 上下文
     */
    public static void collectRegister(Context context) {
        // Everything below, including getUserAgent, runs inside this try, so an exception while
        // gathering device data or starting the request is logged instead of reaching the caller.
        try {
            //重组上送参数
            Map<String, String> params = new HashMap<>();
            // deviceCode and deviceMachineCode below both carry the same getUniqueId value.
            params.put("deviceCode", DeviceUtils.getUniqueId(context));
            params.put("netModel", DeviceUtils.getNetWorkInfo(context));
            params.put("channelId", Constants.Collector.channelId);
            params.put("appId", Constants.Collector.appId);
            params.put("clientBrand", DeviceUtils.getDeviceBrand());
            params.put("clientModelNum", DeviceUtils.getSystemModel());
            params.put("deviceMachineCode", DeviceUtils.getUniqueId(context));
            params.put("name", DeviceUtils.getSystemDevice());
            params.put("operatingSystem", DeviceUtils.getOperatingSystem());
            params.put("version", DeviceUtils.getSystemVersion());
            params.put("appVersion", CommonUtils.getVersionName(context));
            //创建时间
            String currentTime = System.currentTimeMillis() + "";
            params.put("createTime", currentTime);
            Log.d("collectRegister", "参数信息：" + JSON.toJSONString(params));
            String userAgent = getUserAgent(context);
            Log.d("collectRegister", "User-Agent信息：" + userAgent);
            // Returns as soon as the request is queued; the callbacks only log, so a failed
            // registration is neither retried nor reported back to the caller.
            OkHttpUtils.get()
                    .addHeader("User-Agent", userAgent)
                    .params(params)
                    .url(Urls.COLLECT_REGISTER_SERVICE)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("collectRegister", "onError: " + e.getMessage(), e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d("collectRegister", "onResponse: " + response);
                        }
                    });
        } catch (Exception ex) {
            Log.e("collectRegister", "发生未知异常!", ex);
        }
    }

    /**
     * 上送埋点信息
     *
     * @param context     上下文
     * @param pageId      页面ID
     * @param eventId     事件ID
     * @param eventType   事件类型
     * @param keyValueMap 扩展参数
     */
    public static void reportCollectData(Context context, final String pageId, final String eventId, final String eventType, final Map<String, Object> keyValueMap) {
        // Latitude, longitude and userId keep CollectData's defaults here; the reporting overload
        // adds them only when non-empty.
        CollectData collectData = new CollectData();
        collectData.setPageId(pageId);
        collectData.setEventId(eventId);
        collectData.setEventType(eventType);
        collectData.setKvMap(keyValueMap);
        reportCollectData(context, collectData);
    }

    /**
     * 上送埋点信息
     *
     * @param context     上下文
     * @param collectData 埋点信息
     */
    public static void reportCollectData(Context context, CollectData collectData) {
        try {
            //重组上送参数
            Map<String, String> params = new HashMap<>();
            params.put("appId", Constants.Collector.appId);
            String currentTime = System.currentTimeMillis() + "";
            params.put("createTime", currentTime);
            params.put("deviceCode", DeviceUtils.getUniqueId(context));
            params.put("eventId", collectData.getEventId());
            params.put("eventType", collectData.getEventType());
            params.put("channelId", Constants.Collector.channelId);
            params.put("appVersion", CommonUtils.getVersionName(context));
            // The map is serialized to JSON and then percent-encoded as UTF-8, so {"a":1} becomes
            // %7B%22a%22%3A1%7D; if encoding fails, the kvMap parameter is left out and the report
            // still goes.
            if (collectData.getKvMap() != null) {
                try {
                    String kvString = JSON.toJSONString(collectData.getKvMap());
                    Log.d("reportCollectData", "kvMap信息: " + kvString);
                    params.put("kvMap", URLEncoder.encode(kvString, "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    Log.e("reportCollectData", "kvMap处理异常", ex);
                }
            }
            // Optional fields are added only when non-null and non-empty, so the server sees them
            // absent rather than blank.
            if (!TextUtils.isEmpty(collectData.getLatitude())) {
                params.put("latitude", collectData.getLatitude());
            }
            if (!TextUtils.isEmpty(collectData.getLongitude())) {
                params.put("longitude", collectData.getLongitude());
            }
            if (!TextUtils.isEmpty(collectData.getPageId())) {
                params.put("pageId", collectData.getPageId());
            }
            if (!TextUtils.isEmpty(collectData.getUserId())) {
                params.put("userId", collectData.getUserId());
            }

            // Same getUniqueId value as deviceCode above.
            params.put("deviceMachineCode", DeviceUtils.getUniqueId(context));
            params.put("netModel", DeviceUtils.getNetWorkInfo(context));
            Log.d("reportCollectData", "参数信息：" + JSON.toJSONString(params));
            String userAgent = getUserAgent(context);
            Log.d("reportCollectData", "User-Agent信息：" + userAgent);
            // Same fire-and-forget pattern as collectRegister, sent to the report endpoint; the
            // callbacks only log the outcome.
            OkHttpUtils.get()
                    .addHeader("User-Agent", userAgent)
                    .params(params)
                    .url(Urls.COLLECT_REPORT_SERVICE)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("reportCollectData", "onError: " + e.getMessage(), e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d("reportCollectData", "onResponse: " + response);
                        }
                    });
        } catch (Exception ex) {
            Log.e("reportCollectData", "发生未知异常!", ex);
        }
    }

    /**
     * 获取用户代理User-Agent，非可打印ASCII字符转为\\uXXXX形式
     *
     * @param context 上下文
     * @return 处理后的User-Agent
     */
    private static String getUserAgent(Context context) {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17; below that, or if the call throws,
        // the JVM's http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                stringBuffer.append(String.format("\\u%04x", (int) c));
            } else {
                stringBuffer.append(c);
            }
        }
        return stringBuffer.toString();
    }

}
