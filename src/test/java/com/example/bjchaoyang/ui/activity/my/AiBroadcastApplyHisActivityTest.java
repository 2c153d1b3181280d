/*
 * Checks that the broadcast-application history screen files each of the user's applications under
 * the tab whose query type equals the application's status. An application with status "1" must
 * show only in tab "1", one with status "2" only in tab "2", and neither title may appear in the
 * other tab.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.support.v4.app.Fragment;

import com.example.bjchaoyang.ui.fragment.my.CollectMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class AiBroadcastApplyHisActivityTest extends MyTestBase {

    @Test
    public void tabsSplitTheApplicationsByState() {
        login("3001");
        add("broadcastApplies", "id", "b1", "userId", "3001", "status", "1", "title", "社区活动直播申请",
                "newsTime", "2026-12-02 09:00", "newsType", 1, "listLayout", 3);
        add("broadcastApplies", "id", "b2", "userId", "3001", "status", "2", "title", "运动会直播申请",
                "newsTime", "2026-11-20 09:00", "newsType", 1, "listLayout", 3);

        AiBroadcastApplyHisActivity activity = Robolectric.buildActivity(AiBroadcastApplyHisActivity.class).setup().get();
        // CollectActivityTest.tab returns the CollectMessageFragment whose
        // "broadcastApplyQueryType" argument is "1". It throws AssertionError if no such tab
        // exists, so a missing tab fails here rather than later as a null.
        Fragment pending = CollectActivityTest.tab(activity, CollectMessageFragment.class, "1");
        Fragment done = CollectActivityTest.tab(activity, CollectMessageFragment.class, "2");
        waitFor(() -> texts(pending.getView()).contains("社区活动直播申请|")
                && texts(done.getView()).contains("运动会直播申请|"));
        assertFalse(texts(pending.getView()).contains("运动会直播申请"));
        assertFalse(texts(done.getView()).contains("社区活动直播申请"));
    }
}
