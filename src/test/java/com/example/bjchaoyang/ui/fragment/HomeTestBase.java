package com.example.bjchaoyang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The home tab's tests: MainActivity with its home page, a signed-in user, started screens. */
public abstract class HomeTestBase extends AppTestBase {

    @Before
    public void onlyCurrentVersion() {
        // no update dialog over the home page
        JsonArray versions = backend.store.list("appVersions");
        versions.remove(versions.size() - 1);
    }

    protected void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", backend.store.issueToken(userId)).putString("user_id", userId).commit();
    }

    protected ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The home page of a MainActivity, once its channel tabs are there. */
    protected HomeNewFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeNewFragment) {
                HomeNewFragment home = (HomeNewFragment) f;
                waitFor(() -> !home.listFragment.isEmpty());
                return home;
            }
        }
        throw new AssertionError("no home page");
    }

    /** The RecyclerView of that id in a fragment, once it holds at least count rows. */
    protected RecyclerView list(Fragment fragment, int id, int count) {
        waitFor(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    /** Taps the row at position (laid out first) and returns the screen it started. */
    protected Intent tapRow(MainActivity activity, RecyclerView list, int position) {
        View row = row(list, position);
        row.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
