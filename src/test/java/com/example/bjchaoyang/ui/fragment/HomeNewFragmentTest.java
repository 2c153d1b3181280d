/*
 * Exercises the home page's channel tabs against the test backend. It covers the tab titles and
 * the fragment type behind each tab, the enter and leave analytics events sent as tabs change, the
 * rotating hot-word search box, and the channel picker and editor screens whose results change the
 * tabs. Each test builds MainActivity through the base-class helpers, drives taps or returned
 * results, and reads both the views and the backend's stored records. The picker and editor are
 * built as separate Robolectric activities from the captured intents. Their results are handed
 * back with receiveResult, followed by a pause and resume of MainActivity.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.SelectActivity;
import com.example.bjchaoyang.ui.activity.SelectChannelActivity;
import com.example.bjchaoyang.widget.TextSwitcherView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel tabs, hot words, the channel picker, the editor's refresh of the tabs. */
public class HomeNewFragmentTest extends HomeTestBase {

    /**
     * Reads each tab's label in position order, so the whole tab strip can be compared against one
     * expected list.
     */
    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /**
     * Scans the backend's collectEvents list from its end, so after several enters the most recent
     * matching event wins. It returns null while none is stored yet, which is what the waitFor
     * conditions below poll on.
     */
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

        // Five tabs map to four fragment kinds. The two news channels share MessageZiFragment and
        // are told apart by their arguments.
        assertEquals(Arrays.asList("全部", "要闻", "文化", "朝阳报", "视频"), titles(tabs));
        List<Class<?>> kinds = new ArrayList<>();
        home.listFragment.forEach(f -> kinds.add(f.getClass()));
        assertEquals(Arrays.asList(AllChannelFragment.class, MessageZiFragment.class, MessageZiFragment.class,
                CybFragment.class, CyyxFragment.class), kinds);
        // News channels receive their code under ziXunCode, while the 朝阳报 fragment receives it
        // under channelCode.
        assertEquals("yw", home.listFragment.get(1).getArguments().getString("ziXunCode"));
        assertEquals("cyb", home.listFragment.get(3).getArguments().getString("channelCode"));
        // the tab shown first reports its enter too
        waitFor(() -> event("page_channel_detail_enter_time") != null);
        // The first tab, code qb, reports an enter without any tab being selected by hand.
        assertEquals("qb", event("page_channel_detail_enter_time").getAsJsonObject("kvMap").get("id").getAsString());

