/*
 * Part of the backend stand-in (see Backend): the shell's paths (system parameters, carousels,
 * app version and its download, robot entry config, push binding, tourist login) and the
 * collector's two GIF endpoints.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Map;

final class ShellApis {

    /** A transparent 1x1 GIF, the collector's reply body. */
    private static final byte[] PIXEL_GIF = Base64.getDecoder().decode(
            "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
    /** A 2x2 red PNG, served for the carousel pictures kept under img/. */
    private static final byte[] PICTURE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mO4rK8PRAwQCgAj+gTFdanPlwAAAABJRU5ErkJggg==");

    private ShellApis() {
    }

    static void register(final Backend b) {
        // 系统参数: code is a comma-separated list; each stored code comes back as {code, value}
        b.on("sys/getSysParameterByCode", call -> {
            JsonArray result = new JsonArray();
            for (String code : call.need("code").split(",")) {
                JsonObject found = b.store.first("sysParameters", p -> code.trim().equals(Store.str(p, "code")));
                if (found != null) {
                    result.add(found.deepCopy());
                }
            }
            return result;
        });

        // 轮播图: the carousels of one useType (1 home banner, 2 launch poster, 4 splash), in order
        b.on("carousel/list", call -> {
            String useType = call.need("useType");
            JsonArray result = new JsonArray();
            for (JsonObject c : b.store.find("carousels", c -> useType.equals(Store.str(c, "useType")))) {
                JsonObject item = c.deepCopy();
                item.remove("useType");
                absolute(b, item, "imageUrl");
                absolute(b, item, "linkUrl");
                result.add(item);
            }
            return result;
        });
        for (JsonElement e : b.store.list("carousels")) {
            String image = Store.str(e.getAsJsonObject(), "imageUrl");
            if (image != null && image.startsWith("img/")) {
                b.on(image, call -> PICTURE_PNG);
            }
        }

        // 最新版本: the highest versionName stored; its package is served from downloadPath
        b.on("appVersion/versionInfo", call -> {
            JsonObject latest = null;
            for (JsonElement e : b.store.list("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (latest == null || compareVersion(Store.str(v, "versionName"), Store.str(latest, "versionName")) > 0) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new Backend.ApiError(404, "暂无版本信息");
            }
            JsonObject data = new JsonObject();
            data.addProperty("versionName", Store.str(latest, "versionName"));
            data.addProperty("updateDesc", Store.str(latest, "updateDesc"));
            data.addProperty("downloadUrl", b.url() + Store.str(latest, "downloadPath"));
            return data;
        });
        for (JsonElement e : b.store.list("appVersions")) {
            final JsonObject v = e.getAsJsonObject();
            b.on(Store.str(v, "downloadPath"), call -> {
                byte[] bytes = new byte[v.get("size").getAsInt()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) (i * 31 + 7);
                }
                return bytes;
            });
        }

        // 机器人入口配置
        b.on("ai/getRobotEntryConfig", call -> {
            JsonObject config = b.store.first("robotEntryConfig", c -> true);
            if (config == null) {
                throw new Backend.ApiError(404, "未配置");
            }
            return config.deepCopy();
        });

        // 极光绑定: one registration id per device, the latest kept
        b.on("notification/bindDeviceAndRegId", call -> {
            String deviceId = call.need("deviceId");
            String registId = call.need("registId");
            synchronized (b.store) {
                JsonObject binding = b.store.first("pushBindings", p -> deviceId.equals(Store.str(p, "deviceId")));
                if (binding == null) {
                    binding = new JsonObject();
                    binding.addProperty("deviceId", deviceId);
                    b.store.add("pushBindings", binding);
                }
                binding.addProperty("registId", registId);
                binding.addProperty("bindTime", System.currentTimeMillis());
            }
            return null;
        });

        // 游客登录: each visit of a device is kept
        b.on("touristLogin", call -> {
            JsonObject login = new JsonObject();
            login.addProperty("deviceId", call.need("deviceId"));
            login.addProperty("deviceType", call.need("deviceType"));
            login.addProperty("loginTime", System.currentTimeMillis());
            b.store.add("touristLogins", login);
            return null;
        });

        // 埋点: device registrations and events, kept as sent (kvMap decoded back to JSON)
        b.on("fe/collectRegist.gif", call -> {
            b.store.add("collectRegistrations", record(call));
            return PIXEL_GIF;
        });
        b.on("fe/collectData.gif", call -> {
            JsonObject event = record(call);
            String kvMap = call.param("kvMap");
            if (kvMap != null) {
                try {
                    event.add("kvMap", JsonParser.parseString(URLDecoder.decode(kvMap, "UTF-8")));
                } catch (UnsupportedEncodingException | RuntimeException e) {
                    event.addProperty("kvMap", kvMap);
                }
            }
            b.store.add("collectEvents", event);
            return PIXEL_GIF;
        });
    }

    private static JsonObject record(Call call) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            o.addProperty(p.getKey(), p.getValue());
        }
        o.addProperty("userAgent", call.header("User-Agent"));
        return o;
    }

    /** A path kept relative in the seed becomes a URL on this stand-in. */
    private static void absolute(Backend b, JsonObject item, String field) {
        String value = Store.str(item, field);
        if (value != null && !value.isEmpty() && !value.contains("://")) {
            item.addProperty(field, b.url() + value);
        }
    }

    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
