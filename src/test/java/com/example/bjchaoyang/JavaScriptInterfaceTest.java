/*
 * Robolectric tests that call JavaScriptInterface the way H5 pages do. Each test opens a page
 * activity, then takes the bridge object the page registered on its WebView or builds one with a
 * usage constant. It calls changeActivity or share4CYYX with JSON and checks the next started
 * activity and its extras, started services, toasts, shares and the URL loaded back into the
 * WebView. onBridgeThread makes the call from another thread, as the WebView does, and click finds
 * share board buttons by their text.
 */
package com.example.bjchaoyang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.service.FloatWindowService;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.ui.activity.DetailsCommentActivity;
import com.example.bjchaoyang.ui.activity.HDDetailsActivity;
import com.example.bjchaoyang.ui.activity.LiveContentActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.example.bjchaoyang.ui.activity.NoTitleWebViewActivity;
import com.example.bjchaoyang.ui.activity.RobotSearchActivity;
import com.example.bjchaoyang.ui.activity.RobotWebActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.example.bjchaoyang.ui.activity.VoiceSearchActivity;
import com.example.bjchaoyang.ui.activity.my.AiBroadcastApplyHisActivity;
import com.example.bjchaoyang.util.SpUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each changeActivity usage and share4CYYX, called as the H5 page calls them. */
public class JavaScriptInterfaceTest extends AppTestBase {

    /**
     * Activity whose started intents next reads; each test sets it before calling next.
     */
    private Activity page;

