package com.example.bjchaoyang.ui.activity.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The "my" screens' tests: a signed-in user and store rows made in the shapes the app reads. */
public abstract class MyTestBase extends AppTestBase {

    /** Signs a user in as LoginaActivity leaves it: a token the stand-in issued, in login_info. */
    protected String login(String userId) {
        String token = backend.store.issueToken(userId);
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("user_id", userId).commit();
        return token;
    }

    /** Adds an object with the given fields (name, value, ...) to a collection of the store. */
    protected JsonObject add(String collection, Object... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Number) {
                o.addProperty((String) fields[i], (Number) fields[i + 1]);
            } else {
                o.addProperty((String) fields[i], (String) fields[i + 1]);
            }
        }
        backend.store.add(collection, o);
        return o;
    }

    /** A text-only news row (listLayout 3). */
    protected JsonObject news(String id, String title) {
        return add("news", "id", id, "title", title, "newsTime", "2026-12-01 10:00", "newsType", 1, "listLayout", 3);
    }

    /** Runs the step, waits until no OkHttp thread is busy, and returns what threads threw uncaught meanwhile. */
    protected static List<Throwable> uncaught(Runnable step) throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            step.run();
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("OkHttp") && t.getState() == Thread.State.RUNNABLE)) {
                Thread.sleep(20);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return thrown;
    }

    /** The texts of the visible TextViews under a view, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
