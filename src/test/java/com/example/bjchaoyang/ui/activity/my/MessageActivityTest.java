/*
 * Tests the message list and its unread dot. A message without a userId goes to every user, one
 * with a userId only to that user, and a msgReads row marks a message read for a user. The first
 * test checks the dot, opens a message so that its detail screen shows the content and stores a
 * read record, and then finds the dot gone on a rebuilt list. The second test checks that a first
 * page of 8 grows to all of the user's messages through one load-more.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends MyTestBase {

    /**
     * Returns the first laid-out child whose texts begin with the title plus "|", so "通知1" does
     * not match "通知10". It returns null when no such row is laid out, which is why waitFor polls
     * it.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(title + "|")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the visibility of the row's mag_dian dot. It throws if the row is not laid out, so
     * callers wait for the row first.
     */
    private static int dot(RecyclerView list, String title) {
        return row(list, title).findViewById(R.id.mag_dian).getVisibility();
    }

    @Test
    public void unreadDotGoesOnceTheMessageIsRead() {
        login("3001");
        add("messages", "id", "t1", "title", "旧通知", "content", "已读过的通知", "sendTime", "2026-12-01 09:00");
        add("messages", "id", "t2", "title", "停水通知", "content", "明日9时至12时停水", "sendTime", "2026-12-02 09:00",
                "userId", "3001");
        add("messages", "id", "t3", "title", "别人的通知", "content", "…", "sendTime", "2026-12-03 09:00",
                "userId", "1002");
        // t1 already has a read record for 3001, so its dot starts INVISIBLE; t2 has none and
        // shows the dot.
        add("msgReads", "userId", "3001", "msgId", "t1");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.msg_notification_recy);
        waitFor(() -> row(list, "旧通知") != null);
        assertFalse(texts(list).contains("别人的通知"));
        assertEquals(View.VISIBLE, dot(list, "停水通知"));
        assertEquals(View.INVISIBLE, dot(list, "旧通知"));

        row(list, "停水通知").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("t2", detail.getStringExtra("mag_id"));
        MessageDetailsActivity detailScreen = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup().get();
        waitFor(() -> "明日9时至12时停水".equals(((TextView) detailScreen.findViewById(R.id.mag_details_content)).getText().toString()));
        // Loading the detail screen must have added a msgReads row for t2 to the store.
        assertNotNull(backend.store.first("msgReads", o -> "t2".equals(o.get("msgId").getAsString())));

        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.msg_notification_recy);
        waitFor(() -> row(listAgain, "停水通知") != null);
        assertEquals(View.INVISIBLE, dot(listAgain, "停水通知"));
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        login("3001");
        for (int i = 1; i <= 10; i++) {
            // i % 9 + 1 spreads the send days: i from 1 to 8 gives days 2 to 9, i = 9 gives day 1,
            // and i = 10 gives day 2 again.
            add("messages", "id", "t" + i, "title", "通知" + i, "content", "内容" + i, "sendTime", "2026-12-0" + (i % 9 + 1));
        }
        // the user's messages and those sent to all, the first of them the oldest
        List<JsonObject> mine = backend.store.find("messages", o -> !o.has("userId")
                || "3001".equals(o.get("userId").getAsString()));
        int visible = mine.size();
        String oldest = mine.get(0).get("title").getAsString();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.msg_notification_recy);
        waitFor(() -> row(list, "通知10") != null);
        // The first page holds 8 rows, so the load-more must bring the remaining visible - 8 as a
        // single insert after row 8.
        assertEquals(8, list.getAdapter().getItemCount());

        List<String> notices = notices(list);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == visible);
        assertEquals(Collections.singletonList("inserted 8+" + (visible - 8)), notices);
        list.scrollToPosition(visible - 1);
        waitFor(() -> row(list, oldest) != null);
        // row matches the title plus "|", so this clicks t1's row and not t10's.
        row(list, "通知1").performClick();
        assertEquals("t1", shadowOf(activity).getNextStartedActivity().getStringExtra("mag_id"));
    }
}
