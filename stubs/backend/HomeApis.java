/*
 * Part of the backend stand-in (see Backend): the home area's paths. Channels (all, the user's
 * chosen ones and the rest, saving the user's choice), news lists by channel with paging, the
 * recommended and focus news, the top-read titles, the module feed built by item type from the
 * news, activities, lives, short videos and specials kept in the store, the daily paper lists and
 * the photo exhibit switch. The carousel (carousel/list) is the shell's.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class HomeApis {

    /** A 2x2 grey PNG, served for the pictures kept under img/news. */
    private static final byte[] PICTURE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAADklEQVR4nGOYCQYMEAoAMkIHLdmWYfwAAAAASUVORK5CYII=");

    private HomeApis() {
    }

    static void register(final Backend b) {
        final Store s = b.store;

        // 首页频道: the user's saved channels, else the default ones, in order
        b.on("channel/allChannels", call -> channelReply(selected(s, call.userId())));
        b.on("channel/userChannels", call -> channelReply(selected(s, call.userId())));
        // 未订阅频道: every channel the user has not chosen
        b.on("channel/channelsUserNotSelected", call -> {
            List<JsonObject> chosen = selected(s, call.userId());
            List<JsonObject> rest = new ArrayList<>();
            for (JsonElement e : s.list("channels")) {
                if (!chosen.contains(e.getAsJsonObject())) {
                    rest.add(e.getAsJsonObject());
                }
            }
            return channelReply(rest);
        });
        // 保存订阅: {"newChannels":[{"channelCode"}]} in the user's order; channels that cannot be
        // removed stay chosen, unknown codes are dropped
        b.on("channel/saveUserChannels", call -> {
            String userId = call.needUser();
            if (call.json == null || !call.json.has("newChannels")) {
                throw new Backend.ApiError(400, "缺少参数 newChannels");
            }
            JsonArray codes = new JsonArray();
            for (JsonElement e : call.json.getAsJsonArray("newChannels")) {
                String code = Store.str(e.getAsJsonObject(), "channelCode");
                if (channel(s, code) != null && !codes.contains(e.getAsJsonObject().get("channelCode"))) {
                    codes.add(code);
                }
            }
            for (JsonElement e : s.list("channels")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("customizable").getAsInt() != 1 && !codes.contains(c.get("channelCode"))) {
                    codes.add(c.get("channelCode"));
                }
            }
            JsonObject saved = s.first("userChannels", o -> userId.equals(Store.str(o, "userId")));
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("userId", userId);
                s.add("userChannels", saved);
            }
            saved.add("channelCodes", codes);
            return null;
        });

        // 热搜标题: the ten most read news titles
        b.on("news/topReadNewsTitleList", call -> {
            List<JsonObject> news = s.find("news", o -> true);
            news.sort(Comparator.comparingInt((JsonObject o) -> o.get("readCount").getAsInt()).reversed());
            JsonArray titles = new JsonArray();
            for (int i = 0; i < Math.min(10, news.size()); i++) {
                titles.add(Store.str(news.get(i), "title"));
            }
            return titles;
        });
        // 焦点文章: the news marked as focus, newest first, shown with the scrolling title layout
        b.on("news/topFocusArticles", call -> {
            JsonArray result = new JsonArray();
            for (JsonObject o : newestFirst(s.find("news", o -> flag(o, "focus")))) {
                JsonObject item = newsItem(b, o);
                item.addProperty("listLayout", 6);
                result.add(item);
            }
            return result;
        });
        // 推荐资讯: the recommended news, newest first, paged
        b.on("news/recommendations", call -> newsPage(b, newestFirst(s.find("news", o -> flag(o, "recommend"))), call));
        // 频道资讯: one channel's news, newest first, paged
        b.on("news/newsList", call -> {
            String channelCode = call.need("channelCode");
            return newsPage(b, newestFirst(s.find("news", o -> channelCode.equals(Store.str(o, "channelCode")))), call);
        });
        // 朝阳报/芳草地: one paper's issues, newest first, paged
        b.on("news/chaoYangDailyList", call -> {
            String channelCode = call.need("channelCode");
            return Store.page(newestFirst(s.find("chaoYangDaily", o -> channelCode.equals(Store.str(o, "channelCode")))), call, 20);
        });
        // 首页布局: each module row filled from the item it points at, by item type
        b.on("multipleItemList", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("homeModules")) {
                JsonObject row = moduleRow(b, e.getAsJsonObject());
                if (row != null) {
                    rows.add(row);
                }
            }
            return rows;
        });
        // 同框朝阳开关
        b.on("photo/photoExhibit", call -> s.first("photoExhibit", o -> true));

        for (JsonElement e : s.list("news")) {
            for (JsonElement img : e.getAsJsonObject().getAsJsonArray("imgList")) {
                b.on(Store.str(img.getAsJsonObject(), "url"), call -> PICTURE_PNG);
            }
        }
    }

    /** The channels a user (or, logged out or not saved, everyone) has chosen, in order. */
    private static List<JsonObject> selected(Store s, String userId) {
        List<JsonObject> chosen = new ArrayList<>();
        JsonObject saved = userId == null ? null : s.first("userChannels", o -> userId.equals(Store.str(o, "userId")));
        if (saved != null) {
            for (JsonElement code : saved.getAsJsonArray("channelCodes")) {
                chosen.add(channel(s, code.getAsString()));
            }
        } else {
            chosen.addAll(s.find("channels", o -> flag(o, "defaultSelected")));
        }
        return chosen;
    }

    private static JsonObject channel(Store s, String code) {
        return code == null ? null : s.first("channels", o -> code.equals(Store.str(o, "channelCode")));
    }

    private static JsonArray channelReply(List<JsonObject> channels) {
        JsonArray result = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject item = new JsonObject();
            item.add("channelCode", c.get("channelCode"));
            item.add("channelName", c.get("channelName"));
            item.add("customizable", c.get("customizable"));
            result.add(item);
        }
        return result;
    }

    private static JsonArray newsPage(Backend b, List<JsonObject> news, Call call) {
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(news, call, 10)) {
            page.add(newsItem(b, e.getAsJsonObject()));
        }
        return page;
    }

    /** A news item as the lists show it, its pictures and voice as full URLs. */
    private static JsonObject newsItem(Backend b, JsonObject news) {
        JsonObject item = news.deepCopy();
        for (JsonElement img : item.getAsJsonArray("imgList")) {
            absolute(b, img.getAsJsonObject(), "url");
        }
        absolute(b, item, "voiceBroadcastPath");
        return item;
    }

    /** A module row: the item it points at by targetId, in the fields its row type shows. */
    private static JsonObject moduleRow(Backend b, JsonObject module) {
        int itemType = module.get("itemType").getAsInt();
        String targetId = Store.str(module, "targetId");
        JsonObject row;
        switch (itemType) {
            case 1: // 资讯
                JsonObject news = byId(b.store, "news", targetId);
                if (news == null) {
                    return null;
                }
                row = newsItem(b, news);
                break;
            case 2: // 活动
                JsonObject activity = byId(b.store, "activities", targetId);
                if (activity == null) {
                    return null;
                }
                row = activity.deepCopy();
                row.addProperty("activityStatus", Store.activityStatus(activity));
                break;
            case 4: // 直播
                JsonObject live = byId(b.store, "lives", targetId);
                if (live == null) {
                    return null;
                }
                row = new JsonObject();
                for (String field : new String[]{"id", "liveName", "coverUrl", "viewNum"}) {
                    row.add(field, live.get(field));
                }
                row.addProperty("liveStatus", Store.str(live, "liveStatus"));
                row.add("newsTime", live.get("liveTimeStr"));
                break;
            case 5: // 短视频
                JsonObject video = byId(b.store, "shortVideos", targetId);
                if (video == null) {
                    return null;
                }
                row = video.deepCopy();
                JsonArray imgList = new JsonArray();
                JsonObject cover = new JsonObject();
                cover.add("url", video.get("coverUrl"));
                imgList.add(cover);
                row.add("imgList", imgList);
                break;
            case 6: // 专题
                if (!module.has("childList") || module.getAsJsonArray("childList").size() == 0) {
                    return null;
                }
                row = new JsonObject();
                row.add("childList", module.get("childList"));
                break;
            default:
                return null;
        }
        row.addProperty("itemType", itemType);
        if (module.has("listLayout")) {
            row.add("listLayout", module.get("listLayout"));
        }
        return row;
    }


    private static JsonObject byId(Store s, String collection, String id) {
        return id == null ? null : s.first(collection, o -> id.equals(Store.str(o, "id")));
    }

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.str(o, "newsTime"))).reversed());
        return items;
    }

    private static void absolute(Backend b, JsonObject item, String field) {
        String value = Store.str(item, field);
        if (value != null && value.startsWith("img/")) {
            item.addProperty(field, b.url() + value);
        }
    }

}
