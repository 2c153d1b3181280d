/*
 * Part of the backend stand-in (see Backend): the "my" area's paths. Sign-in with a verification
 * code (the code "sent" is kept in verifyCodes: this is the SMS stand-in), profile, favourites,
 * broadcast applications, footprints, sign-ups, messages with read flags, and the push switch.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class MyApis {

    private static final Random RANDOM = new Random();

    private MyApis() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // 意见反馈: kept with the user, or else the device, that sent it
        b.on("feedback/add", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", call.param("content", ""));
            feedback.addProperty("userId", call.userId());
            feedback.addProperty("deviceId", call.deviceId());
            feedback.addProperty("createTime", System.currentTimeMillis());
            s.add("feedback", feedback);
            return null;
        });

        // 发送验证码: a new six-digit code per phone, kept for mobileLogin and for tests to read
        b.on("sendVerifyCode", call -> {
            String phone = call.need("telephone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError(400, "手机号格式不正确");
            }
            synchronized (s) {
                JsonObject sent = s.first("verifyCodes", o -> phone.equals(Store.str(o, "telephone")));
                if (sent == null) {
                    sent = new JsonObject();
                    sent.addProperty("telephone", phone);
                    s.add("verifyCodes", sent);
                }
                sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            }
            return null;
        });

        // 手机号登录: the right code (used once) gives the phone's user, made on first login, and a token
        b.on("mobileLogin", call -> {
            String phone = call.need("telephone");
            String code = call.param("verifyCode");
            JsonObject user;
            synchronized (s) {
                JsonObject sent = s.first("verifyCodes", o -> phone.equals(Store.str(o, "telephone")));
                if (sent == null || code == null || !code.equals(Store.str(sent, "code"))) {
                    throw new Backend.ApiError(401, "验证码错误");
                }
                s.list("verifyCodes").remove(sent);
                user = s.first("users", o -> phone.equals(Store.str(o, "telephone")));
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("userId", String.valueOf(2000 + s.list("users").size()));
                    user.addProperty("telephone", phone);
                    user.addProperty("nickName", "朝阳用户" + phone.substring(7));
                    user.addProperty("sex", "1");
                    user.addProperty("address", "");
                    user.addProperty("headPic", "");
                    s.add("users", user);
                }
            }
            JsonObject data = user.deepCopy();
            data.addProperty("token", s.issueToken(Store.str(user, "userId")));
            return data;
        });

        // 退出登录: the token stops working
        b.on("logout", call -> {
            s.dropToken(call.token());
            return null;
        });

        b.on("detailUserInfo", call -> user(s, call.needUser()));

        // 编辑用户资料: the fields sent replace the stored ones
        b.on("editUserInfo", call -> {
            JsonObject user = user(s, call.needUser());
            synchronized (s) {
                for (String field : new String[]{"nickName", "sex", "address"}) {
                    if (call.params.containsKey(field)) {
                        user.addProperty(field, call.params.get(field));
                    }
                }
            }
            return null;
        });

        // 我的收藏: the user's collects (userAction/supportOrCollect), newest first, 1 资讯 / 2 活动
        b.on("collect/userCollectList", call -> {
            String userId = call.needUser();
            String targetType = call.param("targetType", "1");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(s.find("collects", o -> userId.equals(Store.str(o, "userId"))
                    && targetType.equals(Store.str(o, "targetType"))))) {
                JsonObject item = byId(s, "2".equals(targetType) ? "activities" : "news", Store.str(c, "targetId"));
                if (item != null) {
                    if ("2".equals(targetType)) {
                        item = item.deepCopy();
                        item.addProperty("activityStatus", Store.activityStatus(item));
                    }
                    rows.add(item);
                }
            }
            return Store.page(rows, call, 20);
        });

        // 直播申请记录: 1 处理中, 2 已完成
        b.on("userBroadcastApplyList", call -> {
            String userId = call.needUser();
            String status = call.param("queryType", "1");
            return Store.page(newestFirst(s.find("broadcastApplies", o -> userId.equals(Store.str(o, "userId"))
                    && status.equals(Store.str(o, "status")))), call, 20);
        });

        // 我的足迹: the news the user viewed on the day given as yyyy-MM-dd, newest first
        b.on("view/userViewList", call -> {
            String userId = call.needUser();
            String date = call.need("date");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : newestFirst(s.find("views", o -> userId.equals(Store.str(o, "userId"))
                    && String.valueOf(Store.str(o, "viewTime")).startsWith(date)))) {
                JsonObject news = byId(s, "news", Store.str(v, "targetId"));
                if (news != null) {
                    rows.add(news);
                }
            }
            return Store.page(rows, call, 20);
        });

        // 我的报名
        b.on("activity/userSignActivitys", call -> {
            String userId = call.needUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sign : newestFirst(s.find("signups", o -> userId.equals(Store.str(o, "userId"))))) {
                JsonObject activity = byId(s, "activities", Store.str(sign, "activityId"));
                if (activity != null) {
                    JsonObject row = activity.deepCopy();
                    row.addProperty("activityStatus", Store.activityStatus(activity));
                    rows.add(row);
                }
            }
            return Store.page(rows, call, 20);
        });

        // 我的消息: messages to this user or to all (no userId), newest first, readFlag 1 once read
        b.on("userMsgList", call -> {
            String userId = call.needUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : newestFirst(s.find("messages", o -> forUser(o, userId)))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "title", "sendTime"}) {
                    row.add(field, m.get(field));
                }
                row.addProperty("readFlag", isRead(s, userId, Store.str(m, "id")) ? 1 : 0);
                rows.add(row);
            }
            return Store.page(rows, call, 8);
        });

        // 消息详情: reading marks the message read for this user
        b.on("userMsgDetail", call -> {
            String userId = call.needUser();
            String msgId = call.need("msgId");
            JsonObject m = s.first("messages", o -> msgId.equals(Store.str(o, "id")) && forUser(o, userId));
            if (m == null) {
                throw new Backend.ApiError(404, "消息不存在");
            }
            synchronized (s) {
                if (!isRead(s, userId, msgId)) {
                    JsonObject read = new JsonObject();
                    read.addProperty("userId", userId);
                    read.addProperty("msgId", msgId);
                    s.add("msgReads", read);
                }
            }
            return m;
        });

        // 消息推送开关: pushFlag kept per device, with the user signed in on it
        b.on("notification/switch", call -> {
            String deviceId = call.need("deviceId");
            String flag = call.need("pushFlag");
            if (!flag.equals("0") && !flag.equals("1")) {
                throw new Backend.ApiError(400, "pushFlag 只能是 0 或 1");
            }
            synchronized (s) {
                JsonObject sw = s.first("pushSwitches", o -> deviceId.equals(Store.str(o, "deviceId")));
                if (sw == null) {
                    sw = new JsonObject();
                    sw.addProperty("deviceId", deviceId);
                    s.add("pushSwitches", sw);
                }
                sw.addProperty("userId", call.userId());
                sw.addProperty("pushFlag", Integer.parseInt(flag));
            }
            return null;
        });
    }

    private static JsonObject user(Store s, String userId) throws Backend.ApiError {
        JsonObject user = s.first("users", o -> userId.equals(Store.str(o, "userId")));
        if (user == null) {
            throw new Backend.ApiError(404, "用户不存在");
        }
        return user;
    }

    private static JsonObject byId(Store s, String collection, String id) {
        return id == null ? null : s.first(collection, o -> id.equals(Store.str(o, "id")));
    }

    private static boolean forUser(JsonObject message, String userId) {
        String to = Store.str(message, "userId");
        return to == null || to.equals(userId);
    }

    private static boolean isRead(Store s, String userId, String msgId) {
        return s.first("msgReads", o -> userId.equals(Store.str(o, "userId")) && msgId.equals(Store.str(o, "msgId"))) != null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        Collections.reverse(items);
        return items;
    }
}
