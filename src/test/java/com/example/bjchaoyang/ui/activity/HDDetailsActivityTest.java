/*
 * Tests HDDetailsActivity as ActivityUtils launches it. open() calls startHDDetailActivity on the
 * application, takes the intent that was started and builds the screen from it. It returns the
 * controller so a test can apply a configuration change. The tests check the page URL each type
 * loads, the WebView's mixed-content mode, and that likes and comments are stored with targetType
 * 2.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.ActivityUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HDDetailsActivityTest extends DetailTestBase {

    /**
     * Building from the started intent means the extras are whatever startHDDetailActivity sets.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application and not from
     * an activity.
     */
    private ActivityController<HDDetailsActivity> open(int type, String id) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startHDDetailActivity(app, type, id, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HDDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HDDetailsActivity.class, intent).setup();
    }

    @Test
    public void eachActivityTypeOpensItsPageWithCommonParams() {
        String[] pages = {Urls.ACTIVITY_ENROLL_DETAIL, Urls.ACTIVITY_NOTICE_DETAIL, Urls.ACTIVITY_TOU_PIAO_DETAIL};
        // Types 2 to 4 are matched to pages[type - 2]; for example, type 3 gives index 1,
        // ACTIVITY_NOTICE_DETAIL.
        for (int type = 2; type <= 4; type++) {
            HDDetailsActivity activity = open(type, "5").get();
            String url = shadowOf((WebView) activity.findViewById(R.id.hd_details_web)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(pages[type - 2] + "?targetId=5&deviceType=android&sourceType=app"));
        }
    }

    @Test
    public void pageLoadsNoInsecureContent() {
        WebView web = open(2, "5").get().findViewById(R.id.hd_details_web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void likeTogglesWithOneToastAndCommentGoesToTheActivity() {
        login("1001");
        ActivityController<HDDetailsActivity> controller = open(2, "5");
        HDDetailsActivity activity = controller.get();
        activity.findViewById(R.id.message_undz).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Idling after the first toast lets any second toast come out, so the count of 1 proves a
        // single toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // A like on this screen is stored against the activity id 5 with targetType 2.
        JsonObject like = rows("supports", "targetId", "5").get(0);
        assertEquals("2", like.get("targetType").getAsString());
        assertEquals("1001", like.get("userId").getAsString());

        activity.findViewById(R.id.comment_comment_linear).performClick();
        // the phone turns with the box open: the page is made anew and the box still sends
        shadowOf(Looper.getMainLooper()).idle();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // sendComment is given controller.get(), the recreated instance, and finds the box there
        // by its "dialog" tag.
        sendComment(controller.get(), "报名了，期待");
        waitFor(() -> !rows("comments", "comment", "报名了，期待").isEmpty());
        assertEquals("2", rows("comments", "comment", "报名了，期待").get(0).get("targetType").getAsString());
    }
}
