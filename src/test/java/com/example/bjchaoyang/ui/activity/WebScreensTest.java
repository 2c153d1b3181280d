/*
 * Checks WebViewActivity and the other web screens that share its layout ids. loaded reads the
 * last URL given to web_webview, and title reads web_title. The take-photo page exposes a
 * JavaScript bridge that starts SelectBackgroundActivity with the topic from its JSON argument and
 * the shooting extras the page was opened with. The daily paper page reports enter, leave and
 * channel-source events by the time it is destroyed, and the other screens load the URL from their
 * own extra.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens load the page their caller names and do their own part with it. */
public class WebScreensTest extends AppTestBase {

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_webview)).getLastLoadedUrl();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.web_title)).getText().toString();
    }

    @Test
    public void takePhotoPageHandsItsShootingSettingsToTheBackgroundPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("serverweburl", Urls.TAKE_PHOTO_LINK + "?deviceId=d1");
        intent.putExtra("servername", "同框朝阳");
        intent.putExtra("mIsTakenAutomatically", true);
        intent.putExtra("mVoiceCommand", "茄子");
        intent.putExtra("mCountdownSeconds", 5);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(Urls.TAKE_PHOTO_LINK + "?deviceId=d1", loaded(page));
        assertEquals("同框朝阳", title(page));
        // The share button is hidden on the take-photo page.
        assertEquals(View.GONE, page.findViewById(R.id.web_share).getVisibility());

        WebViewActivity.TakePhotoJavascriptInterface bridge = (WebViewActivity.TakePhotoJavascriptInterface)
                shadowOf((WebView) page.findViewById(R.id.web_webview)).getJavascriptInterface("registerTakePhotoForJS");
        // The JSON argument only supplies topicCode; the other extras come from the page's own
        // intent.
        bridge.changeActivity("{\"topicCode\":\"spring\"}");
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectBackgroundActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("spring", picker.getStringExtra("topicCode"));
        assertTrue(picker.getBooleanExtra("mIsTakenAutomatically", false));
        assertEquals("茄子", picker.getStringExtra("mVoiceCommand"));
        // Countdown, voice command and automatic flag pass through unchanged.
        assertEquals(5, picker.getIntExtra("mCountdownSeconds", 0));
    }

    @Test
    public void dailyPageReportsEnterAndLeaveAsNewsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CybWebActivity.class);
        intent.putExtra("id", "cyb3");
        intent.putExtra("title", "朝阳报第3期");
        intent.putExtra("pageUrl", "http://paper.example/3.html");
        intent.putExtra("fromChannel", "cyb");
        ActivityController<CybWebActivity> controller = Robolectric.buildActivity(CybWebActivity.class, intent).setup();
        assertEquals("http://paper.example/3.html", loaded(controller.get()));
        assertEquals("朝阳报第3期", title(controller.get()));
        // Pausing, stopping and destroying takes the screen through its leave path.
        controller.pause().stop().destroy();

        // Waits for both events, since they may reach the backend after destroy returns.
        waitFor(() -> event("page_information_detail_leave_time") != null
                && event("page_information_detail_channel_source") != null);
        // The enter event's kvMap holds the page id from the intent.
        assertEquals("cyb3", event("page_information_detail_enter_time").getAsJsonObject("kvMap").get("id").getAsString());
        assertEquals("cyb", event("page_information_detail_channel_source").getAsJsonObject("kvMap").get("channelCode").getAsString());
    }

    @Test
    public void otherScreensLoadTheirExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobotWebActivity.class);
        intent.putExtra("pageUrl", Urls.ROBOT_HOME);
        assertEquals(Urls.ROBOT_HOME, loaded(Robolectric.buildActivity(RobotWebActivity.class, intent).setup().get()));

        intent = new Intent(RuntimeEnvironment.getApplication(), NoTitleWebViewActivity.class);
        intent.putExtra("serverweburl", Urls.NEW_TIMES_CENTER);
        Activity noTitle = Robolectric.buildActivity(NoTitleWebViewActivity.class, intent).setup().get();
        assertEquals(Urls.NEW_TIMES_CENTER, loaded(noTitle));
        // This screen hides its whole title bar.
        assertEquals(View.GONE, noTitle.findViewById(R.id.web_title_bar).getVisibility());

        intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
        intent.putExtra("title", "分享卡片");
        intent.putExtra("url", Urls.SHARE_POSTERS_LINK + "&targetId=n1");
        Activity channel = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        assertEquals(Urls.SHARE_POSTERS_LINK + "&targetId=n1", loaded(channel));
        assertEquals("分享卡片", title(channel));
        channel.findViewById(R.id.web_return).performClick();
        // The return button finishes the screen.
        assertTrue(channel.isFinishing());
    }

    /**
     * First collectEvents record whose eventId matches, or null when none does, which the wait
     * above relies on.
     */
    private com.google.gson.JsonObject event(String eventId) {
        return backend.store.first("collectEvents", e -> eventId.equals(Store.str(e, "eventId")));
    }
}
