/*
 * Exercises the first tab of the home screen, AllChannelFragment, inside MainActivity against the
 * test backend. It covers the banner carousel, focus news, a module feed whose row view types
 * follow the item types, the paged recommended feed, the photo button, the shortcuts and the
 * location client started on resume. Other tests feed odd replies: a banner error or empty body,
 * an unknown item type, a picture item without pictures, and a module path the backend lacks. Each
 * expects the rest of the page to load. open sets activity and all, which started and the taps
 * read, so open runs first. Static fields a test changes (Urls paths and hosts, MyApp coordinates)
 * are put back in finally blocks or right after use.
 */
package com.example.bjchaoyang.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.service.FloatWindowService;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.ui.activity.HDDetailsActivity;
import com.example.bjchaoyang.ui.activity.LiveContentActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.example.bjchaoyang.ui.activity.NoTitleWebViewActivity;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.example.bjchaoyang.ui.activity.WebViewActivity;
import com.example.bjchaoyang.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import gallery.demo.com.gallery.view.GalleryView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 全部 tab: banner, focus news, module feed, recommended feed, photo exhibit, shortcuts, location. */
public class AllChannelFragmentTest extends HomeTestBase {

    private MainActivity activity;
    private AllChannelFragment all;

    /**
     * Index 0 of the home fragment's list is this tab. Its view is made after the activity is set
     * up, so the test waits until it exists before any lookup.
     */
    private void open() {
        activity = main().get();
        all = (AllChannelFragment) home(activity).listFragment.get(0);
        waitFor(() -> all.getView() != null);
    }

