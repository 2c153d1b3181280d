/*
 * Tests the feedback screen. A submit must store the trimmed text in the backend's feedback list
 * and show a success toast. A reply with an empty body or an HTML error page must not make any
 * thread throw.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.widget.EditText;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class OpinionActivityTest extends MyTestBase {

    @Test
    public void submitStoresFeedbackAndToasts() {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.opinion_connect)).setText("  路灯坏了  ");
        activity.findViewById(R.id.commit).performClick();

        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store.list("feedback").size());
        JsonObject stored = backend.store.list("feedback").get(0).getAsJsonObject();
        // The spaces around the typed text are gone in the stored content.
        assertEquals("路灯坏了", stored.get("content").getAsString());
    }

    @Test
    public void aReplyWithAnEmptyBodyOrAnErrorPageDoesNotCrash() throws InterruptedException {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        for (String body : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            // The reply to FEEDBACK_ADD is replaced with these raw bytes. uncaught gathers what
            // any thread throws while OkHttp threads run, so an empty list means neither body
            // crashed.
            backend.on(Urls.FEEDBACK_ADD, call -> body.getBytes(StandardCharsets.UTF_8));
            assertEquals(Collections.emptyList(), uncaught(() -> activity.findViewById(R.id.commit).performClick()));
        }
    }
}
