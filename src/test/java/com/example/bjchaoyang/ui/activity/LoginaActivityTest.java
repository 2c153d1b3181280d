/*
 * Tests phone-and-code login on LoginaActivity. requestCode types a number, taps the code button,
 * waits for the sent toast and reads the code the store recorded for that phone. submit types a
 * code and taps commit. A right code saves the user into the "login_info" preferences, finishes
 * the screen and starts the page named by the launch extras. A wrong code saves nothing and starts
 * nothing.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginaActivityTest extends AppTestBase {

    private LoginaActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginaActivity.class, intent).setup().get();
    }

    /** Types the phone, asks for a code and returns the code the stand-in "sent". */
    private String requestCode(LoginaActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        activity.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the real code from the store's "verifyCodes" entry for this phone, so the test
        // never has to guess it.
        JsonObject sent = backend.store.first("verifyCodes", o -> phone.equals(o.get("telephone").getAsString()));
        return sent.get("code").getAsString();
    }

    private void submit(LoginaActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.login_code)).setText(code);
        activity.findViewById(R.id.login_commit).performClick();
    }

    private SharedPreferences loginInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    @Test
    public void rightCodeWritesLoginInfoAndReopensTheNews() {
        // The "newsId" extra makes a successful login reopen that news item in DetailsActivity.
        LoginaActivity activity = open(new Intent().putExtra("newsId", "n7"));
        String code = requestCode(activity, "13800000001");
        submit(activity, code);

        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences sp = loginInfo();
        // The saved token must map back to user 1001 in the store, which shows it is the issued
        // token and not just any stored string.
        assertEquals("1001", backend.store.userForToken(sp.getString("token", null)));
        assertEquals("1001", sp.getString("user_id", null));
        assertEquals("13800000001", sp.getString("telephone", null));
        assertEquals("朝阳居民", sp.getString("nickName", null));
        assertEquals("mobile", sp.getString("loginMethod", null));
        assertNotNull(sp.getString("loginimg", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The news id goes both into the detail URL's targetId query and into the "message_id"
        // extra.
        assertEquals(Urls.NEWS_DETAIL + "?targetId=n7", next.getStringExtra("details"));
        assertEquals("n7", next.getStringExtra("message_id"));
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenSaysSo() {
        LoginaActivity activity = open(new Intent());
        String code = requestCode(activity, "13800000001");
        // Picks whichever of two fixed codes differs from the sent one, so the submitted code is
        // wrong whatever was sent.
        submit(activity, code.equals("000000") ? "111111" : "000000");

        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A missing token and no started screen together show that a refused code writes nothing
        // and navigates nowhere.
        assertNull(loginInfo().getString("token", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newPhoneGetsANewUserAndReturnsToTheRedirectPage() {
        String page = "https://h5.example/2022/apply.html";
        // A "redirectUrl" extra sends the user on to ServiceWebActivity with that page. The phone
        // is unknown to the store, so login must create the user.
        LoginaActivity activity = open(new Intent().putExtra("redirectUrl", page));
        submit(activity, requestCode(activity, "13912345678"));

        waitFor(activity::isFinishing);
        String token = loginInfo().getString("token", null);
        String userId = backend.store.userForToken(token);
        assertEquals(userId, loginInfo().getString("user_id", null));
        // The new user row holds the typed phone, so sign-up happened as part of this login.
        assertEquals("13912345678", backend.store.first("users",
                o -> userId.equals(o.get("userId").getAsString())).get("telephone").getAsString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("serverweburl");
        // The page is kept and a query is appended to it that carries the fresh token as
        // accessToken.
        assertTrue(url, url.startsWith(page + "?") && url.contains("accessToken=" + token));
    }
}
