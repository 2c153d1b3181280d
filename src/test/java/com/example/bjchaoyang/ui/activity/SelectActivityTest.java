/*
 * Drives the channel editor screen under Robolectric against the test backend. Each test stores or
 * leaves out a login token in the "login_info" preferences and may replace the backend's replies
 * for channel URLs. It then opens the screen, reads channel names off the visible cells of the two
 * grids, clicks cells, and checks the grids, the toasts and the records the backend stored. open
 * must run before names or cell, since they read the grid fields it sets.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.SelectedRecycleAdapter;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.widget.ItemTouchHelperCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel editor moves, reorders and saves the user's channels; logged out the save is refused. */
public class SelectActivityTest extends AppTestBase {

    /**
     * The screen under test; set by open, or directly by the tests that build it with one grid
     * failing to load.
     */
    private SelectActivity editor;
    /**
     * Grid of the user's chosen channels; position 0 holds 全部, which can neither leave nor be
     * dragged.
     */
    private RecyclerView selected;
    /**
     * Grid of the channels not chosen; clicking one moves it to the end of the selected grid.
     */
    private RecyclerView unselected;

    /**
     * Builds and sets up the activity, then waits until both grids have adapters, so later item
     * counts and holder lookups never meet a null adapter.
     */
    private void open() {
        editor = Robolectric.buildActivity(SelectActivity.class).setup().get();
        selected = editor.findViewById(R.id.recycle_selected);
        unselected = editor.findViewById(R.id.recycle_unselected);
        waitFor(() -> selected.getAdapter() != null && unselected.getAdapter() != null);
    }

    /**
     * Reads tv_channel_name for every adapter position in order; going through cell lays each
     * position out first, so an item count of 5 yields exactly five names.
     */
    private List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) cell(grid, i).findViewById(R.id.tv_channel_name)).getText().toString());
        }
        return names;
    }

    /**
     * Waits until no adapter update is pending and a holder exists for the position, so a read
     * right after a click or drag sees the new order; then fetches the holder again and returns
     * its item view.
     */
    private android.view.View cell(RecyclerView grid, int position) {
        waitFor(() -> !grid.hasPendingAdapterUpdates() && grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void movesReordersAndSavesForTheUser() {
        // commit writes the token for user 1001 synchronously, so the screen finds it as soon as
        // it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", backend.store.issueToken("1001")).commit();
        open();
        assertEquals(Arrays.asList("全部", "要闻", "文化", "朝阳报", "视频"), names(selected));
        assertEquals(Arrays.asList("芳草地", "朝阳有线", "专题", "民生"), names(unselected));

        cell(unselected, 3).performClick();      // 民生 joins at the end
        cell(selected, 1).performClick();        // 要闻 leaves
        cell(selected, 0).performClick();        // 全部 cannot leave
        // Each move appends at the far end: 民生 ends the selected grid, 要闻 ends the unselected one,
        // and 全部 stays put.
        assertEquals(Arrays.asList("全部", "文化", "朝阳报", "视频", "民生"), names(selected));
        assertEquals(Arrays.asList("芳草地", "朝阳有线", "专题", "要闻"), names(unselected));

        // dragging 民生 to the second place; nothing moves onto the fixed first place
        ItemTouchHelperCallback drag = new ItemTouchHelperCallback((SelectedRecycleAdapter) selected.getAdapter());
        // Zero movement flags for position 0 mean the fixed first channel cannot be picked up.
        assertEquals(0, drag.getMovementFlags(selected, selected.findViewHolderForAdapterPosition(0)));
        // Moving position 4 to 1 shifts 文化, 朝阳报 and 视频 down one place each.
        assertTrue(drag.onMove(selected, selected.findViewHolderForAdapterPosition(4), selected.findViewHolderForAdapterPosition(1)));
        assertEquals(Arrays.asList("全部", "民生", "文化", "朝阳报", "视频"), names(selected));

        editor.findViewById(R.id.tv_select_finish).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = backend.store.first("userChannels", o -> "1001".equals(o.get("userId").getAsString()));
        JsonArray codes = saved.getAsJsonArray("channelCodes");
        // Five codes in the order the grid shows after the drag, not the order the channels were
        // added.
        assertEquals("[\"qb\",\"ms\",\"wh\",\"cyb\",\"sp\"]", codes.toString());

        editor.findViewById(R.id.tv_return).performClick();
        Intent result = shadowOf(editor).getResultIntent();
        // Leaving the screen returns result code 99 with NEED_REFRESH set, so the caller knows to
        // reload.
        assertEquals(99, shadowOf(editor).getResultCode());
        assertTrue(result.getBooleanExtra("NEED_REFRESH", false));
    }

    @Test
    public void loggedOutSaveIsRefused() {
        // No token is stored, so the save goes out without a logged-in user.
        open();
        // Waits for all five channels, so the refusal below comes from the missing login and not
        // from an empty grid.
        waitFor(() -> selected.getAdapter().getItemCount() == 5);
        editor.findViewById(R.id.tv_select_finish).performClick();
        waitFor(() -> "登录用户token失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // The predicate accepts any record, so this proves nothing at all was saved.
        assertNull(backend.store.first("userChannels", o -> true));
    }

    @Test
    public void withoutTheUsersChannelsNothingIsAddedOrSaved() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", backend.store.issueToken("1001")).commit();
        // The user's channel list fails, so only the unselected grid is awaited.
        backend.on(Urls.USER_CHANNELS, call -> {
            throw new IllegalStateException("down");
        });
        editor = Robolectric.buildActivity(SelectActivity.class).setup().get();
        unselected = editor.findViewById(R.id.recycle_unselected);
        waitFor(() -> unselected.getAdapter() != null);
        cell(unselected, 3).performClick();
        // Clicking 民生 leaves the unselected grid at four items: without the user's list no channel
        // moves.
        assertEquals(4, unselected.getAdapter().getItemCount());

        editor.findViewById(R.id.tv_select_finish).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.store.first("userChannels", o -> true));
    }

    @Test
    public void emptyChannelRepliesOpenEmptyGrids() {
        // Empty bodies for both lists must give empty grids rather than an error.
        backend.on(Urls.USER_CHANNELS, call -> new byte[0]);
        backend.on(Urls.CHANNEL_UNSELECTED, call -> new byte[0]);
        open();
        assertEquals(0, selected.getAdapter().getItemCount() + unselected.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheOtherChannelsNothingLeavesAndAFailedSaveSaysSo() {
        backend.on(Urls.CHANNEL_UNSELECTED, call -> {
            throw new IllegalStateException("down");
        });
        editor = Robolectric.buildActivity(SelectActivity.class).setup().get();
        selected = editor.findViewById(R.id.recycle_selected);
        waitFor(() -> selected.getAdapter() != null);
        // With the other list missing, clicking 要闻 leaves the selected grid at five.
        cell(selected, 1).performClick();
        assertEquals(5, selected.getAdapter().getItemCount());

        // An empty reply to the save counts as a failure.
        backend.on(Urls.SAVE_CHANNEL, call -> new byte[0]);
        editor.findViewById(R.id.tv_select_finish).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the last toast, so the next wait cannot pass on the earlier 保存失败.
        ShadowToast.reset();
        // Points the static base host at a local port, so this save fails at connection time
        // instead; the screen must still report 保存失败.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        editor.findViewById(R.id.tv_select_finish).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
