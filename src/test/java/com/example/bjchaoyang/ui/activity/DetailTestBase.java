package com.example.bjchaoyang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The detail screens' tests: a signed-in user, the comment dialog, the store's rows. */
public abstract class DetailTestBase extends AppTestBase {

    /** Signs a user in as LoginaActivity leaves it: a token the stand-in issued, in login_info. */
    protected void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", backend.store.issueToken(userId)).putString("user_id", userId).commit();
    }

    /** Types text into the open KeyMapDailog, sends it and lets the screen's 2 s delay pass. */
    protected void sendComment(FragmentActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_keymap_input)).setText(text);
        dialog.findViewById(R.id.tv_keymap_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** The rows of a store collection whose field equals the value. */
    protected List<JsonObject> rows(String collection, String field, String value) {
        return backend.store.find(collection, o -> o.has(field) && value.equals(o.get(field).getAsString()));
    }

    /** The texts of the visible TextViews under a view, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
