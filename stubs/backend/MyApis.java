/*
 * Part of the backend stand-in (see Backend): the "my" area's paths.
 */
package backend;

import com.google.gson.JsonObject;

final class MyApis {

    private MyApis() {
    }

    static void register(Backend b) {
        // 意见反馈: kept with the user, or else the device, that sent it
        b.on("feedback/add", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", call.param("content", ""));
            feedback.addProperty("userId", call.userId());
            feedback.addProperty("deviceId", call.deviceId());
            feedback.addProperty("createTime", System.currentTimeMillis());
            b.store.add("feedback", feedback);
            return null;
        });
    }
}
