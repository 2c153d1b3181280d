/*
 * Checks the service web screen. It loads the URL from "serverweburl", titles itself from
 * "servername" until the page finishes, and shows a loading dialog during each load. It reports
 * click and dial events to the backend's "collectEvents" store, hands tel: links to the dialer,
 * and lets back walk the page history before closing. reported scans the stored events, and click
 * builds a tapped main-frame GET for shouldOverrideUrlLoading.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceWebActivityTest extends AppTestBase {

    private static final String PAGE = "https://h5.districtapp.example/service/shebao.html";

    /**
     * Linear scan of all stored events; returns true on the first matching eventId.
     */
    private boolean reported(String eventId) {
        for (JsonElement e : backend.store.list("collectEvents")) {
            if (eventId.equals(e.getAsJsonObject().get("eventId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * hasGesture and isForMainFrame are true, so the client treats the request as a link the user
     * tapped.
     */
    private static WebResourceRequest click(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void pageLoadsNoInsecureContent() {
        Intent intent = new Intent().putExtra("serverweburl", PAGE).putExtra("servername", "社保查询");
        WebView web = Robolectric.buildActivity(ServiceWebActivity.class, intent).setup().get().findViewById(R.id.server_webview);
        // The page may not load plain HTTP content into an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void showsPageWithItsTitleReloadsGoesBackAndDials() {
        Intent intent = new Intent().putExtra("serverweburl", PAGE).putExtra("servername", "社保查询")
                .putExtra("serviceType", "government");
        ServiceWebActivity activity = Robolectric.buildActivity(ServiceWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.server_webview);
        ShadowWebView page = shadowOf(web);
        TextView title = activity.findViewById(R.id.server_title);
        // The latest dialog is the loading dialog shown during setup.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("社保查询", title.getText().toString());
        assertTrue(loading.isShowing());
        // The click event's id carries the serviceType "government".
        waitFor(() -> reported("page_service_government_click"));

        // Finishing the load replaces the title with the web view's own title and hides the
        // dialog.
        page.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(web.getTitle(), title.getText().toString());
        assertFalse(loading.isShowing());
        // Counts reloads first, so the check is relative to setup's calls.
        int reloads = page.getReloadInvocations();
        activity.findViewById(R.id.details_reload).performClick();
        assertEquals(reloads + 1, page.getReloadInvocations());
        assertTrue(loading.isShowing());

        // a tel: link opens the dialer instead of loading, and is reported
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, click("tel:010-65099114")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65099114", dial.getDataString());
        waitFor(() -> reported("page_service_government_dial"));
        // An ordinary page link returns false, so the web view loads it.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, click(PAGE + "#next")));

        // back steps through the page history first, then closes
        page.setCanGoBack(true);
        activity.findViewById(R.id.server_return).performClick();
        // With history, the return button calls goBack once and the screen stays open.
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        // Without history, the hardware back key finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
