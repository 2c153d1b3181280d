/*
 * Tests the "my" page for a signed-in and a signed-out user. Signed in as 1001, the page shows the
 * user's name, each entry starts its own screen, and the score-mall screen loads the store URL
 * carrying the login token. Logout must remove the token from the backend store and from
 * login_info and finish the page. A page built afterwards shows the login prompt and sends an
 * entry to the login screen.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.LoginaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPageActivityTest extends MyTestBase {

    private String nameShown(MyPageActivity page) {
        return ((TextView) page.findViewById(R.id.my_name)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensEachScreen() {
        // login returns the token it stored, which the mall URL is checked against below.
        String token = login("1001");
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        waitFor(() -> "朝阳居民".equals(nameShown(page)));

        // entries and screens are parallel arrays, so a click on entries[i] must start screens[i].
        // my_score is last, which leaves started holding the intent for IntegralistActivity.
        int[] entries = {R.id.my_personal, R.id.my_collect, R.id.my_broadcast_apply, R.id.my_footprint,
                R.id.my_apply, R.id.my_message, R.id.my_opinion, R.id.my_system, R.id.my_score};
        Class<?>[] screens = {PersonalDataActivity.class, CollectActivity.class, AiBroadcastApplyHisActivity.class,
                FootprintActivity.class, ApplyActivity.class, MessageActivity.class, OpinionActivity.class,
                SystemActivity.class, IntegralistActivity.class};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            started = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // the score mall page, opened with the user's token
        IntegralistActivity mall = Robolectric.buildActivity(IntegralistActivity.class, started).setup().get();
        WebView web = mall.findViewById(R.id.sc_list_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(Urls.SCORE_STORE + "?") && loaded.contains("accessToken=" + token));
        // a secure page of it loads no plain-http script or style
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void logoutDropsTheTokenAndClearsTheLoginInfo() {
        String token = login("1001");
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        page.findViewById(R.id.my_logout).performClick();

        // The checks below run only once the page is finishing, which is after the logout reply
        // has been handled.
        waitFor(page::isFinishing);
        assertNull(backend.store.userForToken(token));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .getString("token", null));

        // signed out, the page offers the login and its entries lead there
        MyPageActivity again = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        // With no token in login_info, my_name shows the login prompt instead of a user name.
        assertEquals("点击登录", nameShown(again));
        again.findViewById(R.id.my_collect).performClick();
        assertEquals(LoginaActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
