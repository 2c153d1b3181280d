/*
 * JSON helper built around one shared Gson. parseJSON picks the parser by target class, logs any
 * failure and returns null. toJSON serializes with Gson.
 */
package com.example.bjchaoyang.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * JSON 解析与序列化
 */
public class GsonUtils {

    /**
     * Gson is thread-safe, so a single instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * 解析 JSON，失败返回 null。
     * fastjson 的 JSONObject 交给 fastjson 解析；Map 的简单值一律按 JSON 里的原文作字符串
     * （H5 传来的数字 id 不会变成 "123.0"），嵌套的对象和数组按 Gson 的默认类型。
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseJSON(String json, Class<T> clazz) {
        try {
            // This check runs first because fastjson's JSONObject also implements Map and would
            // otherwise take the Map branch.
            if (com.alibaba.fastjson.JSONObject.class.isAssignableFrom(clazz)) {
                return (T) JSON.parseObject(json);
            }
            if (Map.class.isAssignableFrom(clazz)) {
                // The top level must be a JSON object; an array or primitive throws, so the result
                // is null.
                JsonObject object = JsonParser.parseString(json).getAsJsonObject();
                // clazz must be a concrete Map with a no-argument constructor, such as HashMap;
                // passing Map itself makes newInstance throw, which returns null.
                Map<String, Object> map = (Map<String, Object>) clazz.newInstance();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonNull()) {
                        map.put(entry.getKey(), null);
                    } else if (value.isJsonPrimitive()) {
                        // getAsString keeps the literal text. Example: {"id":123,"ok":true} gives
                        // "123" and "true".
                        map.put(entry.getKey(), value.getAsString());
                    } else {
                        // Gson's defaults apply here: objects become LinkedTreeMap, arrays become
                        // ArrayList, and numbers inside them become Double.
                        map.put(entry.getKey(), gson.fromJson(value, Object.class));
                    }
                }
                return (T) map;
            }
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("GsonUtils", "parseJSON失败: " + json, e);
            return null;
        }
    }

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }
}
