/*
 * Part of the backend stand-in (see Backend): one request, with its parameters taken from the
 * query, a form body or a JSON body alike, and the common handling of deviceId, deviceType and the
 * accessToken header.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

    public final Backend backend;
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The JSON body, or null when the body was not a JSON object. */
    public final JsonObject json;
    public final byte[] body;
    private final Headers headers;

    Call(Backend backend, String method, String path, String rawQuery, String contentType, byte[] body,
         Headers headers) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.body = body;
        this.headers = headers;
        parseForm(rawQuery);
        JsonObject parsed = null;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                parsed = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                parsed = null;
            }
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        }
        json = parsed;
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(key, value);
            }
        }
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    /** A required parameter: its absence is the 400 refusal. */
    public String need(String name) throws Backend.ApiError {
        String value = param(name);
        if (value == null) {
            throw new Backend.ApiError(400, "缺少参数 " + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).replaceFirst("\\.0$", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String deviceId() {
        return param("deviceId");
    }

    public String deviceType() {
        return param("deviceType");
    }

    /** The accessToken header, or the parameter of that name. */
    public String token() {
        String token = header("accessToken");
        return token == null || token.isEmpty() ? param("accessToken") : token;
    }

    /** The signed-in user's id for this request's token, or null. */
    public String userId() {
        return backend.store.userForToken(token());
    }

    /** The signed-in user's id; its absence is the 403 refusal. */
    public String needUser() throws Backend.ApiError {
        String user = userId();
        if (user == null) {
            throw new Backend.ApiError(403, "请先登录");
        }
        return user;
    }
}
