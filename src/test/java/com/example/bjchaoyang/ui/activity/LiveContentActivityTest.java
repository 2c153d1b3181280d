/*
 * Drives LiveContentActivity under Robolectric and checks how a live item's status decides what
 * the screen shows: a playing stream with a paged text-and-picture feed, a replay player, or a
 * cover with an empty-feed marker. The tests wait on visibility and feed row counts because the
 * detail and the feed load asynchronously after setup.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LiveContentActivityTest extends DetailTestBase {

    /**
     * Puts the item id under the "id" extra and runs create, start and resume before returning, so
     * views exist for the checks.
     */
    private LiveContentActivity open(String liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveContentActivity.class).putExtra("id", liveId);
        return Robolectric.buildActivity(LiveContentActivity.class, intent).setup().get();
    }

    private static boolean shown(LiveContentActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int rowsOf(LiveContentActivity activity) {
        // Counts adapter items rather than laid-out children, so no layout pass is needed.
        return ((RecyclerView) activity.findViewById(R.id.live_tuwen)).getAdapter().getItemCount();
    }

    @Test
    public void livingShowsDetailPlaysStreamAndPagesTheFeed() {
        LiveContentActivity activity = open("101");
        waitFor(() -> "朝阳区春季招聘会直播".contentEquals(((TextView) activity.findViewById(R.id.live_title)).getText()));
        assertEquals("线上直播春季招聘会现场，介绍重点企业岗位。",
                ((TextView) activity.findViewById(R.id.live_jiejian)).getText().toString());
        // The player is a private field read by reflection; renaming mLivePlayer in the activity
        // breaks this line.
        TXLivePlayer player = ReflectionHelpers.getField(activity, "mLivePlayer");
        assertEquals("http://live.districtapp.example/live/101.flv", player.getPlayUrl());
        // An http address ending in .flv must choose the FLV live type; the rtmp item below checks
        // that the other scheme chooses RTMP.
        assertEquals(TXLivePlayer.PLAY_TYPE_LIVE_FLV, player.getPlayType());
        waitFor(() -> !shown(activity, R.id.loadingImageView));
        assertTrue(shown(activity, R.id.video_view) && !shown(activity, R.id.iv_detailCoverUrl));

        // The first page holds ten rows. A load-more adds the next two (10 to 12), and a refresh
        // drops back to the first ten.
        waitFor(() -> rowsOf(activity) == 10);
        // notices is taken before the load-more so that the single insert notice it triggers is
        // recorded.
        List<String> inserted = notices(activity.findViewById(R.id.live_tuwen));
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> rowsOf(activity) == 12);
        assertEquals("the page's two rows are reported inserted after the ten", Arrays.asList("inserted 10+2"), inserted);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> rowsOf(activity) == 10);

        // Adds a playing item (liveStatus 1) whose play address uses rtmp.
        JsonObject rtmp = new JsonObject();
        rtmp.addProperty("id", "190");
        rtmp.addProperty("liveName", "RTMP 直播");
        rtmp.addProperty("liveStatus", 1);
        rtmp.addProperty("flvPlay", "rtmp://live.districtapp.example/live/190");
        backend.store.add("lives", rtmp);
        LiveContentActivity rtmpLive = open("190");
        // The play URL stays null until the detail reply arrives, so the test waits for it before
        // reading the type.
        waitFor(() -> ((TXLivePlayer) ReflectionHelpers.getField(rtmpLive, "mLivePlayer")).getPlayUrl() != null);
        assertEquals(TXLivePlayer.PLAY_TYPE_LIVE_RTMP,
                ((TXLivePlayer) ReflectionHelpers.getField(rtmpLive, "mLivePlayer")).getPlayType());
    }

    @Test
    public void recordedShowsReplayAndOthersShowCoverAndEmptyFeed() {
        // Item 103 gets the replay player with the live view and cover hidden, and it has a
        // one-row feed.
        LiveContentActivity replay = open("103");
        waitFor(() -> shown(replay, R.id.record_player));
        assertTrue(!shown(replay, R.id.video_view) && !shown(replay, R.id.iv_detailCoverUrl));
        waitFor(() -> rowsOf(replay) == 1);

        // Item 104 shows the cover and the no-data image, and the video frame and feed stay
        // hidden.
        LiveContentActivity ended = open("104");
        waitFor(() -> shown(ended, R.id.iv_detailCoverUrl) && shown(ended, R.id.img_no_data));
        assertTrue(!shown(ended, R.id.video_frame) && !shown(ended, R.id.live_tuwen));
    }
}