    /**
     * ChannelDetailActivity hosts the WebView on which several of the bridge names looked up below
     * are registered.
     */
    private Activity channelPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
        intent.putExtra("title", "专题详情");
        intent.putExtra("url", Urls.CHANNEL_DETAIL_LINK_PH3 + "?channelCode=zt1");
        // setup runs create, start and resume, so the WebView and its registered bridges exist.
        page = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        return page;
    }

    private JavaScriptInterface registered(Activity activity, String name) {
        WebView web = activity.findViewById(R.id.web_webview);
        // This is the same object the page gave its WebView, so the test drives the instance H5
        // would call.
        return (JavaScriptInterface) shadowOf(web).getJavascriptInterface(name);
    }

    private Intent next(Class<?> expected) {
        // Idled first because the bridge may post startActivity to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Checks only the target class; callers check the extras.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void navigationUsagesOpenTheirScreens() {
        channelPage();
        // Built directly with a usage constant rather than taken from the WebView.
        new JavaScriptInterface(page, JavaScriptInterface.COMMENT_DETAIL).changeActivity("c9");
        assertEquals("c9", next(DetailsCommentActivity.class).getStringExtra("commentId"));

        registered(page, "registerVideoDetailForJS").changeActivity("v3");
        Intent video = next(DetailsActivity.class);
        assertEquals(Urls.VIDEO_DETAIL + "?targetId=v3", video.getStringExtra("details"));
        // Video details carry the fixed channel code "sp".
        assertEquals("sp", video.getStringExtra("channelCode"));

        // Service detail copies url, serviceName and serviceType from its JSON into three extras.
        new JavaScriptInterface(page, JavaScriptInterface.SERVICE_DETAIL).changeActivity("{\"url\":\"http://s/1\",\"serviceName\":\"社保\",\"serviceType\":\"life\"}");
        Intent service = next(ServiceWebActivity.class);
        assertEquals("http://s/1", service.getStringExtra("serverweburl"));
        assertEquals("社保", service.getStringExtra("servername"));
        assertEquals("life", service.getStringExtra("serviceType"));

        // Service search ignores its argument and opens search with type "3".
        new JavaScriptInterface(page, JavaScriptInterface.SERVICE_SEARCH).changeActivity("");
        assertEquals("3", next(SearchActivity.class).getStringExtra("type"));

        // With an empty targetId, the numeric id 12 is used, and it arrives as the string "12".
        registered(page, "registerinformationDetailForJS").changeActivity("{\"targetId\":\"\",\"id\":12}");
        Intent news = next(DetailsActivity.class);
        assertEquals(Urls.NEWS_DETAIL + "?targetId=12", news.getStringExtra("details"));
        assertEquals("12", news.getStringExtra("message_id"));

        new JavaScriptInterface(page, JavaScriptInterface.ZT_DETAIL).changeActivity("{\"channelCode\":\"zt2\"}");
        Intent special = next(ChannelDetailActivity.class);
        assertEquals("专题详情", special.getStringExtra("title"));
        // Special-topic links get the common parameters from UrlParams before channelCode.
        assertEquals(Urls.CHANNEL_DETAIL_LINK_PH3 + UrlParams.getCommonUrlParamStr(true, true) + "&channelCode=zt2", special.getStringExtra("url"));

        registered(page, "registerReporterForJS").changeActivity("{\"id\":\"r5\"}");
        Intent reporter = next(ChannelDetailActivity.class);
        assertEquals("记者详情", reporter.getStringExtra("title"));
        assertEquals(Urls.REPORTER_DETAIL_LINK + UrlParams.getCommonUrlParamStr(true, true) + "&reporterId=r5", reporter.getStringExtra("url"));

        new JavaScriptInterface(page, JavaScriptInterface.TO_BROADCAST_APPLY_HISTORY_PAGE).changeActivity("");
        // Only the target screen is checked for the apply-history usage.
        next(AiBroadcastApplyHisActivity.class);

        new JavaScriptInterface(page, JavaScriptInterface.TO_LOGIN_AND_REOPEN_NEWS).changeActivity("{\"newsId\":\"n7\"}");
        assertEquals("n7", next(LoginaActivity.class).getStringExtra("newsId"));

        new JavaScriptInterface(page, JavaScriptInterface.TO_SERVICE_MENU_PAGE).changeActivity("");
        next(MainActivity.class);
        // Going to the service menu finishes the web page and leaves a "Y" flag in SpUtils.
        assertTrue(page.isFinishing());
        assertEquals("Y", SpUtils.getInsentce().getStringValue("TO_SERVICE_MENU_PAGE_SWITCH", null));
    }

    @Test
    public void specialAndReporterLinksCarryTheLoginOfTheirTime() {
        channelPage();
        // Login is saved after the page opened; commit writes at once, so the next call sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", "t1002").putString("user_id", "1002").commit();
        new JavaScriptInterface(page, JavaScriptInterface.ZT_DETAIL).changeActivity("{\"channelCode\":\"zt2\"}");
        // The URL holds the token and user id written just above, so the common parameters are
        // read at call time, not when the page was created.
        assertTrue(next(ChannelDetailActivity.class).getStringExtra("url").endsWith("&accessToken=t1002&userId=1002&channelCode=zt2"));
        registered(page, "registerReporterForJS").changeActivity("{\"id\":\"r5\"}");
        assertTrue(next(ChannelDetailActivity.class).getStringExtra("url").endsWith("&accessToken=t1002&userId=1002&reporterId=r5"));
    }

    @Test
    public void appUsageGivesPositionOrLogin() {
        // NoTitleWebViewActivity registers the app bridge this test uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTitleWebViewActivity.class);
        intent.putExtra("serverweburl", Urls.NEW_TIMES_CENTER);
        page = Robolectric.buildActivity(NoTitleWebViewActivity.class, intent).setup().get();
        JavaScriptInterface app = registered(page, "registerBjcyAppForJS");
        WebView web = page.findViewById(R.id.web_webview);

        app.changeActivity("{\"type\":\"position\"}");
        // Without location permission, the bridge only shows a toast.
        assertEquals("位置信息未授权，获取位置失败！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Stored location that the bridge reads once the permission is granted.
        SpUtils.getInsentce().getUserLoginInfoSP().edit().putString("location", "116.4,39.9").commit();
        app.changeActivity("{\"type\":\"position\"}");
        // Idled so the posted loadUrl with the JavaScript callback runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getPositionFromApp('116.4,39.9')", shadowOf(web).getLastLoadedUrl());

        // Camera permission is never granted in this test, so scanning only shows a toast.
        app.changeActivity("{\"type\":\"scanQrcode\"}");
        assertEquals("扫码功能未授权，暂不可用，请设置应用相机权限后再使用！", ShadowToast.getTextOfLatestToast());

        app.changeActivity("{\"type\":\"login\",\"redirectUrl\":\"http://h5/back\"}");
        // The redirect URL from the JSON is passed on to the login screen.
        assertEquals("http://h5/back", next(LoginaActivity.class).getStringExtra("redirectUrl"));
    }

    @Test
    public void robotUsageRoutesEachItemType() {
        page = Robolectric.buildActivity(RobotSearchActivity.class).setup().get();
        // The robot page loads the robot search URL with a query string.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl().startsWith(Urls.ROBOT_SEARCH + "?"));
        JavaScriptInterface robot = registered(page, "registerRobotForJS");

        robot.changeActivity("{\"itemType\":\"voiceSearchBegin\",\"item\":{}}");
        // Voice search begin opens voice search with type "0".
        assertEquals("0", next(VoiceSearchActivity.class).getStringExtra("type"));

        robot.changeActivity("{\"itemType\":\"voiceSearchMore\",\"item\":{\"keywords\":\"垃圾分类\"}}");
        String more = next(RobotWebActivity.class).getStringExtra("pageUrl");
        assertTrue(more.startsWith(Urls.ROBOT_SEARCH_MORE + "?"));
        // Keywords are appended as they are, without URL encoding.
        assertTrue(more.endsWith("&itemType=voiceSearchMore&keywords=垃圾分类"));

        robot.changeActivity("{\"itemType\":\"articleDetail\",\"item\":{\"id\":\"a1\"}}");
        assertEquals(Urls.NEWS_DETAIL + "?targetId=a1", next(DetailsActivity.class).getStringExtra("details"));

        robot.changeActivity("{\"itemType\":\"videoDetail\",\"item\":{\"id\":\"v1\"}}");
        assertEquals(Urls.VIDEO_DETAIL + "?targetId=v1", next(DetailsActivity.class).getStringExtra("details"));

        // serviceType is a number here; only the URL and name are checked.
        robot.changeActivity("{\"itemType\":\"serviceDetail\",\"item\":{\"serviceUrl\":\"http://s/2\",\"serviceName\":\"公积金\",\"serviceType\":2}}");
        Intent service = next(ServiceWebActivity.class);
        assertEquals("http://s/2", service.getStringExtra("serverweburl"));
        assertEquals("公积金", service.getStringExtra("servername"));

        robot.changeActivity("{\"itemType\":\"activityDetail\",\"item\":{\"id\":\"h1\",\"activityType\":3}}");
        // Activity detail opens HDDetailsActivity with the notice detail URL for the id.
        assertEquals(Urls.ACTIVITY_NOTICE_DETAIL + "?targetId=h1", next(HDDetailsActivity.class).getStringExtra("hd_web"));

        robot.changeActivity("{\"itemType\":\"liveDetail\",\"item\":{\"id\":\"l1\",\"liveStatus\":1}}");
        Intent live = next(LiveContentActivity.class);
        assertEquals("l1", live.getStringExtra("id"));
        // The numeric liveStatus 1 arrives as the string "1".
        assertEquals("1", live.getStringExtra("liveStatus"));

        // The channel code comes from the first entry of childList.
        robot.changeActivity("{\"itemType\":\"specialDetail\",\"item\":{\"childList\":[{\"channelCode\":\"zt9\"}]}}");
        assertEquals(Urls.CHANNEL_DETAIL_LINK_PH3 + UrlParams.getCommonUrlParamStr(true, true) + "&channelCode=zt9", next(ChannelDetailActivity.class).getStringExtra("url"));

        // An event without its item is dropped, not a crash.
        robot.changeActivity("{\"itemType\":\"articleDetail\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started for the dropped event.
        assertNull(shadowOf(page).getNextStartedActivity());

        // With overlay permission granted, the player service starts instead of the settings page
        // opening.
        ShadowSettings.setCanDrawOverlays(true);
        robot.changeActivity("{\"itemType\":\"playVoice\",\"item\":{\"voiceBroadcastPath\":\"http://v/1.mp3\"}}");
        // The service is started through the application, so the application's shadow records it.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), play.getComponent().getClassName());
        assertEquals("http://v/1.mp3", play.getStringExtra("voicePath"));
    }

    @Test
    public void posterShareAndVoiceUsages() {
        channelPage();
        JavaScriptInterface poster = registered(page, "registerPosterShareForJS");
        // A base64 PNG data URL, in the form the H5 page sends.
        String image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

        poster.changeActivity("{\"params\":{\"shareType\":\"pyq\",\"image\":\"" + image + "\"}}");
        // shareType "pyq" maps to SHARE_MEDIA.WEIXIN_CIRCLE and is shared as an image.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShared().getPlatform());
        assertTrue(ShareAction.getLastShared().getMedia() instanceof UMImage);

        // The count is taken here so the check below proves the save showed exactly one toast.
        int shown = ShadowToast.shownToastCount();
        // The local save is called from a non-main thread, as the WebView does, so its toast has
        // to be posted to the main thread.
        onBridgeThread(() -> poster.changeActivity("{\"params\":{\"shareType\":\"local\",\"image\":\"" + image + "\"}}"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());

        ShadowSettings.setCanDrawOverlays(true);
        JavaScriptInterface voice = new JavaScriptInterface(page, JavaScriptInterface.OPEN_VOICE_PLAYER);
        // An empty JSON object has no url, so only the empty-address toast appears.
        onBridgeThread(() -> voice.changeActivity("{}"));
        assertEquals("语音播报地址为空！", ShadowToast.getTextOfLatestToast());
        // Called on the test's main thread; the started service intent carries the url.
        voice.changeActivity("{\"url\":\"http://v/2.mp3\"}");
        assertEquals("http://v/2.mp3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("voicePath"));
    }

    @Test
    public void share4CYYXOpensTheBoardAndSharesTheLink() {
        channelPage();
        // Uses the single-argument constructor; share4CYYX opens a share board dialog from the
        // bridge thread.
        onBridgeThread(() -> new JavaScriptInterface(page).share4CYYX("{\"shareUrl\":\"http://h5/v.html?id=4\",\"imageUrl\":\"http://img/4.jpg\","
                + "\"title\":\"朝阳新闻\",\"viewNumString\":\"1.2万次观看\"}"));
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // Picks the board's timeline button by its label.
        click(board.getWindow().getDecorView(), "朋友圈");

        shadowOf(Looper.getMainLooper()).idle();
        UMWeb web = (UMWeb) ShareAction.getLastShared().getMedia();
        // The shared link is the page URL with a deviceId parameter added after its own query.
        assertTrue(web.toUrl().startsWith("http://h5/v.html?id=4&deviceId="));
        // The link ends with the device type and the target platform name.
        assertTrue(web.toUrl().endsWith("&deviceType=h5&isappinstalled=0&forward2Platform=wechatTimeLine"));
        assertEquals("朝阳新闻", web.getTitle());
        assertEquals("1.2万次观看", web.getDescription());
    }

    /** Calls the bridge as the WebView does, on a thread of its own, then lets the main thread run. */
    private static void onBridgeThread(Runnable call) {
        // A one-element array lets the lambda hand a Throwable back to this thread.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        try {
            // Waits for the call to finish before checking it and idling the looper.
            bridge.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Any exception thrown on the bridge thread fails the test here instead of being lost.
        assertNull(thrown[0]);
        // Runs whatever the call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String text) {
        // Searches depth-first and clicks the first TextView whose text equals the label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns true only when a click listener ran; if none ran, the search
            // goes on with the remaining views.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False when no matching view handled the click.
        return false;
    }
}
