/*
 * Drives the sign-ups screen against rows put into the backend store. Only activities the
 * signed-in user signed up for may appear, and each status label is worked out from the activity's
 * dates rather than from a stored activityStatus. A pull-up must add the 21st row after a first
 * page of 20, and a user with no sign-ups sees the no-data picture in place of the list.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.bjchaoyang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyActivityTest extends MyTestBase {

    /**
     * Adds an activity dated within December 2026, with activityType 2 and activityStatus 1; only
     * its id and title vary between calls.
     */
    private void activity(String id, String title) {
        add("activities", "id", id, "title", title, "coverUrl", "", "beginTime", "2026-12-01",
                "endTime", "2026-12-31", "activityType", 2, "activityStatus", 1);
    }

    @Test
    public void listsTheActivitiesTheUserSignedUpFor() {
        login("3001");
        add("activities", "id", "a1", "title", "社区义诊报名", "coverUrl", "", "beginTime", "2020-05-01 09:00",
                "endTime", "2020-05-31 18:00", "activityType", 2, "activityStatus", 1);
        activity("a2", "书法班报名");
        add("activities", "id", "a3", "title", "读书会报名", "coverUrl", "", "beginTime", "2098-10-01 09:00",
                "endTime", "2098-10-07 18:00", "activityType", 2);
        add("signups", "userId", "3001", "activityId", "a1");
        // This sign-up belongs to user 1002, so a2 must stay off the list for 3001.
        add("signups", "userId", "1002", "activityId", "a2");
        add("signups", "userId", "3001", "activityId", "a3");

        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        View list = activity.findViewById(R.id.mRecyclerView);
        // texts ends every TextView with "|", so matching the title plus "|" waits for the whole
        // title and not a longer one that starts with it.
        waitFor(() -> texts(list).contains("社区义诊报名|"));
        assertFalse(texts(list).contains("书法班报名"));
        // each activity's status follows its dates, whatever is stored
        assertTrue(texts(list).contains("社区义诊报名|活动报名|已结束|"));
        assertTrue(texts(list).contains("读书会报名|活动报名|未开始|"));
        assertEquals(View.GONE, activity.findViewById(R.id.img_no_data).getVisibility());
    }

    @Test
    public void pullUpInsertsTheNextPage() {
        login("3002");
        // Stores 21 sign-ups for 3002: a first page of 20 plus exactly one row left for the
        // load-more.
        for (int i = 1; i <= 21; i++) {
            activity("p" + i, "报名" + i);
            add("signups", "userId", "3002", "activityId", "p" + i);
        }
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // notices collects the list's change notices from here on. The single expected entry
        // "inserted 20+1" means the next page arrived as one insert after the first 20 rows, not
        // as a reload of the list.
        List<String> notices = notices(list);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(Collections.singletonList("inserted 20+1"), notices);
    }

    @Test
    public void noSignUpsShowsTheEmptyPicture() {
        login("3002");
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // No sign-ups are stored for 3002, so the empty picture must show and the list must be
        // GONE.
        waitFor(() -> activity.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.mRecyclerView).getVisibility() == View.GONE);
    }
}
