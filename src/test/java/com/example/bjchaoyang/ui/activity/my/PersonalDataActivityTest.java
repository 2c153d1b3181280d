/*
 * Drives the personal data screen under Robolectric against the test backend. After logging in as
 * user 1001, open waits until the profile reply has filled the nickname. The first test then edits
 * nickname, sex and address through the popups and the address editor, saves, and checks both the
 * backend's users record and a freshly opened screen. The second test answers the save with an
 * empty body and then with an HTML error page, and expects no uncaught exception. popup reads the
 * latest popup window, so it only works on a screen that is already shown.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataActivityTest extends MyTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the opener, then runs the main looper for 100 ms so the popup's show is processed. It
     * returns the content view of the newest popup window the application recorded; the assertion
     * fails the test if that window is not showing.
     */
    private View popup(Activity activity, int opener) {
        activity.findViewById(opener).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /**
     * The profile arrives asynchronously, so an empty nickname means the reply is not bound yet;
     * asserting earlier would read the layout's initial text instead of the backend's values.
     */
    private PersonalDataActivity open() {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.user_name).isEmpty());
        return activity;
    }

    @Test
    public void editsNameSexAndAddressAndTheSaveIsKept() {
        login("1001");
        PersonalDataActivity activity = open();
        assertEquals("朝阳居民", text(activity, R.id.user_name));
        assertEquals("男", text(activity, R.id.user_sex));
        assertEquals("13800000001", text(activity, R.id.user_phone));
        assertEquals("北京市朝阳区", text(activity, R.id.address));

        // nickname: one letter is too short, then a valid name
        View namePop = popup(activity, R.id.update_name);
        ((EditText) namePop.findViewById(R.id.update_name_et)).setText("a");
        // A single letter must be rejected with the format toast, while the next name, which mixes
        // CJK characters, a digit and an underscore, is accepted and shown at once.
        namePop.findViewById(R.id.update_name_qd).performClick();
        assertEquals("输入的格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) namePop.findViewById(R.id.update_name_et)).setText("新居民_1");
        namePop.findViewById(R.id.update_name_qd).performClick();
        assertEquals("新居民_1", text(activity, R.id.user_name));

        // Choosing the female option updates the label immediately; the save later sends it to the
        // backend as sex "2".
        popup(activity, R.id.update_sex).findViewById(R.id.update_sex_nv).performClick();
        assertEquals("女", text(activity, R.id.user_sex));

        // address: the editor gets the current one, refuses an empty one, and hands back the new one
        activity.findViewById(R.id.update_address).performClick();
        // The address row starts the editor for a result, and the intent carries the current
        // address under "addressInfo". The same intent builds the editor and later serves as the
        // request in receiveResult, so the result matches the request that was started.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("北京市朝阳区", edit.getStringExtra("addressInfo"));
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.address_et)).setText("   ");
        editor.findViewById(R.id.commit).performClick();
        assertEquals("请输入所属街乡（单位）信息", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.address_et)).setText(" 朝阳门街道 ");
        editor.findViewById(R.id.commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not route the editor's result back by itself; receiveResult hands the
        // editor's result code and intent to the screen as if the editor had finished.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("朝阳门街道", text(activity, R.id.address));

        // The save is asynchronous, so the test waits for the success toast before reading the
        // store; otherwise the record could still hold the old values.
        activity.findViewById(R.id.user_save).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = backend.store.first("users", o -> "1001".equals(o.get("userId").getAsString()));
        assertEquals("新居民_1", user.get("nickName").getAsString());
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("朝阳门街道", user.get("address").getAsString());

        // A new instance loads the profile from the backend again, which proves the three values
        // were persisted and not only shown.
        PersonalDataActivity reopened = open();
        assertEquals("新居民_1", text(reopened, R.id.user_name));
        assertEquals("女", text(reopened, R.id.user_sex));
        assertEquals("朝阳门街道", text(reopened, R.id.address));
    }

    @Test
    public void aSaveAnsweredWithAnEmptyBodyOrAnErrorPageDoesNotCrash() throws InterruptedException {
        login("1001");
        PersonalDataActivity activity = open();
        // backend.on replaces the edit handler before each click, so each body is tried alone.
        // uncaught collects the exceptions that escape the click, and an empty list means the
        // screen survived both replies.
        for (String body : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            backend.on(Urls.EDIT_USER_INFO, call -> body.getBytes(StandardCharsets.UTF_8));
            assertEquals(Collections.emptyList(), uncaught(() -> activity.findViewById(R.id.user_save).performClick()));
        }
    }
}
