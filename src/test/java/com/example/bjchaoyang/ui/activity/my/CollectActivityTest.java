/*
 * Tests the collections screen, which holds a news tab and an activity tab, each a fragment found
 * through tab. The first test checks that each tab lists only this user's collects of its own
 * target type, that activity status comes from the dates, and that a news row opens
 * DetailsActivity. The second test pages both tabs to 21 rows. It then removes every collect from
 * the store and checks that a pull-down refresh empties each tab and shows the no-data picture.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.ui.fragment.my.ActivityFragment;
import com.example.bjchaoyang.ui.fragment.my.CollectMessageFragment;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectActivityTest extends MyTestBase {

    /**
     * Returns the first fragment in the support fragment manager that is an instance of type. A
     * non-null queryType must also equal the fragment's "broadcastApplyQueryType" argument, while
     * null takes the first fragment of that type. If nothing matches, it throws AssertionError
     * instead of returning null. AiBroadcastApplyHisActivityTest calls it with the query types "1"
     * and "2".
     */
    static Fragment tab(android.support.v4.app.FragmentActivity activity, Class<?> type, String queryType) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (queryType == null
                    || queryType.equals(f.getArguments().getString("broadcastApplyQueryType")))) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void newsAndActivityTabsListTheUsersCollects() {
        login("3001");
        news("n1", "收藏的资讯");
        news("n2", "别人收藏的资讯");
        add("activities", "id", "a1", "title", "收藏的活动", "coverUrl", "", "beginTime", "2020-05-01 09:00",
                "endTime", "2020-05-31 18:00", "activityType", 2, "activityStatus", 1);
        add("activities", "id", "a2", "title", "未标状态的活动", "coverUrl", "", "beginTime", "2098-10-01 09:00",
                "endTime", "2098-10-07 18:00", "activityType", 2);
        // targetType 1 marks a news collect and 2 an activity collect; the asserts below check
        // that each tab lists only its own type.
        add("collects", "userId", "3001", "targetId", "n1", "targetType", 1);
        add("collects", "userId", "3001", "targetId", "a1", "targetType", 2);
        add("collects", "userId", "3001", "targetId", "a2", "targetType", 2);
        // A collect by user 1002, which must not show for 3001.
        add("collects", "userId", "1002", "targetId", "n2", "targetType", 1);

        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        Fragment newsTab = tab(activity, CollectMessageFragment.class, null);
        Fragment activityTab = tab(activity, ActivityFragment.class, null);
        waitFor(() -> texts(newsTab.getView()).contains("收藏的资讯|")
                && texts(activityTab.getView()).contains("收藏的活动|"));
        assertFalse(texts(newsTab.getView()).contains("别人收藏的资讯"));
        assertFalse(texts(activityTab.getView()).contains("收藏的资讯"));
        // each activity's status follows its dates, whatever is stored
        assertTrue(texts(activityTab.getView()).contains("收藏的活动|活动报名|已结束|"));
        assertTrue(texts(activityTab.getView()).contains("未标状态的活动|活动报名|未开始|"));

        RecyclerView list = newsTab.getView().findViewById(R.id.recyclerView_collect);
        // Clicking the first news row must start DetailsActivity with NEWS_DETAIL plus
        // "?targetId=n1" as its "details" extra.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Urls.NEWS_DETAIL + "?targetId=n1", details.getStringExtra("details"));
        assertTrue(texts(activity.findViewById(R.id.tabLayout)).contains("资讯|活动|"));
    }

    @Test
    public void pullUpInsertsAPageAndAnEmptyRefreshClearsEachTab() {
        login("3001");
        List<JsonObject> collects = new ArrayList<>();
        // Creates 21 news items and 21 activities, each collected, so both tabs hold one row
        // beyond a first page of 20.
        for (int i = 1; i <= 21; i++) {
            news("n" + i, "资讯" + i);
            add("activities", "id", "a" + i, "title", "活动" + i, "coverUrl", "", "beginTime", "2020-05-01 09:00",
                    "endTime", "2020-05-31 18:00", "activityType", 2);
            collects.add(add("collects", "userId", "3001", "targetId", "n" + i, "targetType", 1));
            collects.add(add("collects", "userId", "3001", "targetId", "a" + i, "targetType", 2));
        }
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        View[] tabs = {tab(activity, CollectMessageFragment.class, null).getView(), tab(activity, ActivityFragment.class, null).getView()};
        for (View tab : tabs) {
            RecyclerView list = tab.findViewById(R.id.recyclerView_collect);
            waitFor(() -> list.getAdapter().getItemCount() == 20);
            List<String> notices = notices(list);
            ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadmore();
            waitFor(() -> list.getAdapter().getItemCount() == 21);
            assertEquals(Collections.singletonList("inserted 20+1"), notices);
        }

        // the user drops every collect; a pull-down then shows none
        for (JsonObject c : collects) {
            // add returned the very objects it stored, so removing them here empties this user's
            // collects without going through the screen.
            backend.store.list("collects").remove(c);
        }
        for (View tab : tabs) {
            RecyclerView list = tab.findViewById(R.id.recyclerView_collect);
            ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
            // The empty reply to the refresh must clear the rows kept from both earlier pages, and
            // the no-data picture must then be VISIBLE.
            waitFor(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(View.VISIBLE, tab.findViewById(R.id.img_no_data).getVisibility());
        }
    }
}
