package com.example.bjchaoyang.ui.activity.my;

import android.view.View;

import com.example.bjchaoyang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyActivityTest extends MyTestBase {

    private void activity(String id, String title) {
        add("activities", "id", id, "title", title, "coverUrl", "", "beginTime", "2026-12-01",
                "endTime", "2026-12-31", "activityType", 2, "activityStatus", 1);
    }

    @Test
    public void listsTheActivitiesTheUserSignedUpFor() {
        login("3001");
        activity("a1", "社区义诊报名");
        activity("a2", "书法班报名");
        add("signups", "userId", "3001", "activityId", "a1");
        add("signups", "userId", "1002", "activityId", "a2");

        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        View list = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> texts(list).contains("社区义诊报名|"));
        assertFalse(texts(list).contains("书法班报名"));
        assertEquals(View.GONE, a.findViewById(R.id.img_no_data).getVisibility());
    }

    @Test
    public void noSignUpsShowsTheEmptyPicture() {
        login("3002");
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        assertTrue(a.findViewById(R.id.mRecyclerView).getVisibility() == View.GONE);
    }
}
