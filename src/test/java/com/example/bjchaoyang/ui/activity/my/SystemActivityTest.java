/*
 * Checks the settings screen of a logged-in user as one sequence, each step working on the state
 * the previous one left. A 300 KB file written into the cache directory before launch is shown as
 * "300.00KB", and the clear-cache dialog removes it. The night mode toggle is stored in the
 * "mode_switch" preferences, and the push toggles are reported to the backend for this device's
 * id. Finally the font size dialog stores its choice through SpUtils and shows that choice's name.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.FontSizeOptionEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SystemActivityTest extends MyTestBase {

    private static String text(SystemActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first pushSwitches record for the device, or null when none has arrived yet; the
     * first wait below tests for null, so a missing record just keeps it waiting.
     */
    private JsonObject pushSwitch(String deviceId) {
        return backend.store.first("pushSwitches", o -> deviceId.equals(o.get("deviceId").getAsString()));
    }

    @Test
    public void cacheNightModePushAndFontSize() throws IOException {
        login("1001");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 × 1024 = 307200 zero bytes, which the screen must format as "300.00KB".
            out.write(new byte[300 * 1024]);
        }
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        assertEquals("300.00KB", text(activity, R.id.cache_date));

        // cache: 确定 clears it and shows what remains
        activity.findViewById(R.id.clear_cache).performClick();
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that any work the positive button posted runs before the file
        // and the label are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // An empty cache is shown as "0K", a different format from the nonzero "300.00KB".
        assertEquals("0K", text(activity, R.id.cache_date));

        // night mode: on, kept, and off again
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_close).getVisibility());
        // A visible mode_close means night mode is off. Tapping it swaps the views and stores
        // "mode_open" under "tag_mode"; tapping mode_open stores "mode_close" again.
        activity.findViewById(R.id.mode_close).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_open).getVisibility());
        assertEquals("mode_open", activity.getSharedPreferences("mode_switch", Context.MODE_PRIVATE).getString("tag_mode", null));
        activity.findViewById(R.id.mode_open).performClick();
        assertEquals("mode_close", activity.getSharedPreferences("mode_switch", Context.MODE_PRIVATE).getString("tag_mode", null));

        // push: the switch is told to the backend for this device
        String device = UrlParams.getDeviceId();
        // Tapping push_close turns push on: the device's record gets pushFlag 1 and the logged-in
        // user's id. Tapping push_open later sets the flag back to 0.
        activity.findViewById(R.id.push_close).performClick();
        waitFor(() -> pushSwitch(device) != null && pushSwitch(device).get("pushFlag").getAsInt() == 1);
        assertEquals("1001", pushSwitch(device).get("userId").getAsString());
        activity.findViewById(R.id.push_open).performClick();
        waitFor(() -> pushSwitch(device).get("pushFlag").getAsInt() == 0);

        // font size: the dialog's choice is stored and shown
        activity.findViewById(R.id.rl_fontSizeOption).performClick();
        // The dialog fragment's transaction runs on the looper, so the test idles before looking
        // the fragment up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog fontDialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("font_size_dialog")).getDialog();
        // Selecting option A alone stores nothing; only confirm_ok saves A_LARGE's code and
        // updates the label after the looper is idled.
        fontDialog.findViewById(R.id.frameLayoutA).performClick();
        fontDialog.findViewById(R.id.confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FontSizeOptionEnum.A_LARGE.getCode(), SpUtils.getInsentce().getStringValue(SpUtils.SELECTED_FONT_SIZE_OPTION, null));
        assertEquals(FontSizeOptionEnum.A_LARGE.getName(), text(activity, R.id.textViewFontSize));
    }
}
