/*
 * Part of the backend stand-in (see Backend): the search area's paths. They search what the other
 * areas keep in the store (services, activities, lives, short videos, daily items, news) by
 * keyword, within the range the app asks for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SearchApis {

    /** One section of the results: the store collection, the field searched and the reply key. */
    private static final class Section {
        final String collection;
        final String field;
        final String replyKey;
        /** The app's range that includes this section besides "0" (all), or null. */
        final String range;

        Section(String collection, String field, String replyKey, String range) {
            this.collection = collection;
            this.field = field;
            this.replyKey = replyKey;
            this.range = range;
        }
    }

    private static final Section[] SECTIONS = {
            new Section("services", "serviceName", "serviceList", "3"),
            new Section("activities", "title", "activityList", "2"),
            new Section("lives", "liveName", "liveList", "4"),
            new Section("shortVideos", "title", "shortVideoList", null),
            new Section("chaoYangDaily", "title", "chaoYangDailyList", null),
            new Section("news", "title", "newsList", null),
    };

    private SearchApis() {
    }

    static void register(Backend b) {
        // 搜索联想: the names that hold the typed text, in section order, each once
        b.on("searchAutoComplete", call -> {
            String text = call.param("text", "");
            int limit = Math.max(call.intParam("limit", 10), 1);
            Set<String> words = new LinkedHashSet<>();
            for (Section section : inRange(call.param("type", "0"))) {
                for (JsonObject item : matches(b.store, section, text)) {
                    if (words.size() < limit) {
                        words.add(Store.str(item, section.field));
                    }
                }
            }
            return new ArrayList<>(words);
        });
        // 综合搜索: one page of each section's matches; sections out of the range stay empty
        b.on("hybridSearchPhaseThree", call -> {
            String keywords = call.param("keywords", "");
            List<Section> wanted = inRange(call.param("range", "0"));
            JsonObject data = new JsonObject();
            for (Section section : SECTIONS) {
                JsonArray page = new JsonArray();
                if (wanted.contains(section)) {
                    for (JsonElement item : Store.page(matches(b.store, section, keywords), call, 10)) {
                        page.add(shaped(b, section, item.getAsJsonObject()));
                    }
                }
                data.add(section.replyKey, page);
            }
            return data;
        });
    }

    /** The sections a range covers: "0" (or an unknown range) all of them, else its own. */
    private static List<Section> inRange(String range) {
        List<Section> sections = new ArrayList<>();
        for (Section section : SECTIONS) {
            if (range.equals(section.range)) {
                sections.add(section);
            }
        }
        if (sections.isEmpty()) {
            for (Section section : SECTIONS) {
                sections.add(section);
            }
        }
        return sections;
    }

    /** The items whose searched field holds the keyword; an empty keyword matches nothing. */
    private static List<JsonObject> matches(Store store, Section section, String keyword) {
        String lower = keyword.trim().toLowerCase();
        if (lower.isEmpty()) {
            return new ArrayList<>();
        }
        return store.find(section.collection, item -> {
            String value = Store.str(item, section.field);
            return value != null && value.toLowerCase().contains(lower);
        });
    }

    /**
     * An item in the fields its list shows elsewhere: an activity with its status from its times
     * (1 进行中, 2 未开始, 3 已结束), news pictures as full URLs of this stand-in.
     */
    private static JsonObject shaped(Backend b, Section section, JsonObject stored) {
        JsonObject item = stored.deepCopy();
        if ("activities".equals(section.collection)) {
            item.addProperty("activityStatus", Store.activityStatus(item));
        } else if ("news".equals(section.collection) && item.has("imgList")) {
            for (JsonElement img : item.getAsJsonArray("imgList")) {
                String url = Store.str(img.getAsJsonObject(), "url");
                if (url != null && url.startsWith("img/")) {
                    img.getAsJsonObject().addProperty("url", b.url() + url);
                }
            }
        }
        return item;
    }
}