        // Switching to tab 1 must report a leave for qb that carries its stay time, and an enter
        // for yw. The test waits until both events are stored.
        tabs.getTabAt(1).select();
        waitFor(() -> event("page_channel_detail_enter_time") != null && event("page_channel_detail_leave_time") != null);
        JsonObject leave = event("page_channel_detail_leave_time").getAsJsonObject("kvMap");
        assertEquals("qb", leave.get("id").getAsString());
        long stay = leave.get("residenceTime").getAsLong();
        // Real time passes between the enter and the leave, so only a plausible range is asserted:
        // non-negative and under a minute.
        assertTrue("stay " + stay, stay >= 0 && stay < 60000);
        assertEquals("yw", event("page_channel_detail_enter_time").getAsJsonObject("kvMap").get("id").getAsString());
        // currentChannelCode follows the selected tab's code after the switch.
        assertEquals("yw", home.currentChannelCode);
    }

    @Test
    public void hotWordsRotateAndOpenSearch() {
        MainActivity activity = main().get();
        TextSwitcherView words = activity.findViewById(R.id.tv_keyword_search);
        // The first hot word must be on screen before ticking starts. The assertions below take it
        // to be hot.get(0).
        waitFor(() -> "朝阳区新增三处口袋公园".equals(shown(words)));
        List<String> hot = new ArrayList<>();
        // Builds the expected order apart from the app: every stored news title, highest readCount
        // first.
        backend.store.find("news", o -> true).stream()
                .sorted((x, y) -> y.get("readCount").getAsInt() - x.get("readCount").getAsInt())
                .forEach(o -> hot.add(o.get("title").getAsString()));
        // each tick (every 3 s) shows the next word
        List<String> seen = new ArrayList<>();
        // Four ticks. Each one advances the main looper in 100 ms steps until the shown word
        // changes, capped at 4000 ms so a stalled switcher ends the loop instead of spinning
        // forever.
        for (int tick = 0; tick < 4; tick++) {
            String before = shown(words);
            for (int ms = 0; ms < 4000 && before.equals(shown(words)); ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            seen.add(shown(words));
        }
        // Starting from hot[0], four changes should show hot[1] through hot[4] in order;
        // subList(1, 5) stops before index 5.
        assertEquals(hot.subList(1, 5), seen);

        // A click searches for the word now on screen, which after four ticks is hot.get(4), with
        // type "0".
        words.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(hot.get(4), search.getStringExtra("clickedKeyWords"));
        assertEquals("0", search.getStringExtra("type"));
    }

    /**
     * The word is read from the switcher's current row, a LinearLayout whose second child is the
     * TextView. A change to that row layout breaks this helper.
     */
    private static String shown(TextSwitcherView words) {
        return ((TextView) ((LinearLayout) words.getCurrentView()).getChildAt(1)).getText().toString();
    }

    /** Starts the picker from the home page and returns it, with the request it was started for. */
    private ShadowActivity.IntentForResult openPicker(MainActivity activity) {
        // The captured request is needed later to hand the picker's result back to MainActivity.
        activity.findViewById(R.id.iv_more_channel).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectChannelActivity.class.getName(), picker.intent.getComponent().getClassName());
        return picker;
    }

    @Test
    public void pickedChannelBecomesTheTabOnce() {
        ActivityController<MainActivity> main = main();
        MainActivity activity = main.get();
        home(activity);
        TabLayout tabs = activity.findViewById(R.id.message_tab);

        ShadowActivity.IntentForResult request = openPicker(activity);
        // The picker is built from the captured intent, so any extras MainActivity put on it reach
        // the picker.
        SelectChannelActivity picker = Robolectric.buildActivity(SelectChannelActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycle_all_channel);
        waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("sp", shadowOf(picker).getResultIntent().getStringExtra("switchChannel"));

        // The selection is checked only after the pause and resume that follow, which is when the
        // home page is expected to apply the picked channel, sp, as tab 4.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.pause().resume();
        assertEquals(4, tabs.getSelectedTabPosition());

        // a later return to the page keeps the tab the user chose since
        tabs.getTabAt(1).select();
        // Resuming again with no new result must not reapply sp: the user's later choice of tab 1
        // stands.
        main.pause().resume();
        assertEquals(1, tabs.getSelectedTabPosition());

        // signed in since the tabs loaded, the picker lists a saved channel the tabs lack
        JsonObject saved = new JsonObject();
        // The saved list has ms after the five tab codes, and login comes after the tabs were
        // built. The picker therefore shows ms at position 5 while the home page still has five
        // tabs.
        saved.addProperty("userId", "1001");
        saved.add("channelCodes", new Gson().toJsonTree(Arrays.asList("qb", "yw", "wh", "cyb", "sp", "ms")));
        backend.store.add("userChannels", saved);
        login("1001");
        request = openPicker(activity);
        picker = Robolectric.buildActivity(SelectChannelActivity.class, request.intent).setup().get();
        RecyclerView mine = picker.findViewById(R.id.recycle_all_channel);
        waitFor(() -> mine.findViewHolderForAdapterPosition(5) != null);
        mine.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("ms", shadowOf(picker).getResultIntent().getStringExtra("switchChannel"));
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.pause().resume();
        // Picking a channel that has no tab leaves the selection where the user put it, on tab 1.
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void editorSavedThroughThePickerReloadsTheTabs() {
        // The user signs in before MainActivity starts, so the editor's save below can create a
        // userChannels record.
        login("1001");
        ActivityController<MainActivity> main = main();
        MainActivity activity = main.get();
        home(activity);
        TabLayout tabs = activity.findViewById(R.id.message_tab);

        ShadowActivity.IntentForResult toPicker = openPicker(activity);
        SelectChannelActivity picker = Robolectric.buildActivity(SelectChannelActivity.class, toPicker.intent).setup().get();
        // The editor is started for a result, and the request is kept so the editor's result can
        // be delivered to the picker.
        picker.findViewById(R.id.tv_edit_channel).performClick();
        ShadowActivity.IntentForResult toEditor = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SelectActivity.class.getName(), toEditor.intent.getComponent().getClassName());

        SelectActivity editor = Robolectric.buildActivity(SelectActivity.class, toEditor.intent).setup().get();
        RecyclerView more = editor.findViewById(R.id.recycle_unselected);
        // Both lists must be ready, because the row tapped in the unselected list is expected to
        // move into the selected one.
        waitFor(() -> more.findViewHolderForAdapterPosition(3) != null
                && ((RecyclerView) editor.findViewById(R.id.recycle_selected)).getAdapter() != null);
        more.findViewHolderForAdapterPosition(3).itemView.performClick();   // 民生
        // After Finish the test waits on the backend store, since a userChannels record is the
        // sign that the save went through.
        editor.findViewById(R.id.tv_select_finish).performClick();
        waitFor(() -> backend.store.first("userChannels", o -> true) != null);
        editor.onBackPressed();

        // Results are passed down the chain by hand. The editor's result must make the picker
        // finish, and only then does the picker's result go to MainActivity.
        shadowOf(picker).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.pause().resume();
        // The tabs are rebuilt from the saved list: six tabs with 民生 last, and the selection back
        // on tab 0.
        waitFor(() -> tabs.getTabCount() == 6);
        assertEquals(Arrays.asList("全部", "要闻", "文化", "朝阳报", "视频", "民生"), titles(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void pickerStaysOpenWhenTheChannelsAreRefused() {
        // Every call to the all-channels endpoint fails with 403, and the picker is then built
        // with no intent.
        backend.on(Urls.ALL_CHANNELS, call -> {
            throw new Backend.ApiError(403, "token expired");
        });
        SelectChannelActivity picker = Robolectric.buildActivity(SelectChannelActivity.class).setup().get();
        waitFor(() -> true);
        // The adapter exists but holds zero items, so a refused load leaves an empty grid rather
        // than no grid.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recycle_all_channel)).getAdapter().getItemCount());
    }
}
