package com.example.bjchaoyang.ui.fragment;

import android.support.design.widget.TabLayout;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H1 channel tabs, H2 hot words, H3 the channel picker, H4 the editor's refresh of the tabs. */
public class HomeNewFragmentTest extends HomeTestBase {

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private JsonObject event(String eventId) {
        for (int i = backend.store.list("collectEvents").size() - 1; i >= 0; i--) {
            JsonObject e = backend.store.list("collectEvents").get(i).getAsJsonObject();
            if (eventId.equals(e.get("eventId").getAsString())) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void tabsFollowChannelsAndPageChangesReportStay() {
        MainActivity activity = main().get();
        HomeNewFragment home = home(activity);
        TabLayout tabs = activity.findViewById(R.id.message_tab);

        assertEquals(Arrays.asList("全部", "要闻", "文化", "朝阳报", "视频"), titles(tabs));
        List<Class<?>> kinds = new ArrayList<>();
        home.listFragment.forEach(f -> kinds.add(f.getClass()));
        assertEquals(Arrays.asList(AllChannelFragment.class, MessageZiFragment.class, MessageZiFragment.class,
                CybFragment.class, CyyxFragment.class), kinds);
        assertEquals("yw", home.listFragment.get(1).getArguments().getString("ziXunCode"));
        assertEquals("cyb", home.listFragment.get(3).getArguments().getString("channelCode"));

        tabs.getTabAt(1).select();
        waitFor(() -> event("page_channel_detail_enter_time") != null && event("page_channel_detail_leave_time") != null);
        JsonObject leave = event("page_channel_detail_leave_time").getAsJsonObject("kvMap");
        assertEquals("qb", leave.get("id").getAsString());
        long stay = leave.get("residenceTime").getAsLong();
        assertTrue("stay " + stay, stay >= 0 && stay < 60000);
        assertEquals("yw", event("page_channel_detail_enter_time").getAsJsonObject("kvMap").get("id").getAsString());
        assertEquals("yw", home.currentChannelCode);
    }
}
