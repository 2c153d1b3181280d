/*
 * Part of the backend stand-in (see Backend): the service tab's and the activity tab's paths
 * (weather card, service lists, the user's often-used services, the activity list).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ServiceApis {

    /** At most this many often-used services, as the edit screen allows. */
    private static final int MAX_OFTEN = 4;

    private ServiceApis() {
    }

    static void register(Backend b) {
        // 服务页头部: 城市卡片、天气、限行, by cityCode
        b.on("webservice/polymericInfo", call -> {
            String cityCode = call.need("cityCode");
            JsonObject weather = b.store.first("weather", w -> cityCode.equals(Store.str(w, "cityCode")));
            if (weather == null) {
                throw new Backend.ApiError(404, "无此城市天气");
            }
            JsonObject data = weather.deepCopy();
            data.remove("cityCode");
            return data;
        });

        // 服务列表: usage 2 (服务页) lists every service; usage 1 (编辑页) leaves out the ones already
        // in the often-used row, so each service is either in the row or in its grid
        b.on("service/allServiceList", call -> {
            String usage = call.param("usage", "2");
            List<JsonObject> often = oftenUsed(b.store, call.userId());
            List<String> oftenIds = new ArrayList<>();
            for (JsonObject o : often) {
                oftenIds.add(Store.str(o, "serviceId"));
            }
            JsonArray all = new JsonArray();
            for (JsonObject s : byType(b.store.list("services"))) {
                if ("1".equals(usage) && oftenIds.contains(Store.str(s, "serviceId"))) {
                    continue;
                }
                all.add(item(s));
            }
            JsonArray oftenArray = new JsonArray();
            for (JsonObject o : often) {
                oftenArray.add(item(o));
            }
            JsonObject data = new JsonObject();
            data.add("oftenUseServiceList", oftenArray);
            data.add("allServiceList", all);
            return data;
        });

        // 保存用户常用服务: {"newServices":[{"serviceId":"…"}]}, kept per user in that order
        b.on("service/saveUserService", call -> {
            String userId = call.needUser();
            if (call.json == null || !call.json.has("newServices") || !call.json.get("newServices").isJsonArray()) {
                throw new Backend.ApiError(400, "缺少参数 newServices");
            }
            JsonArray ids = new JsonArray();
            for (JsonElement e : call.json.getAsJsonArray("newServices")) {
                String id = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "serviceId") : null;
                if (id == null || service(b.store, id) == null) {
                    throw new Backend.ApiError(400, "无此服务 " + id);
                }
                if (!contains(ids, id)) {
                    ids.add(id);
                }
            }
            if (ids.size() < 1 || ids.size() > MAX_OFTEN) {
                throw new Backend.ApiError(400, "常用服务须为 1 至 " + MAX_OFTEN + " 个");
            }
            JsonObject saved = b.store.first("userServices", u -> userId.equals(Store.str(u, "userId")));
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("userId", userId);
                b.store.add("userServices", saved);
            }
            saved.add("serviceIds", ids);
            return null;
        });

        // 全部活动: newest first, one page by pageNum/pageSize; the status follows today's date
        b.on("activity/allActivitys", call -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : b.store.find("activities", x -> true)) {
                JsonObject item = a.deepCopy();
                item.addProperty("activityStatus", Store.activityStatus(a));
                items.add(item);
            }
            items.sort((x, y) -> String.valueOf(Store.str(y, "beginTime")).compareTo(String.valueOf(Store.str(x, "beginTime"))));
            return Store.page(items, call, 10);
        });
    }

    /** The user's saved choice, in its order; else the seed's default (services with oftenOrder). */
    private static List<JsonObject> oftenUsed(Store store, String userId) {
        List<JsonObject> often = new ArrayList<>();
        JsonObject saved = userId == null ? null
                : store.first("userServices", u -> userId.equals(Store.str(u, "userId")));
        if (saved != null) {
            for (JsonElement id : saved.getAsJsonArray("serviceIds")) {
                JsonObject s = service(store, id.getAsString());
                if (s != null) {
                    often.add(s);
                }
            }
            return often;
        }
        often.addAll(store.find("services", s -> s.has("oftenOrder")));
        often.sort((x, y) -> x.get("oftenOrder").getAsInt() - y.get("oftenOrder").getAsInt());
        return often;
    }

    private static List<JsonObject> byType(JsonArray services) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : services) {
            list.add(e.getAsJsonObject());
        }
        list.sort((x, y) -> x.get("serviceType").getAsInt() - y.get("serviceType").getAsInt());
        return list;
    }

    private static JsonObject service(Store store, String serviceId) {
        return store.first("services", s -> serviceId.equals(Store.str(s, "serviceId")));
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A service as the lists show it (the seed's default order is not part of it). */
    private static JsonObject item(JsonObject service) {
        JsonObject item = service.deepCopy();
        item.remove("oftenOrder");
        return item;
    }

}
