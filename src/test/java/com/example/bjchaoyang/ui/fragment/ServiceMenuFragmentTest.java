/*
 * Tests the service menu fragment, hosted in a plain FragmentActivity, against the test backend's
 * seeded weather and services data. show() adds the fragment, keeps its root view, waits until
 * both the weather text and the zonghe grid are filled, then idles the main looper briefly. The
 * helpers below read views under that root. The tests check the weather header and its icon, the
 * often-used shortcut slots, the category grids and buttons, the pages each tap starts, and what a
 * pull-to-refresh reloads.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * host and root are set by show(), or in one test by hand. JUnit makes a new instance for each
 * test, so they never carry over between tests.
 */
public class ServiceMenuFragmentTest extends AppTestBase {

    private FragmentActivity host;
    private View root;

    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceMenuFragment fragment = new ServiceMenuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        // Waiting on both the weather text and the last grid means the weather and the services
        // have both arrived; the extra 100 ms lets any remaining posted work run.
        waitFor(() -> text(R.id.server_weather).length() > 0 && count(R.id.server_zonghe_recy) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int count(int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        // A grid with no adapter yet counts as zero, so the waitFor condition in show() can poll
        // before the adapter is set.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int icon() {
        // Identifies the weather icon by the resource id its drawable was created from, as
        // recorded by the Robolectric shadow.
        return shadowOf(((ImageView) root.findViewById(R.id.server_weather_img)).getDrawable()).getCreatedFromResId();
    }

    private Intent nextServicePage() {
        // Every tap checked in these tests must open ServiceWebActivity. The helper asserts that
        // and returns the intent so its servername and serverweburl extras can be checked.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void weatherShortcutsAndGridsOpenTheirPages() {
        show();
        assertEquals("晴转多云", text(R.id.server_weather));
        assertEquals("26℃", text(R.id.server_weather_sum));
        assertEquals("PM2.5 35 优", text(R.id.server_weather_pm));
        assertEquals("今日限行 3 和 8", text(R.id.server_traffic_control));
        // 晴转多云 yields qing, in line with the first-match icon rule tested last.
        assertEquals(R.mipmap.qing, icon());
        // the seed's default often-used services, and every service in the grid of its type
        assertEquals("社保查询", text(R.id.server_title_name_one));
        assertEquals("公积金查询", text(R.id.server_title_name_two));
        assertEquals("预约挂号", text(R.id.server_title_name_three));
        assertEquals(3, count(R.id.server_zhenwu_recy));
        assertEquals(2, count(R.id.server_yiliao_recy));
        assertEquals(2, count(R.id.server_jiaotong_recy));
        assertEquals(2, count(R.id.server_zonghe_recy));

        root.findViewById(R.id.layout_weather).performClick();
        Intent weather = nextServicePage();
        assertEquals("天气详情", weather.getStringExtra("servername"));
        assertEquals("https://h5.districtapp.example/weather.html?cityCode=101010100", weather.getStringExtra("serverweburl"));

        // Shortcut slot three opens the service shown in that slot, with that service's own URL.
        root.findViewById(R.id.server_title_img_three).performClick();
        Intent shortcut = nextServicePage();
        assertEquals("预约挂号", shortcut.getStringExtra("servername"));
        assertEquals("https://h5.districtapp.example/service/guahao.html", shortcut.getStringExtra("serverweburl"));

        ((RecyclerView) root.findViewById(R.id.server_jiaotong_recy)).getChildAt(1).performClick();
        // getChildAt(1) is the second laid-out child of the jiaotong grid, here the 公交实时 service.
        Intent grid = nextServicePage();
        assertEquals("公交实时", grid.getStringExtra("servername"));
        assertEquals("https://h5.districtapp.example/service/gongjiao.html", grid.getStringExtra("serverweburl"));
    }

    @Test
    public void shorterOftenUsedListEmptiesTheSlotsPastIt() {
        // s202 is given oftenOrder 4 so that it takes the fourth shortcut slot on the first load.
        JsonObject vaccine = backend.store.first("services", o -> "s202".equals(o.get("serviceId").getAsString()));
        vaccine.addProperty("oftenOrder", 4);
        show();
        assertEquals("疫苗接种", text(R.id.server_title_name_four));

        // With oftenOrder removed and the page refreshed, the often-used list is one shorter. The
        // fourth slot must be blanked rather than keep 疫苗接种, and tapping it must start nothing,
        // while slot three stays as it was.
        vaccine.remove("oftenOrder");
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> text(R.id.server_title_name_four).isEmpty());
        assertEquals("预约挂号", text(R.id.server_title_name_three));
        root.findViewById(R.id.server_title_img_four).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void repliesThatComeAfterTheUserLeftAreDropped() {
        // The fragment is added and removed at once, before its replies can come back. The test
        // has no assertion and passes only if nothing throws while waitFor runs afterwards.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceMenuFragment gone = new ServiceMenuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gone).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        waitFor(() -> true);
    }

    @Test
    public void categoryButtonsRestyleAndShowTheirSection() {
        show();
        Button zhengwu = root.findViewById(R.id.zhengwu_btn);
        Button yiliao = root.findViewById(R.id.yiliao_btn);

        // Selecting a category makes its button white text on the fuwu_two background, sets the
        // other buttons to #333333 on f1, and shows that category's section.
        yiliao.performClick();
        assertEquals(Color.WHITE, yiliao.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), zhengwu.getCurrentTextColor());
        assertEquals(R.mipmap.fuwu_two, shadowOf(yiliao.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.f1, shadowOf(zhengwu.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, root.findViewById(R.id.server_zhengwu).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.server_yiliao).getVisibility());

        // One button can control more than one section: zonghe shows jiaotong and hides both
        // yiliao and shengtong, and zhengwu brings back server_zhengwu and server_shengtong
        // together.
        root.findViewById(R.id.zonghe_btn).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.server_yiliao).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.server_shengtong).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.server_jiaotong).getVisibility());

        zhengwu.performClick();
        assertEquals(Color.WHITE, zhengwu.getCurrentTextColor());
        assertEquals(View.VISIBLE, root.findViewById(R.id.server_zhengwu).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.server_shengtong).getVisibility());
    }

    @Test
    public void refreshReloadsWeatherAndPicksIconByFirstMatch() {
        show();
        // Each pair is a weather text and the icon name expected for it. 雨夹雪 contains both 雨 and 雪
        // yet gives xue, so the snow check comes before the rain check. 晴有风 gives qing, so the
        // clear check comes before the wind check.
        String[][] cases = {{"大风", "feng"}, {"小雪", "xue"}, {"雨夹雪", "xue"}, {"雷阵雨", "yu"}, {"阴", "yun"},
                {"晴有风", "qing"}};
        for (String[] c : cases) {
            // Only the first stored weather record is edited in place, so the new text can appear
            // only if the refresh reloads it from the backend.
            backend.store.list("weather").get(0).getAsJsonObject().addProperty("weather", c[0]);
            ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoRefresh();
            waitFor(() -> c[0].equals(text(R.id.server_weather)));
            // The expected id is looked up by name with getIdentifier. The case text is the
            // assertion message, so a failure names the weather word that broke.
            assertEquals(c[0], host.getResources().getIdentifier(c[1], "mipmap", host.getPackageName()), icon());
        }
    }
}
