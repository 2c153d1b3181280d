package com.example.bjchaoyang.ui.activity.my;

import android.widget.EditText;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class OpinionActivityTest extends AppTestBase {

    @Test
    public void submitStoresFeedbackAndToasts() {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.opinion_connect)).setText("  路灯坏了  ");
        activity.findViewById(R.id.commit).performClick();

        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store.list("feedback").size());
        JsonObject stored = backend.store.list("feedback").get(0).getAsJsonObject();
        assertEquals("路灯坏了", stored.get("content").getAsString());
    }
}
