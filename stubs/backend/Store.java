/*
 * Part of the backend stand-in (see Backend): the in-memory store, seeded from seed.json. Each
 * top-level array of the seed is a collection of JSON objects; requests read and change them here,
 * and what the app sent is kept for tests to read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {

    private final JsonObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    Store(JsonObject data) {
        this.data = data;
    }

    static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not on the class path");
            }
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** The collection of that name, made empty on first use. */
    public synchronized JsonArray list(String name) {
        JsonElement list = data.get(name);
        if (list == null) {
            list = new JsonArray();
            data.add(name, list);
        }
        return list.getAsJsonArray();
    }

    public synchronized void add(String name, JsonObject item) {
        list(name).add(item);
    }

    /** The objects of a collection that match, in store order. */
    public synchronized List<JsonObject> find(String name, Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (match.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject first(String name, Predicate<JsonObject> match) {
        List<JsonObject> found = find(name, match);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Gives a user a new token for later requests. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** A string field of an object, or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An activity's status from its beginTime and endTime ("yyyy-MM-dd HH:mm"): 1 进行中, 2 未开始, 3 已结束. */
    public static int activityStatus(JsonObject activity) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date now = new Date();
            if (now.before(format.parse(str(activity, "beginTime")))) {
                return 2;
            }
            return now.after(format.parse(str(activity, "endTime"))) ? 3 : 1;
        } catch (ParseException | NullPointerException e) {
            return 1;
        }
    }

    /** One page of items by pageNum (from 1) and pageSize, as a JSON array. */
    public static JsonArray page(List<JsonObject> items, Call call, int defaultSize) {
        int pageNum = Math.max(call.intParam("pageNum", 1), 1);
        int pageSize = Math.max(call.intParam("pageSize", defaultSize), 1);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
            page.add(items.get(i));
        }
        return page;
    }
}
