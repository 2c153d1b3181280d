/*
 * Part of the backend stand-in (see Backend): the detail area's paths. Likes and collects per user
 * and target, comments and replies, share info, lives with their picture-and-video feed, and the
 * photo exhibit's backgrounds and uploads (the uploaded picture is kept and served back).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class DetailApis {

    private DetailApis() {
    }

    static void register(Backend b) {
        Store s = b.store;
        Map<String, byte[]> photoFiles = new ConcurrentHashMap<>();

        // 点赞/收藏状态: 1 when the signed-in user has liked / collected the target (a visitor has not)
        b.on("userAction/getSupportAndCollectStatus", call -> {
            String userId = call.userId();
            String targetId = call.need("targetId");
            JsonObject data = new JsonObject();
            data.addProperty("supportStatus", userId != null && action(s, "supports", userId, targetId) != null ? 1 : 0);
            data.addProperty("collectStatus", userId != null && action(s, "collects", userId, targetId) != null ? 1 : 0);
            return data;
        });

        // 点赞/收藏: actionType 1 like / 2 collect, op 1 add / 2 cancel, kept per user and target
        b.on("userAction/supportOrCollect", call -> {
            String userId = call.needUser();
            String targetId = call.need("targetId");
            String collection = "2".equals(call.need("actionType")) ? "collects" : "supports";
            synchronized (s) {
                JsonObject done = action(s, collection, userId, targetId);
                if ("2".equals(call.need("op"))) {
                    if (done != null) {
                        s.list(collection).remove(done);
                    }
                } else if (done == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", userId);
                    row.addProperty("targetType", call.param("targetType", "1"));
                    row.addProperty("targetId", targetId);
                    row.addProperty("createTime", now());
                    s.add(collection, row);
                }
            }
            return null;
        });

        // 发表评论: targetType 1 news, 2 activity, 99 a reply to the comment targetId
        b.on("comment/addComment", call -> {
            String userId = call.needUser();
            String text = call.need("comment").trim();
            String targetId = call.need("targetId");
            String targetType = call.need("targetType");
            if ("99".equals(targetType) && comment(s, targetId) == null) {
                throw new Backend.ApiError(404, "评论不存在");
            }
            JsonObject user = s.first("users", o -> userId.equals(Store.str(o, "userId")));
            JsonObject row = new JsonObject();
            synchronized (s) {
                row.addProperty("id", String.valueOf(1000 + s.list("comments").size() + 1));
                row.addProperty("targetId", targetId);
                row.addProperty("targetType", targetType);
                row.addProperty("comment", text);
                row.addProperty("fromUserId", userId);
                row.addProperty("fromUserName", user == null ? "朝阳用户" : Store.str(user, "nickName"));
                row.addProperty("fromUserHead", user == null ? "" : Store.str(user, "headPic"));
                row.addProperty("commentTime", now());
                row.addProperty("authorFlag", 0);
                s.add("comments", row);
            }
            return null;
        });

        b.on("comment/targetCommentDetail", call -> {
            JsonObject found = comment(s, call.need("id"));
            if (found == null) {
                throw new Backend.ApiError(404, "评论不存在");
            }
            return found;
        });

        // 全部回复: newest first; a reply from the comment's own writer carries authorFlag 1
        b.on("comment/getAllReply", call -> {
            String targetId = call.need("targetId");
            String targetType = call.param("targetType", "99");
            JsonObject root = comment(s, targetId);
            String writer = root == null ? null : Store.str(root, "fromUserId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject reply : s.find("comments", o -> targetId.equals(Store.str(o, "targetId"))
                    && targetType.equals(Store.str(o, "targetType")))) {
                JsonObject row = reply.deepCopy();
                row.addProperty("authorFlag", writer != null && writer.equals(Store.str(reply, "fromUserId")) ? 1 : 0);
                rows.add(row);
            }
            Collections.reverse(rows);
            return Store.page(rows, call, 20);
        });

        // 分享信息: the target's title, summary and cover; sharePoster "1" offers the poster
        b.on("common/getShareInfo", call -> {
            String targetId = call.need("targetId");
            String targetType = call.param("targetType", "1");
            String collection = "2".equals(targetType) ? "activities" : "4".equals(targetType) ? "lives" : "news";
            JsonObject target = s.first(collection, o -> targetId.equals(Store.str(o, "id")));
            if (target == null) {
                throw new Backend.ApiError(404, "分享内容不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", first(target, "title", "liveName"));
            data.addProperty("subTitle", first(target, "subTitle", "summary", "liveDesc"));
            data.addProperty("coverUrl", first(target, "coverUrl"));
            data.addProperty("sharePoster", "1".equals(Store.str(target, "sharePoster")) ? "1" : "0");
            return data;
        });

        b.on("live/allLives", call -> Store.page(s.find("lives", o -> true), call, 6));

        // 直播详情: each view counts once towards viewNum
        b.on("live/liveDetail", call -> {
            String liveId = call.need("liveId");
            JsonObject live = s.first("lives", o -> liveId.equals(Store.str(o, "id")));
            if (live == null) {
                throw new Backend.ApiError(404, "直播不存在");
            }
            synchronized (s) {
                live.addProperty("viewNum", live.has("viewNum") ? live.get("viewNum").getAsInt() + 1 : 1);
            }
            return live;
        });

        // 直播图文: the live's posts, newest first
        b.on("live/liveContentList", call -> {
            String liveId = call.need("liveId");
            List<JsonObject> rows = s.find("liveContents", o -> liveId.equals(Store.str(o, "liveId")));
            Collections.reverse(rows);
            return Store.page(rows, call, 10);
        });

        // 同框拍照的背景: a stored path is served by this stand-in (photo/topicImg)
        b.on("photo/topicImgList", call -> {
            String topicCode = call.need("topicCode");
            JsonArray imgs = new JsonArray();
            for (JsonObject img : s.find("topicImgs", o -> topicCode.equals(Store.str(o, "topicCode")))) {
                JsonObject row = img.deepCopy();
                String url = Store.str(img, "itemUrl");
                row.addProperty("itemUrl", url == null || url.contains("://") ? url : b.url() + url);
                imgs.add(row);
            }
            return imgs;
        });

        // a background picture: a plain PNG in the colour the item keeps
        b.on("photo/topicImg", call -> {
            String itemNo = call.need("itemNo");
            JsonObject img = s.first("topicImgs", o -> itemNo.equals(Store.str(o, "itemNo")));
            if (img == null) {
                throw new Backend.ApiError(404, "背景不存在");
            }
            BufferedImage picture = new BufferedImage(270, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = picture.createGraphics();
            g.setColor(new Color(Integer.parseInt(Store.str(img, "color"), 16)));
            g.fillRect(0, 0, 270, 480);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return png.toByteArray();
        });

        // 同框拍照: the picture (multipart "file") with topicCode, itemNo, deviceId as form fields
        // or in the query; kept, and served back by photo/file
        b.on("photo/takePhoto", call -> {
            Map<String, Object> parts = multipart(call);
            String topicCode = field(call, parts, "topicCode");
            String itemNo = field(call, parts, "itemNo");
            if (topicCode == null || itemNo == null) {
                throw new Backend.ApiError(400, "缺少参数 topicCode/itemNo");
            }
            if (s.first("topicImgs", o -> topicCode.equals(Store.str(o, "topicCode"))
                    && itemNo.equals(Store.str(o, "itemNo"))) == null) {
                throw new Backend.ApiError(404, "背景不存在");
            }
            Object file = parts.get("file");
            if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
                throw new Backend.ApiError(400, "请上传照片");
            }
            JsonObject photo = new JsonObject();
            synchronized (s) {
                String id = String.valueOf(s.list("photos").size() + 1);
                photo.addProperty("id", id);
                photo.addProperty("topicCode", topicCode);
                photo.addProperty("itemNo", itemNo);
                photo.addProperty("deviceId", field(call, parts, "deviceId"));
                photo.addProperty("fileName", (String) parts.get("file.filename"));
                photo.addProperty("fileSize", ((byte[]) file).length);
                photo.addProperty("url", b.url() + "photo/file?id=" + id);
                photo.addProperty("createTime", now());
                s.add("photos", photo);
                photoFiles.put(id, (byte[]) file);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.str(photo, "id"));
            data.addProperty("url", Store.str(photo, "url"));
            return data;
        });

        b.on("photo/file", call -> {
            byte[] file = photoFiles.get(call.need("id"));
            if (file == null) {
                throw new Backend.ApiError(404, "照片不存在");
            }
            return file;
        });
    }

    private static JsonObject action(Store s, String collection, String userId, String targetId) {
        return s.first(collection, o -> userId.equals(Store.str(o, "userId")) && targetId.equals(Store.str(o, "targetId")));
    }

    private static JsonObject comment(Store s, String id) {
        return s.first("comments", o -> id.equals(Store.str(o, "id")));
    }

    private static String first(JsonObject o, String... fields) {
        for (String field : fields) {
            String value = Store.str(o, field);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String field(Call call, Map<String, Object> parts, String name) {
        Object value = parts.get(name);
        return value instanceof String && !((String) value).isEmpty() ? (String) value : call.param(name);
    }

    /** The parts of a multipart/form-data body: text fields as String, files as byte[] (+ name.filename). */
    private static Map<String, Object> multipart(Call call) {
        Map<String, Object> parts = new ConcurrentHashMap<>();
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] body = call.body;
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(next - 2 - (headEnd + 4), 0)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (name != null) {
                if (filename != null) {
                    parts.put(name, content);
                    parts.put(name + ".filename", filename);
                } else {
                    parts.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
