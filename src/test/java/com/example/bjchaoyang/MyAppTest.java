/*
 * Drives the application's start and one screen's lifecycle under Robolectric, then checks what
 * the analytics collector received by reading registrations and events back from the backend's
 * store. It first runs onCreate again and waits for one registration and the launch event. Next it
 * stops and restarts a welcome screen to produce background and foreground events. Last it opens
 * an activity detail page for id "201" and tears it down to produce enter and leave events.
 * Reports arrive asynchronously, so every check polls the stored lists until the expected entries
 * appear.
 */
package com.example.bjchaoyang;

import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.ui.activity.HDDetailsActivity;
import com.example.bjchaoyang.ui.activity.WelcomeGuideActivity;
import com.example.bjchaoyang.util.ActivityUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start registers the device and reports launch; background, foreground and page events follow. */
public class MyAppTest extends AppTestBase {

    /**
     * Scans every stored collect event and returns the first whose eventId matches. It returns
     * null while none has arrived, which is what the waitFor conditions below test for.
     */
    private JsonObject event(String eventId) {
        for (JsonElement e : backend.store.list("collectEvents")) {
            if (eventId.equals(e.getAsJsonObject().get("eventId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void startRegistersDeviceAndReportsAppAndPageEvents() {
        // the app was created before the stand-in started: start it again now that the collector URLs point here
        RuntimeEnvironment.getApplication().onCreate();
        // Waits for both the registration and the launch event in one condition. Exactly one
        // registration must be stored, so a second registration arriving before the check would
        // keep this waiting.
        waitFor(() -> backend.store.list("collectRegistrations").size() == 1 && event("application_launch") != null);
        JsonObject register = backend.store.list("collectRegistrations").get(0).getAsJsonObject();
        assertEquals(UrlParams.getDeviceId(), register.get("deviceCode").getAsString());
        assertEquals("chaoyang", register.get("appId").getAsString());
        assertEquals("APP-Android", register.get("channelId").getAsString());
        assertEquals("3.1.5", register.get("appVersion").getAsString());
        assertEquals("application", event("application_launch").get("pageId").getAsString());
        assertEquals("application", event("application_launch").get("eventType").getAsString());

        ActivityController<WelcomeGuideActivity> screen = Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
        // Stopping the only started activity is expected to emit the background event, and
        // starting it again the foreground one.
        screen.pause().stop();
        waitFor(() -> event("application_enter_background") != null);
        screen.start().resume();
        waitFor(() -> event("application_enter_foreground") != null);

        // Type 2 with id "201" is expected to target HDDetailsActivity. Robolectric only records
        // the started intent, so the test builds the detail activity from it itself.
        ActivityUtils.startHDDetailActivity(screen.get(), 2, "201", null);
        Intent detail = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(HDDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<HDDetailsActivity> hd = Robolectric.buildActivity(HDDetailsActivity.class, detail).setup();
        waitFor(() -> event("page_activity_detail_enter_time") != null);
        // The id sits in the event's kvMap, which shows the extra from the intent reached the
        // detail page's report.
        assertEquals("201", event("page_activity_detail_enter_time").getAsJsonObject("kvMap").get("id").getAsString());
        // Runs the full teardown to destroyed before waiting for the leave event.
        hd.pause().stop().destroy();
        waitFor(() -> event("page_activity_detail_leave_time") != null);
    }
}
