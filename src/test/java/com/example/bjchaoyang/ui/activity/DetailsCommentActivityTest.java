/*
 * Tests the screen for one comment and its replies, opened for comment id 1001 against the
 * backend's store. open() builds the screen and waits until the name field shows the expected
 * author and at least two reply rows exist. It then stores the screen and its list in the fields
 * the tests use. Tests read row texts, tap a row's like view and the reply box, and check the
 * store's supports and comments rows.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Dispatcher;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsCommentActivityTest extends DetailTestBase {

    /**
     * Set by open(); each test calls open before reading these fields.
     */
    private DetailsCommentActivity activity;
    private RecyclerView replies;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsCommentActivity.class)
                .putExtra("commentId", "1001");
        activity = Robolectric.buildActivity(DetailsCommentActivity.class, intent).setup().get();
        replies = activity.findViewById(R.id.comment_recy);
        // The tests below index rows 0 and 1, so at least two rows must exist before open returns.
        waitFor(() -> "朝阳居民".contentEquals(((TextView) activity.findViewById(R.id.comment_name)).getText())
                && replies.getChildCount() >= 2);
    }

    @Test
    public void showsTheCommentAndItsRepliesWithAuthorBadge() {
        open();
        assertEquals("这条新闻很实用，点赞！", ((TextView) activity.findViewById(R.id.comment_connect)).getText().toString());
        // Row 0 holds the newest reply, which carries the author badge; row 1 must not.
        String newest = texts(replies.getChildAt(0));
        assertTrue(newest, newest.contains("谢谢大家支持。") && newest.contains("作者"));
        String older = texts(replies.getChildAt(1));
        assertTrue(older, older.contains("邻居小王") && !older.contains("作者"));
    }

    @Test
    public void rowLikeTogglesWithOneToastAndReplyGoesToTheComment() {
        login("1002");
        open();
        View row = replies.getChildAt(1);
        row.findViewById(R.id.comment_list_undz).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_list_dz).getVisibility());
        // The done view shows at once. Idling the looper after the first toast lets any second
        // toast come out, so the count of 1 proves only one was shown.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("1002", rows("supports", "targetId", "1002").get(0).get("userId").getAsString());

        // A reply from this screen targets the comment itself: targetId 1001 with targetType 99.
        activity.findViewById(R.id.huifu_linear).performClick();
        sendComment(activity, "我也来说两句");
        waitFor(() -> !rows("comments", "comment", "我也来说两句").isEmpty());
        JsonObject reply = rows("comments", "comment", "我也来说两句").get(0);
        assertEquals("1001", reply.get("targetId").getAsString());
        assertEquals("99", reply.get("targetType").getAsString());
    }

    @Test
    public void lateLikeStatusLeavesARecycledRowAlone() throws InterruptedException {
        // Eighteen extra replies make the list long enough that scrolling recycles row holders.
        for (int i = 0; i < 18; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "r" + i);
            reply.addProperty("targetId", "1001");
            reply.addProperty("targetType", "99");
            reply.addProperty("comment", "回复" + i);
            backend.store.add("comments", reply);
        }
        open();
        AtomicBoolean later = new AtomicBoolean();
        CompletableFuture<Integer> held = new CompletableFuture<>();
        // Status replies say liked (1) during the first scrolls. After later is set, they block on
        // held, which completes with 0 only after the looper has been idled.
        backend.on(Urls.SUPPORT_COLLECT_STATUS, call -> {
            JsonObject data = new JsonObject();
            data.addProperty("supportStatus", later.get() ? held.join() : 1);
            return data;
        });
        // Every holder is bound again by this scroll and told "liked", but the replies wait in the
        // main looper...
        for (int step = 0; step < 12; step++) {
            replies.scrollBy(0, replies.getHeight() / 2);
        }
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().getDispatcher();
        // Polls OkHttp's dispatcher until no call is running or queued, so each first-round reply
        // has left the network layer before the flag flips.
        while (requests.getRunningCallCount() + requests.getQueuedCallCount() > 0) {
            Thread.sleep(20);
        }
        // ...until their holders have been reused for rows whose own status has not come back.
        later.set(true);
        for (int step = 0; step < 12; step++) {
            replies.scrollBy(0, replies.getHeight() / 2);
        }
        // Idling runs the held-back "liked" replies only after their holders show other rows, and
        // none of them may mark its new row.
        shadowOf(Looper.getMainLooper()).idle();
        held.complete(0);
        for (int i = 0; i < replies.getChildCount(); i++) {
            assertEquals(View.GONE, replies.getChildAt(i).findViewById(R.id.comment_list_dz).getVisibility());
        }
        waitFor(() -> true);
    }
}
