/*
 * Tests SearchActivity's search flow. Words can come from typing, voice extras, history chips,
 * suggestions or hot words. Results split into activity, service, news and live sections, pages
 * are appended on load-more, and submitted words are saved to the local history. Helpers add
 * activities and lives to the store, open the screen with a "type" extra for the starting tab plus
 * at most one other extra, submit through the IME search action, and read row texts after forcing
 * a layout.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.DaoUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestBase {

    @Before
    public void emptyHistory() {
        DaoUtils.getDaoUtils().deteleDate();
    }

    /**
     * Only id, title and activityType vary. The other fields are fixed so that each row has the
     * values its view reads.
     */
    private void addActivity(String id, String title, int activityType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("activityType", activityType);
        o.addProperty("activityStatus", 1);
        o.addProperty("coverUrl", "");
        o.addProperty("beginTime", "2022-06-01 09:00");
        o.addProperty("endTime", "2099-06-03 18:00");
        backend.store.add("activities", o);
    }

    private void addLive(String id, String name, int liveStatus) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("liveName", name);
        o.addProperty("liveStatus", liveStatus);
        o.addProperty("coverUrl", "");
        o.addProperty("liveTimeStr", "06-03 19:30");
        o.addProperty("viewNum", 5);
        backend.store.add("lives", o);
    }

    /**
     * "type" picks the starting tab. extra, when not null, names one more launch extra such as
     * "keywords" or "clickedKeyWords".
     */
    private SearchActivity open(String type, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void submit(SearchActivity activity, String words) {
        EditText box = activity.findViewById(R.id.home_search);
        box.setText(words);
        // Fires the search action on the box directly, the same path the keyboard's search key
        // takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lays the screen out, then gives the text of view textId in each row the list shows. */
    private static List<String> rows(Activity activity, int listId, int textId) {
        // Without measure and layout at a fixed 1080x1920 the RecyclerView creates no children, so
        // getChildCount would be 0.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out, so each test calls
     * rows() before tapping.
     */
    private static void tapRow(Activity activity, int listId, int position) {
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> history() {
        List<String> names = new ArrayList<>();
        for (HistoryBean bean : DaoUtils.getDaoUtils().LoadAll()) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void searchShowsMatchingSectionsSavesTheWordAndOpensEachHit() {
        addActivity("a1", "端午龙舟赛投票", 4);
        addLive("l1", "端午晚会直播", 0);
        addLive("l2", "国庆晚会直播", 1);
        SearchActivity activity = open("0", null, null);

        // "端午" matches activity a1 and live l1 but not l2.
        submit(activity, "端午");
        waitFor(() -> shown(activity, R.id.ll_search_zb));

        // Only sections with hits are visible: activity and live are shown, and service and news
        // stay hidden.
        assertEquals(true, shown(activity, R.id.ll_search_hd));
        assertEquals(false, shown(activity, R.id.ll_search_fw));
        assertEquals(false, shown(activity, R.id.ll_search_zx));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.search_huodong)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("端午晚会直播"), rows(activity, R.id.search_zhibo, R.id.text_playb));
        // liveStatus 0 is displayed as "未开始".
        assertEquals(Arrays.asList("未开始"), rows(activity, R.id.search_zhibo, R.id.tv_live_status));
        assertEquals(Arrays.asList("端午"), history());

        // a vote activity opens the vote page, not the sign-up page
        tapRow(activity, R.id.search_huodong, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HDDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // activityType 4 selects the ACTIVITY_TOU_PIAO_DETAIL address.
        assertEquals(Urls.ACTIVITY_TOU_PIAO_DETAIL + "?targetId=a1", detail.getStringExtra("hd_web"));

        tapRow(activity, R.id.search_zhibo, 0);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveContentActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("l1", live.getStringExtra("id"));
    }

    @Test
    public void wordsFromVoiceSearchAtOnceWithinTheLiveTabsRange() {
        addActivity("a2", "夜跑团招募", 2);
        addLive("l3", "夜跑直播", 1);
        // Type "4" with "keywords" searches at once with no submit. The hot list is hidden, and
        // activity a2 stays hidden even though it matches.
        SearchActivity activity = open("4", "keywords", "夜跑");
        assertEquals(false, shown(activity, R.id.top_read_news_list));

        waitFor(() -> shown(activity, R.id.ll_search_zb));
        assertEquals(false, shown(activity, R.id.ll_search_hd));
    }

    @Test
    public void loadMoreAppendsTheNextPageAsRows() {
        // Twelve matching lives make a full first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            addLive("m" + i, "龙舟直播" + i, 2);
        }
        SearchActivity activity = open("4", null, null);
        submit(activity, "龙舟");
        RecyclerView lives = activity.findViewById(R.id.search_zhibo);
        waitFor(() -> lives.getAdapter().getItemCount() == 10);
        assertEquals(10, rows(activity, R.id.search_zhibo, R.id.text_playb).size());
        List<String> inserted = notices(lives);

        // a load-more that fails asks for the same page the next time
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // A closed local port makes the first load-more fail. After the host is restored, the next
        // load-more must fetch page two, giving 12 rows and one insert notice.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        refresh.autoLoadmore();
        waitFor(() -> true);
        Urls.APP_BASE_HOST = backend.url();
        refresh.autoLoadmore();
        waitFor(() -> lives.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("inserted 10+2"), inserted);

        List<String> names = rows(activity, R.id.search_zhibo, R.id.text_playb);
        assertEquals(12, names.size());
        // Rows keep the store's order, so the twelfth item is last.
        assertEquals("龙舟直播12", names.get(11));
        // Load-more saves no words; only the one submit added to history.
        assertEquals(Arrays.asList("龙舟"), history());

        // a reply without data (an expired token) keeps the rows shown
        backend.on(Urls.HYBRID_SEARCH_P3, call -> {
            throw new Backend.ApiError(403, "token expired");
        });
        refresh.autoLoadmore();
        waitFor(() -> true);
        assertEquals(12, lives.getAdapter().getItemCount());
    }

    @Test
    public void historyChipsSearchWithoutSavingAndTheBinClearsThem() {
        // "公园" is inserted twice. The table keeps all three rows, as the count below shows, but
        // each word appears as one chip.
        DaoUtils.getDaoUtils().Insetin("公园");
        DaoUtils.getDaoUtils().Insetin("地铁");
        DaoUtils.getDaoUtils().Insetin("公园");
        SearchActivity activity = open("2", null, null);

        assertEquals(true, shown(activity, R.id.rl_search_history));
        assertEquals(Arrays.asList("公园", "地铁"), rows(activity, R.id.history_list, R.id.history_name));

        tapRow(activity, R.id.history_list, 0);
        waitFor(() -> shown(activity, R.id.ll_search_hd));
        assertEquals("公园", ((EditText) activity.findViewById(R.id.home_search)).getText().toString());
        // Searching from a chip adds no history row, so the count stays at three.
        assertEquals(3, DaoUtils.getDaoUtils().LoadAll().size());

        // The bin deletes every row and hides the history panel.
        activity.findViewById(R.id.history_delelte).performClick();
        assertEquals(0, DaoUtils.getDaoUtils().LoadAll().size());
        assertEquals(false, shown(activity, R.id.rl_search_history));
    }

    @Test
    public void typingSuggestsAndATapSearchesTheSuggestion() {
        SearchActivity activity = open("2", null, null);
        ListView suggestions = activity.findViewById(R.id.search_listView);

        ((EditText) activity.findViewById(R.id.home_search)).setText("垃圾");
        // Typing alone fetches suggestions, so the test waits for the list adapter to fill.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        // the activity tab suggests activities only, though lives and news hold the word too
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("垃圾分类宣传周", suggestions.getAdapter().getItem(0));

        // Tapping a suggestion puts it in the box, searches and saves it to history.
        suggestions.performItemClick(null, 0, 0);
        waitFor(() -> shown(activity, R.id.ll_search_hd));
        assertEquals("垃圾分类宣传周", ((EditText) activity.findViewById(R.id.home_search)).getText().toString());
        assertEquals(Arrays.asList("垃圾分类宣传周"), history());
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndAHotWordSearchesItself() {
        // "clickedKeyWords" is the hint. Submitting an empty box searches it and writes it into
        // both the box and history.
        SearchActivity activity = open("0", "clickedKeyWords", "冬奥会");
        RecyclerView hot = activity.findViewById(R.id.top_read_news_list);

        submit(activity, "");
        assertEquals("冬奥会", ((EditText) activity.findViewById(R.id.home_search)).getText().toString());
        assertEquals(Arrays.asList("冬奥会"), history());

        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        ((EditText) activity.findViewById(R.id.home_search)).setText("");
        String word = rows(activity, R.id.top_read_news_list, R.id.tv_name).get(0);
        tapRow(activity, R.id.top_read_news_list, 0);
        assertEquals(word, ((EditText) activity.findViewById(R.id.home_search)).getText().toString());
        assertEquals(word, history().get(0));
    }

    @Test
    public void myYearReportShowsTheCardInsteadOfSearching() {
        // With the switch "Y" and a token saved, "我的2022" shows the year report card and hides the
        // results.
        SpUtils.getInsentce().setYearReportSwitch("Y");
        SpUtils.getInsentce().getUserLoginInfoSP().edit()
                .putString(SpUtils.LOGIN_INFO_KEY_TOKEN, backend.store.issueToken("1001")).commit();
        SearchActivity activity = open("0", null, null);

        submit(activity, "我的2022");
        assertEquals(true, shown(activity, R.id.ll_search_year_report));
        assertEquals(false, shown(activity, R.id.refreshLayout));

        activity.findViewById(R.id.search_year_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("年度总结", report.getStringExtra("servername"));
        assertTrue(report.getStringExtra("serverweburl").startsWith(Urls.YEAR_REPORT + "?"));
        // The card tap starts exactly one screen, the year report page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
