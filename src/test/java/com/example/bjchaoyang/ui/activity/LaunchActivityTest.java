/*
 * Checks LaunchActivity against the backend. One test edits the store's blackOrWhriteSwitchParam
 * row before launch, then reads the sys_parameter preferences. The other replaces or breaks the
 * parameter request to show that the hand-on does not depend on it. Each test waits for the screen
 * to finish before reading the started intent.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher stores the system parameters and always hands on to the splash. */
public class LaunchActivityTest extends AppTestBase {

    @Test
    public void storesSysParametersThenOpensSplash() {
        // Changing the value to "R" before launch shows that the saved preference came from this
        // request; ACTIVITY_MENU_SWITCH is expected as the store's "Y".
        JsonObject color = backend.store.first("sysParameters", p -> "blackOrWhriteSwitchParam".equals(p.get("code").getAsString()));
        color.addProperty("value", "R");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicSPActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("sys_parameter", Context.MODE_PRIVATE);
        assertEquals("R", sp.getString("blackOrWhriteSwitchParam", null));
        assertEquals("Y", sp.getString("ACTIVITY_MENU_SWITCH", null));
    }

    @Test
    public void failedRequestStillOpensSplash() {
        // Empty and HTML bodies cannot be read as the expected JSON, and both must still lead to
        // DynamicSPActivity.
        for (String body : new String[] {"", "<html>502 Bad Gateway</html>"}) {
            backend.on(Urls.GET_SYS_PARAMETER_BY_CODE, call -> body.getBytes());
            LaunchActivity unreadable = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            waitFor(unreadable::isFinishing);
            assertEquals(DynamicSPActivity.class.getName(),
                    shadowOf(unreadable).getNextStartedActivity().getComponent().getClassName());
        }

        // An unreachable host on port 1 makes the request itself fail, rather than return a body
        // that cannot be read.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        waitFor(activity::isFinishing);
        assertEquals(DynamicSPActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