    /**
     * Returns null when nothing was started, so a check can tell "no page opened" apart from a
     * wrong page.
     */
    private String started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bannerShowsCarouselAndTapsOpenByTargetType() {
        open();
        XBanner banner = all.getView().findViewById(R.id.xbanner);
        // The XBanner's first child is its ViewPager; a count of 2 means both banner items from
        // the backend were bound.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter().getCount() == 2);

        // both pages are laid out side by side, in order
        waitFor(() -> pages.getChildCount() == 2);
        // The first banner item is news. It opens DetailsActivity with NEWS_DETAIL plus its
        // targetId and the channel "qb". The second is an activity and opens HDDetailsActivity
        // with id "201".
        pages.getChildAt(0).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(Urls.NEWS_DETAIL + "?targetId=101", news.getStringExtra("details"));
        assertEquals("qb", news.getStringExtra("fromChannel"));

        pages.getChildAt(1).performClick();
        Intent activityDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HDDetailsActivity.class.getName(), activityDetail.getComponent().getClassName());
        assertEquals("201", activityDetail.getStringExtra("hd_id"));
    }

    @Test
    public void focusNewsListAndTap() {
        open();
        // list waits for the given number of rows; the focus list has 2, and tapRow clicks a row
        // and returns the intent it started.
        RecyclerView focus = list(all, R.id.recyclerView_focus_articles, 2);
        assertEquals(2, focus.getAdapter().getItemCount());
        Intent detail = tapRow(activity, focus, 1);
        assertEquals(Urls.NEWS_DETAIL + "?targetId=104", detail.getStringExtra("details"));
        // The message id equals the targetId used in the detail URL, 104 for row 1.
        assertEquals("104", detail.getStringExtra("message_id"));
    }

    @Test
    public void moduleFeedRowsByItemTypeOpenTheirPages() {
        // Overlay drawing is granted before the page opens. The voice check at the end expects the
        // tap to start FloatWindowService.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        RecyclerView feed = list(all, R.id.moduleRecyclerView, 7);
        assertEquals(7, feed.getAdapter().getItemCount());
        // Each row kind has its own view type: 1001 and 1004 for news layouts, 2001 activity, 3001
        // live, 4001 video, 5001 and 5003 the two special layouts. The taps below depend on this
        // order.
        assertEquals(1001, feed.getAdapter().getItemViewType(0));
        assertEquals(1004, feed.getAdapter().getItemViewType(1));
        assertEquals(2001, feed.getAdapter().getItemViewType(2));
        assertEquals(3001, feed.getAdapter().getItemViewType(3));
        assertEquals(4001, feed.getAdapter().getItemViewType(4));
        assertEquals(5001, feed.getAdapter().getItemViewType(5));
        assertEquals(5003, feed.getAdapter().getItemViewType(6));

        assertEquals(Urls.NEWS_DETAIL + "?targetId=107", tapRow(activity, feed, 0).getStringExtra("details"));
        // Tapping the whole picture row opens the picture detail at the first picture: newsType=2,
        // currentIndex=0.
        assertEquals(Urls.NEWS_TUJI_DETAIL + "?targetId=104&newsType=2&currentIndex=0",
                tapRow(activity, feed, 1).getStringExtra("details"));
        Intent hd = tapRow(activity, feed, 2);
        assertEquals(HDDetailsActivity.class.getName(), hd.getComponent().getClassName());
        assertEquals("201", hd.getStringExtra("hd_id"));
        // The live row passes its id "101" and liveStatus "1" to LiveContentActivity.
        Intent live = tapRow(activity, feed, 3);
        assertEquals(LiveContentActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("101", live.getStringExtra("id"));
        assertEquals("1", live.getStringExtra("liveStatus"));
        Intent video = tapRow(activity, feed, 4);
        assertEquals(Urls.VIDEO_DETAIL + "?targetId=v1", video.getStringExtra("details"));
        // The video row opens VIDEO_DETAIL for target v1 with channelCode "sp".
        assertEquals("sp", video.getStringExtra("channelCode"));

        // In the special row, only the image is the tap target; the opened URL ends with the
        // channel code zt01.
        row(feed, 5).findViewById(R.id.high_special_img).performClick();
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), special.getComponent().getClassName());
        assertTrue(special.getStringExtra("url").endsWith("&channelCode=zt01"));
        // The horizontal specials are a nested RecyclerView. Its second child is a link and opens
        // ServiceWebActivity with that address.
        RecyclerView children = row(feed, 6).findViewById(R.id.horizontal_specials_recycle_view);
        row(children, 1).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://h5.districtapp.example/zwgk.html", link.getStringExtra("serverweburl"));

        // voice icon of the news row plays its broadcast
        View voice = row(feed, 0).findViewById(R.id.iv_voice_broadcast);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // The empty loop drains every service started so far. This makes the next read return only
        // the service the voice tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services started before the tap (the location client's)
        }
        voice.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), play.getComponent().getClassName());
        // The voice path is the backend URL plus img/voice107.mp3, the audio of news item 107 in
        // row 0.
        assertEquals(backend.url() + "img/voice107.mp3", play.getStringExtra("voicePath"));

        // a picture of the picture row opens the gallery at that picture
        row(feed, 1).findViewById(R.id.more_img_two).performClick();
        GalleryView gallery = activity.findViewById(R.id.photo_gallery_view);
        assertEquals(View.VISIBLE, gallery.getVisibility());
    }

    @Test
    public void recommendedFeedLoadsMoreAndRefreshes() {
        open();
        RecyclerView feed = list(all, R.id.recyclerView_xihuan, 10);
        assertEquals(10, feed.getAdapter().getItemCount());
        SmartRefreshLayout refresh = all.getView().findViewById(R.id.refreshLayout);
        // notices records the adapter's change notifications. After load-more there must be
        // exactly one, "inserted 10+2": two rows added at position 10, not a full redraw.
        List<String> inserted = notices(feed);

        // a load-more that fails leaves page 2 to the next one
        Urls.APP_BASE_HOST = backend.url() + "down/";
        refresh.autoLoadmore();
        // Lets the failing request be processed before the host is restored for the retry.
        waitFor(() -> true);
        Urls.APP_BASE_HOST = backend.url();
        refresh.autoLoadmore();
        waitFor(() -> feed.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("inserted 10+2"), inserted);
        Intent last = tapRow(activity, feed, 11);
        // Row 11 is the last appended item, message 112.
        assertEquals("112", last.getStringExtra("message_id"));

        refresh.autoRefresh();
        waitFor(() -> feed.getAdapter().getItemCount() == 10);
        // Refresh replaces the list with page 1, so row 0 is message 101 again.
        assertEquals("101", tapRow(activity, feed, 0).getStringExtra("message_id"));
    }

    @Test
    public void photoExhibitOpensTakePhotoPageWithItsSettings() {
        open();
        View camera = all.getView().findViewById(R.id.iv_take_photo);
        // The camera icon becomes visible only after the photo exhibit settings arrive, so the
        // test waits for it before tapping.
        waitFor(() -> camera.getVisibility() == View.VISIBLE);
        camera.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras carry the exhibit's settings: automatic capture on, voice command "茄子" and a
        // 3-second countdown. The URL starts with TAKE_PHOTO_LINK and a deviceId parameter.
        assertTrue(web.getStringExtra("serverweburl").startsWith(Urls.TAKE_PHOTO_LINK + "?deviceId="));
        assertTrue(web.getBooleanExtra("mIsTakenAutomatically", false));
        assertEquals("茄子", web.getStringExtra("mVoiceCommand"));
        assertEquals(3, web.getIntExtra("mCountdownSeconds", 0));
    }

    @Test
    public void shortcutsOpenTheirPages() {
        // without the 活动 tab the 服务 tab is the second one
        SpUtils.getInsentce().setStringValue(SpUtils.ACTIVITY_MENU_SWITCH, "N");
        open();
        all.getView().findViewById(R.id.ll_sqzx).performClick();
        // Without a login, the appeal shortcut opens the login page. After login("1001"), the same
        // shortcut opens ServiceWebActivity at APPEAL_CENTER with a query.
        assertEquals(LoginaActivity.class.getName(), started());
        all.getView().findViewById(R.id.ll_xsdwmzx).performClick();
        Intent times = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoTitleWebViewActivity.class.getName(), times.getComponent().getClassName());
        // the page address the launch stored (sys parameter URL_XSDWMSJZX)
        assertEquals("https://h5.districtapp.example/2023/xsdwmsjzx.html?from=bjchyapp&deviceType=android",
                times.getStringExtra("serverweburl"));
        all.getView().findViewById(R.id.cy_multi_media).performClick();
        Intent media = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), media.getComponent().getClassName());
        assertEquals(Urls.H5_MULTI_MEDIA, media.getStringExtra("serverweburl"));

        // This shortcut starts no activity. It switches the main pager to index 1, which is "服务"
        // when the menu switch is "N".
        all.getView().findViewById(R.id.ll_zwfwzx).performClick();
        ViewPager mainPages = activity.findViewById(R.id.noScrollHorizontalViewPager);
        assertEquals(1, mainPages.getCurrentItem());
        assertEquals("服务", mainPages.getAdapter().getPageTitle(1));

        login("1001");
        all.getView().findViewById(R.id.ll_sqzx).performClick();
        Intent appeal = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), appeal.getComponent().getClassName());
        assertTrue(appeal.getStringExtra("serverweburl").startsWith(Urls.APPEAL_CENTER + "?"));
    }

    @Test
    public void moduleFeedErrorShowsToastAndReturns() {
        // Urls fields are static and shared by every test, so the module list path is set to one
        // the backend lacks and restored in finally even if a wait fails.
        Urls.MULTIPLE_ITEM_LIST = "no/such/path";
        try {
            open();
            // The error appears as a toast. The recommended feed still loading afterwards shows
            // the handler returned without stopping the other requests.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // the error handler returned: the page goes on with its other requests
            list(all, R.id.recyclerView_xihuan, 10);
        } finally {
            Urls.MULTIPLE_ITEM_LIST = "multipleItemList";
        }
    }

    @Test
    public void eachResumeReleasesTheLocationClientItMadeBefore() {
        ActivityController<MainActivity> main = main();
        all = (AllChannelFragment) home(main.get()).listFragment.get(0);
        waitFor(() -> all.getView() != null);
        // Pausing and resuming runs the fragment's resume a second time, which makes a new
        // location client. The first client must then be unbound: one connection unbound and one
        // still bound.
        main.pause().resume();
        // the client lets go of the location service on its own thread: only the newest stays bound
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() == 1;
        });
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void bannerReplyWithoutDataLeavesTheRestOfThePage() {
        // The banner first fails with an API error 500, then answers with an empty body. After
        // each, the page is opened again, and the recommended feed must still fill its 10 rows.
        backend.on(Urls.CAROUSEL, call -> {
            throw new Backend.ApiError(500, "busy");
        });
        open();
        list(all, R.id.recyclerView_xihuan, 10);
        backend.on(Urls.CAROUSEL, call -> new byte[0]);
        open();
        list(all, R.id.recyclerView_xihuan, 10);
    }

    @Test
    public void repliesThatComeAfterTheUserLeftAreDropped() {
        // The fragment is added and removed at once, so the replies to its requests arrive after
        // its view is gone. The test passes if handling them throws nothing.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllChannelFragment gone = new AllChannelFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gone).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        waitFor(() -> true);
    }

    /** Under Robolectric the AMap client can give no fix (no permission, no cell or WiFi); its error is what runs. */
    @Test
    public void locationAttemptOnResumeEndsInItsFailurePath() {
        open();
        // the client's own threads wait on the clock: let it run on
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !ShadowLog.getLogsForTag("定位异常").isEmpty();
        });
        // The failure path logs under the tag "定位异常" with code 12. No latitude reaches MyApp, and
        // no location is written to "login_info".
        assertTrue(ShadowLog.getLogsForTag("定位异常").get(0).msg.contains("错误码:12"));
        assertNull(MyApp.latitude);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .getString("location", null));
    }

    /** With the permission: the fix of the device's GPS, handed to the listener the client was given. */
    @Test
    public void locationFixIsStoredInMyAppAndLoginInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // With both location permissions, the client goes on to request GPS updates from the
        // location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9219);
        gps.setLongitude(116.4436);
        gps.setAccuracy(5);
        gps.setTime(System.currentTimeMillis());
        open();
        // the client asks the location manager for GPS fixes, but in the host passes none on to its listener
        assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // The fix is built by hand from the GPS Location, marked as a successful GPS fix, and
        // handed straight to the fragment's listener.
        AMapLocation fix = new AMapLocation(gps);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        try {
            all.locationListener.onLocationChanged(fix);
            assertEquals("39.9219", MyApp.latitude);
            assertEquals("116.4436", MyApp.longitude);
            // The stored JSON lists longitude before latitude, while MyApp keeps both values as
            // strings.
            assertEquals("{\"longitude\":116.4436,\"latitude\":39.9219}", app.getSharedPreferences("login_info", Context.MODE_PRIVATE)
                    .getString("location", null));
        } finally {
            // MyApp's coordinates are static, so they are cleared for later tests such as the
            // failure path's null check.
            MyApp.latitude = null;
            MyApp.longitude = null;
        }
    }

    /** An item type the app has no layout for, and a picture item sent without its pictures. */
    @Test
    public void moduleFeedBindsUnknownItemsAndPictureItemsWithoutImages() {
        // The feed holds an item of type 3, which has no layout, and a type 1 picture item
        // (newsType 2, listLayout 5) with no images. Both must bind, and the second still shows
        // its title.
        backend.on(Urls.MULTIPLE_ITEM_LIST, call -> com.google.gson.JsonParser.parseString("[{\"itemType\":3,\"id\":\"x1\"},"
                + "{\"itemType\":1,\"id\":\"n1\",\"title\":\"无图组图\",\"newsType\":2,\"listLayout\":5}]"));
        open();
        RecyclerView feed = list(all, R.id.moduleRecyclerView, 2);
        assertEquals("无图组图", ((android.widget.TextView) row(feed, 1).findViewById(R.id.message_title_more)).getText().toString());
    }
}
