/*
 * Drives the fifth channel tab of the home page, whose fragment loads an H5 page in a WebView, and
 * checks the three JavaScript bridges that fragment registers and its full-screen video handling.
 * The test selects the tab and waits for the fragment's WebView. It then calls each bridge object
 * directly, as page script would, and reads the started Intent or the latest dialog after each
 * call. Last it plays the WebChromeClient's custom-view callbacks to show that the player view and
 * the WebView swap places and then swap back.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 视频 channel's H5 page, its bridge (video detail, special detail, share) and full-screen video. */
public class CyyxFragmentTest extends HomeTestBase {

    @Test
    public void videoChannelPageWithBridgeAndFullScreenVideo() {
        MainActivity activity = main().get();
        HomeNewFragment home = home(activity);
        ((TabLayout) activity.findViewById(R.id.message_tab)).getTabAt(4).select();
        CyyxFragment sp = (CyyxFragment) home.listFragment.get(4);
        // The WebView may not exist right after the selection, so the test waits until the getter
        // returns one before reading it.
        waitFor(() -> sp.getMWebView() != null);
        WebView web = sp.getMWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(Urls.WEB_URL_SP, shadow.getLastLoadedUrl());

        ((JavaScriptInterface) shadow.getJavascriptInterface("registerVideoDetailForJS")).changeActivity("v1");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Urls.VIDEO_DETAIL + "?targetId=v1", video.getStringExtra("details"));

        ((JavaScriptInterface) shadow.getJavascriptInterface("registerChannelDetailForJS"))
                .changeActivity("{\"channelCode\":\"zt01\"}");
        // The channel bridge takes JSON instead. Only the tail of the url extra is checked, so
        // whatever comes before &channelCode=zt01 is left open.
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), special.getComponent().getClassName());
        assertTrue(special.getStringExtra("url").endsWith("&channelCode=zt01"));

        ((JavaScriptInterface) shadow.getJavascriptInterface("registerShareForJS")).share4CYYX(
                "{\"shareUrl\":\"http://h5/v.html?id=v1\",\"imageUrl\":\"\",\"title\":\"航拍朝阳春色\",\"viewNumString\":\"2350\"}");
        // Sharing opens a dialog rather than a screen. The dialog is dismissed here so it does not
        // sit over the page during the video steps.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        FrameLayout full = activity.findViewById(R.id.fl_full_video);
        WebChromeClient chrome = shadow.getWebChromeClient();
        View player = new View(activity);
        // A one-element array lets the lambda record that the hide callback ran, because a plain
        // local boolean cannot be assigned from inside a lambda.
        boolean[] hidden = {false};
        // Showing a custom view must put the given player into fl_full_video as its first child,
        // make that container visible and hide the WebView. Hiding must reverse both visibilities
        // and invoke the callback passed in here.
        chrome.onShowCustomView(player, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(player, full.getChildAt(0));
        assertEquals(View.GONE, web.getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(hidden[0]);
    }
}
