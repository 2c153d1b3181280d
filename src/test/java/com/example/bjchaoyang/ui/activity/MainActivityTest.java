/*
 * Exercises MainActivity under Robolectric: which bottom tabs appear, the launch poster popup and
 * where tapping it leads, the sliding robot button, the resume work (system parameters, push
 * binding, tourist login) and the routing of tapped push notifications. Each test starts the
 * screen through main(), which sets the "launchAppFlag" extra; the poster tests pass true. Before
 * every test the store's version list loses its last entry. started() returns the next started
 * activity's class name, or null when none was started.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.MyPagerAdapter;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.my.MessageDetailsActivity;
import com.example.bjchaoyang.ui.fragment.ServiceMenuFragment;
import com.example.bjchaoyang.util.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs, poster, robot, resume parameters, push binding and tourist login, push taps. */
public class MainActivityTest extends AppTestBase {

    /**
     * Shared by the tests for preferences, the window manager and push broadcasts.
     */
    private Application app;

    @Before
    public void onlyCurrentVersion() {
        app = RuntimeEnvironment.getApplication();
        // no update dialog in these tests (VersionUpdateServiceTest has its own)
        JsonArray versions = backend.store.list("appVersions");
        versions.remove(versions.size() - 1);
    }

    private ActivityController<MainActivity> main(boolean launchAppFlag) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("launchAppFlag", launchAppFlag);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Titles come from each tab's custom view, because the tabs use a custom layout with
     * iv_tab_name rather than plain tab text.
     */
    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_tab_name)).getText().toString());
        }
        return titles;
    }

    private String started(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tabsFollowActivitySwitchAndBackKeepsTask() {
        ActivityController<MainActivity> first = main(false);
        MainActivity activity = first.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.noScrollHorizontalViewPager);
        assertEquals(Arrays.asList("首页", "活动", "服务", "直播"), tabTitles(tabs));
        assertTrue(((MyPagerAdapter) pager.getAdapter()).getItem(2) instanceof ServiceMenuFragment);
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(2).getCustomView().isSelected());
        // Back is consumed (returns true) and the activity does not finish, so the task is kept.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // The first screen is torn down before the switch changes. A fresh instance then reads
        // "ACTIVITY_MENU_SWITCH" = "N" and drops the activity tab, so the service tab moves from
        // index 2 to 1.
        first.pause().stop().destroy(); // settings stay readable after the main screen goes
        SpUtils.getInsentce().setStringValue("ACTIVITY_MENU_SWITCH", "N");
        MainActivity without = main(false).get();
        TabLayout tabsWithout = without.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("首页", "服务", "直播"), tabTitles(tabsWithout));
        ImageView serviceIcon = tabsWithout.getTabAt(1).getCustomView().findViewById(R.id.iv_icon);
        // The service tab icon must be built from R.drawable.fuwutu.
        assertEquals(R.drawable.fuwutu, shadowOf(serviceIcon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Finds the poster popup by scanning every view held by the shadow window manager for one
     * containing poster_img. Null means no poster window is attached.
     */
    private View poster() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.poster_img) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void posterTapOpensItsTargetAndCancelCloses() {
        // The carousel entry with useType "2" serves as the poster and is aimed at target 301.
        // Each loop pass rewrites targetType to pick the destination.
        JsonObject entry = backend.store.first("carousels", c -> "2".equals(c.get("useType").getAsString()));
        entry.addProperty("targetId", "301");
        // Indexed by targetType. Slot 0 is never read because the types run from 1 to 4.
        String[] expected = {null, DetailsActivity.class.getName(), HDDetailsActivity.class.getName(),
                LiveContentActivity.class.getName(), ServiceWebActivity.class.getName()};
        for (int type = 1; type <= 4; type++) {
            entry.addProperty("targetType", type);
            entry.addProperty("activityType", 3);
            MainActivity activity = main(true).get();
            waitFor(() -> poster() != null);
            // While the poster is showing, the window is dimmed to alpha 0.5, and cancelling
            // restores it to 1.
            assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001f);
            View popup = poster();
            popup.findViewById(R.id.poster_img).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[type], next.getComponent().getClassName());
            // Each type passes its target differently: news and activities build a detail URL with
            // targetId=301, a live passes the bare id, and a service passes its name.
            if (type == 1) {
                assertEquals(Urls.NEWS_DETAIL + "?targetId=301", next.getStringExtra("details"));
            } else if (type == 2) {
                assertEquals(Urls.ACTIVITY_NOTICE_DETAIL + "?targetId=301", next.getStringExtra("hd_web"));
            } else if (type == 3) {
                assertEquals("301", next.getStringExtra("id"));
            } else {
                assertEquals("政务服务一网通办", next.getStringExtra("servername"));
                popup.findViewById(R.id.poster_cancel).performClick();
                // Idles the main looper so the dismiss work runs before the window list and alpha
                // are checked.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertNull(poster());
                assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
            }
            // Clears the recorded windows so the next pass cannot find this pass's popup.
            ShadowWindowManagerImpl.reset();
        }

        // an empty poster reply shows no poster
        backend.on(Urls.CAROUSEL, call -> "2".equals(call.param("useType")) ? new byte[0] : new JsonArray());
        main(true).get();
        waitFor(() -> true);
        assertNull(poster());
    }

    /**
     * The robot is tucked partly off screen with a negative right margin, and tapping slides it
     * back to zero or more.
     */
    private static int rightMargin(View v) {
        return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).rightMargin;
    }

    @Test
    public void robotSlidesInThenOpensLoginEntryOrSearch() {
        ActivityController<MainActivity> controller = main(false);
        MainActivity activity = controller.get();
        ImageView robot = activity.findViewById(R.id.iv_robot);
        // The first tap only slides the robot in and starts nothing. The second tap acts, and
        // without a saved token it opens login.
        waitFor(() -> robot.getVisibility() == View.VISIBLE && rightMargin(robot) < 0);
        robot.performClick();
        assertTrue(rightMargin(robot) >= 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        robot.performClick();
        assertEquals(LoginaActivity.class.getName(), started(activity));

        SharedPreferences login = app.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // Saving a token issued for user 1001 makes the next tap count as logged in, which opens
        // the entry page set in "robotEntryConfig".
        login.edit().putString("token", backend.store.issueToken("1001")).putString("user_id", "1001").commit();
        robot.performClick();
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(RobotWebActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(backend.store.first("robotEntryConfig", c -> true).get("robotNewEntryPage").getAsString(),
                entry.getStringExtra("pageUrl"));

        // With robotNewSwitch now "N", a pause and resume refetches the config. The test waits on
        // the private mRobotNewSwitch field until the new value has arrived.
        backend.store.first("robotEntryConfig", c -> true).addProperty("robotNewSwitch", "N");
        controller.pause().resume();
        waitFor(() -> "N".equals(ReflectionHelpers.getField(activity, "mRobotNewSwitch")));
        // Two taps again, as at the start, now lead to the search screen instead of the entry
        // page.
        robot.performClick();
        robot.performClick();
        assertEquals(RobotSearchActivity.class.getName(), started(activity));

        // With robotSwitch "N", the next resume hides the robot entirely.
        backend.store.first("robotEntryConfig", c -> true).addProperty("robotSwitch", "N");
        controller.pause().resume();
        waitFor(() -> robot.getVisibility() == View.GONE);
    }

    @Test
    public void resumeStoresParametersBindsPushAndLogsTouristIn() {
        // Starting the screen is enough. The test waits until the parameters are stored and
        // exactly one push binding and one tourist login exist.
        main(false);
        SharedPreferences sys = app.getSharedPreferences("sys_parameter", Context.MODE_PRIVATE);
        waitFor(() -> sys.getString("URL_XSDWMSJZX", null) != null
                && backend.store.list("pushBindings").size() == 1 && backend.store.list("touristLogins").size() == 1);
        assertEquals("Y", sys.getString("yearReportSwitch", null));
        assertEquals("https://h5.districtapp.example/2023/xsdwmsjzx.html", sys.getString("URL_XSDWMSJZX", null));
        JsonObject binding = backend.store.list("pushBindings").get(0).getAsJsonObject();
        // The binding and the tourist login carry the same device id, and the binding also carries
        // the JPush registration id.
        assertEquals(UrlParams.getDeviceId(), binding.get("deviceId").getAsString());
        assertEquals(JPushInterface.getRegistrationID(app), binding.get("registId").getAsString());
        JsonObject tourist = backend.store.list("touristLogins").get(0).getAsJsonObject();
        assertEquals(UrlParams.getDeviceId(), tourist.get("deviceId").getAsString());
        assertEquals("android", tourist.get("deviceType").getAsString());
    }

    @Test
    public void failedParameterRequestTurnsYearReportOff() {
        // The switch is seeded "Y" and the base host points at a local port with nothing
        // listening, so the parameter request fails and the activity must set the switch to "N".
        SpUtils.getInsentce().setYearReportSwitch("Y");
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        main(false);
        waitFor(() -> "N".equals(SpUtils.getInsentce().getYearReportSwitch()));
    }

    /**
     * Simulates tapping a push: it broadcasts JPush's opened action with the extra JSON and idles
     * the looper so the receiver runs. The receiver must start MainActivity with
     * "openNotification" true, and that intent is returned to be launched or re-delivered.
     */
    private Intent pushTap(int type, String activityType) throws Exception {
        org.json.JSONObject extra = new org.json.JSONObject().put("type", type).put("targetId", "88")
                .put("targetTitle", "推送标题").put("coverUrl", "").put("activityType", activityType);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(mainIntent.getBooleanExtra("openNotification", false));
        return mainIntent;
    }

    @Test
    public void pushTapOpensTheScreenOfItsType() throws Exception {
        // Type 1 is handled on creation. Types 2 to 5 are re-delivered through newIntent, so
        // routing is checked on both paths.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, pushTap(1, "")).setup();
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(Urls.NEWS_DETAIL + "?targetId=88", news.getStringExtra("details"));

        controller.newIntent(pushTap(2, ""));
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("88", message.getStringExtra("mag_id"));

        // Type 3 with activityType "4" opens the vote detail page, and its intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        controller.newIntent(pushTap(3, "4"));
        Intent activity = shadowOf(app).getNextStartedActivity();
        assertEquals(HDDetailsActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals(Urls.ACTIVITY_TOU_PIAO_DETAIL + "?targetId=88", activity.getStringExtra("hd_web"));
        assertTrue((activity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        controller.newIntent(pushTap(4, ""));
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveContentActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("88", live.getStringExtra("id"));

        // For type 5 only the extras are checked: the video detail URL, channel code "sp" and a
        // message id.
        controller.newIntent(pushTap(5, ""));
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(Urls.VIDEO_DETAIL + "?targetId=88", video.getStringExtra("details"));
        assertEquals("sp", video.getStringExtra("channelCode"));
        assertNotNull(video.getStringExtra("message_id"));
    }
}
