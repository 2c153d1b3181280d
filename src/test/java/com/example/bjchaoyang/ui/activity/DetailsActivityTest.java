/*
 * Drives DetailsActivity in Robolectric against the backend's store. Each test builds the screen
 * from an intent that carries the detail URL, the message id and a channel code. It then reads the
 * WebView's shadow, clicks the like, collect, comment and share views, or calls the WebView
 * clients and the page's JavaScript bridge directly. Results are checked on the screen's views or
 * as rows the backend recorded, read with rows(). Tests that need a user call login before open,
 * so the screen is built with that user signed in.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends DetailTestBase {

    /**
     * Builds and fully sets up the screen. The detail URL holds only targetId, so any other query
     * parameter a test finds on the loaded URL was added by the screen. The tests use channel "sp"
     * for the video page and "yw" for the plain one.
     */
    private DetailsActivity open(String id, String channelCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + id)
                .putExtra("message_id", id).putExtra("channelCode", channelCode);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(DetailsActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.details_web));
    }

    private static boolean shown(DetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pageGetsCommonParamsAndFontSizeButVideoNoFontSize() {
        login("1001");
        // The size must be stored before open, because the URL is read as soon as setup returns.
        SpUtils.getInsentce().setStringValue(SpUtils.SELECTED_FONT_SIZE_OPTION, "large", false);
        String url = web(open("1", "yw")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Urls.NEWS_DETAIL + "?targetId=1&deviceType=android&sourceType=app"));
        assertTrue(url, url.contains("&accessToken=") && url.endsWith("&pageFontSize=large"));
        String video = web(open("1", "sp")).getLastLoadedUrl();
        assertFalse(video, video.contains("pageFontSize"));
        // A third screen is built only to read the video page's title on a fresh instance.
        assertEquals("视频详情", ((android.widget.TextView) open("1", "sp").findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void pageGetsNoFileUniversalAccessNorInsecureContent() {
        WebSettings settings = ((WebView) open("1", "yw").findViewById(R.id.details_web)).getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void likeAndCollectToggleAndAreKeptPerUser() {
        login("1001");
        DetailsActivity first = open("1", "yw");
        // The "un" views switch to the done views at once, before any reply, so the visibility
        // check needs no wait; only the store rows are awaited.
        first.findViewById(R.id.message_undz).performClick();
        first.findViewById(R.id.message_uncollect).performClick();
        assertTrue(shown(first, R.id.message_dz) && shown(first, R.id.message_collect));
        waitFor(() -> rows("supports", "targetId", "1").size() == 1 && rows("collects", "targetId", "1").size() == 1);
        assertEquals("1001", rows("supports", "targetId", "1").get(0).get("userId").getAsString());

        // A fresh screen for the same user must read the liked and collected state back from the
        // backend, which is why both done views are awaited.
        DetailsActivity again = open("1", "yw");
        waitFor(() -> shown(again, R.id.message_dz) && shown(again, R.id.message_collect));
        // Tapping the done like view removes the like row, while the collect row stays.
        again.findViewById(R.id.message_dz).performClick();
        waitFor(() -> rows("supports", "targetId", "1").isEmpty());
        assertEquals(1, rows("collects", "targetId", "1").size());

        // User 1002 sees neither mark, so the state is kept per user and not per device.
        login("1002");
        DetailsActivity other = open("1", "yw");
        waitFor(() -> shown(other, R.id.message_uncollect));
        assertTrue(shown(other, R.id.message_undz));

        // The literal string "null" as token counts as signed out, so a like tap opens
        // LoginaActivity instead of sending.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("token", "null").commit();
        other.findViewById(R.id.message_undz).performClick();
        assertEquals(LoginaActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentSentFromDialogReachesBackend() {
        login("1001");
        DetailsActivity activity = open("1", "yw");
        // This opens the comment box, the dialog fragment tagged "dialog" that sendComment looks
        // up.
        activity.findViewById(R.id.comment_comment_linear).performClick();
        sendComment(activity, "写得真好");
        waitFor(() -> !rows("comments", "comment", "写得真好").isEmpty());
        JsonObject comment = rows("comments", "comment", "写得真好").get(0);
        // Type 1 marks a comment on this detail page; the reply and HD tests expect 99 and 2.
        assertEquals("1", comment.get("targetId").getAsString());
        assertEquals("1", comment.get("targetType").getAsString());
        assertEquals("1001", comment.get("fromUserId").getAsString());
    }

    @Test
    public void shareOpensBoardWithPosterOnlyWhenOffered() {
        // The two news rows differ only in sharePoster. Id 77 has "1" and must offer the poster
        // entry; id 78 has "0" and must not.
        for (String[] news : new String[][]{{"77", "1"}, {"78", "0"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("id", news[0]);
            item.addProperty("title", "朝阳新闻" + news[0]);
            item.addProperty("sharePoster", news[1]);
            backend.store.add("news", item);
        }
        open("77", "yw").findViewById(R.id.message_share).performClick();
        // The copy-link label is awaited first, because the board fills in later. The "|" that
        // texts() adds after each label matches only a TextView whose text ends with that label.
        waitFor(() -> board().contains("复制链接"));
        assertTrue(board(), board().contains("分享海报|") && board().contains("微信|"));
        open("78", "yw").findViewById(R.id.message_share).performClick();
        waitFor(() -> board().contains("复制链接") && !board().contains("分享海报"));
    }

    /**
     * Returns the labels of the latest dialog, or "" when there is none or it is no longer
     * showing, so the board can be polled before it appears.
     */
    private static String board() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void fullScreenVideoTurnsThePageWithoutMakingItAnew() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("details", Urls.NEWS_DETAIL + "?targetId=1").putExtra("message_id", "1").putExtra("channelCode", "sp");
        // The controller is kept so the same instance can be given a configuration change later.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        DetailsActivity activity = controller.get();
        View video = new View(activity);
        // An empty callback is enough, since the test never hides the custom view.
        web(activity).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // assertSame shows the screen was not recreated; a recreated instance would have no video
        // in fl_full_video.
        assertSame(activity, controller.get());
        assertSame(video, ((ViewGroup) activity.findViewById(R.id.fl_full_video)).getChildAt(0));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void imageFromPageOpensGallery() {
        // Calls the bridge registered as registerShowImageForJS with a single image URL, so the
        // gallery counter must read 1/1.
        DetailsActivity activity = open("1", "yw");
        ((DetailsActivity.WebImageJavascriptInterface) web(activity).getJavascriptInterface("registerShowImageForJS"))
                .changeActivity("{\"url\":\"http://img.example/a.png\"}");
        waitFor(() -> shown(activity, R.id.photo_gallery_view));
        assertTrue(texts(activity.findViewById(R.id.photo_gallery_view)).contains("1/1"));
    }

    @Test
    public void loadErrorShowsErrorPageAndGoodReloadUncoversPage() {
        DetailsActivity activity = open("1", "yw");
        WebView webView = activity.findViewById(R.id.details_web);
        ViewGroup parent = (ViewGroup) webView.getParent();
        // A host lookup error must put an error view next to the WebView in its parent, raising
        // the parent's child count from 1 to 2.
        web(activity).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "x");
        View errorImg = activity.findViewById(R.id.error_img);
        assertNotNull(errorImg);
        assertEquals(2, parent.getChildCount());

        int reloads = web(activity).getReloadInvocations();
        errorImg.performClick();
        // One tap on the error image must cause exactly one reload.
        assertEquals(reloads + 1, web(activity).getReloadInvocations());
        // the reload succeeds: the WebView reports the page started and finished
        web(activity).getWebViewClient().onPageStarted(webView, "x", null);
        web(activity).getWebViewClient().onPageFinished(webView, "x");
        // After a start and a finish with no error in between, the error view is gone and the
        // parent holds only the WebView again.
        assertNull(activity.findViewById(R.id.error_img));
        assertEquals(1, parent.getChildCount());
    }
}
