/*
 * Tests the live-stream list fragment in a plain FragmentActivity: the rows' status badges and
 * titles, refresh and load-more paging, and the screens that a row, the search entry and the login
 * entry start. start() adds the fragment and keeps its root and RecyclerView. row(i) binds a fresh
 * holder from the list's own adapter, so any position can be read without scrolling it on screen.
 * Started screens are taken one at a time from the host's shadow.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.adapter.viewholder.LiveViewHolder;
import com.example.bjchaoyang.ui.activity.DetailTestBase;
import com.example.bjchaoyang.ui.activity.LiveContentActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class playFragmentTest extends DetailTestBase {

    private FragmentActivity host;
    private View root;
    private RecyclerView list;

    private void start() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        playFragment fragment = new playFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        list = root.findViewById(R.id.mRecyclerView_play);
    }

    /** Row i as the list binds it. */
    private LiveViewHolder.ViewHolder row(int i) {
        // The holder is created and bound outside the RecyclerView, so it shows the adapter's
        // binding for that position whether or not the row is laid out. View type 0 is used for
        // every row.
        LiveViewHolder.ViewHolder holder = (LiveViewHolder.ViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        return holder;
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void listsLivesWithStatusBadgesRefreshAndLoadMore() {
        start();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The first three rows give the labels 直播中, 未开始 and 已结束, and the fourth row's status hides
        // the badge entirely.
        assertEquals("直播中", row(0).tv_live_status.getText().toString());
        assertEquals("未开始", row(1).tv_live_status.getText().toString());
        assertEquals("已结束", row(2).tv_live_status.getText().toString());
        assertEquals(View.GONE, row(3).ll_live_status.getVisibility());
        assertEquals("朝阳区春季招聘会直播", row(0).text_playb.getText().toString());

        // notices(list) comes from the base class and collects the list's change notices. Across
        // both load-more attempts only one notice is expected.
        List<String> inserted = notices(list);
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // a load-more that fails leaves page 2 to the next one
        Urls.APP_BASE_HOST = backend.url() + "down/";
        refresh.autoLoadmore();
        waitFor(() -> true);
        Urls.APP_BASE_HOST = backend.url();
        refresh.autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList("inserted 6+1"), inserted);
        // A refresh replaces the list with the first page, bringing it back to 6 rows instead of
        // adding to 7.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void rowSearchAndLoginHeaderOpenTheirScreens() {
        start();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Row 2 is the ended live. Its id 103 and status "2" reach the content screen as string
        // extras.
        row(2).itemView.performClick();
        Intent live = next();
        assertEquals(LiveContentActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("103", live.getStringExtra("id"));
        assertEquals("2", live.getStringExtra("liveStatus"));

        root.findViewById(R.id.changyang).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search from this page uses type "4", where the home page's hot words use "0".
        assertEquals("4", search.getStringExtra("type"));

        // a tap on the entry's 登录 label, as a finger gives it
        ViewGroup entry = root.findViewById(R.id.play_login);
        // Child 1 of the entry is the label. The touch aims at the label's centre in the entry's
        // coordinates, since getLeft and getTop are relative to the parent.
        View label = entry.getChildAt(1);
        float x = label.getLeft() + label.getWidth() / 2f;
        float y = label.getTop() + label.getHeight() / 2f;
        // Down and up go to the entry ViewGroup, not to the label, so the tap is routed by
        // hit-testing as a real touch would be. The view posts its click, so the looper is idled
        // before the started screen is read.
        entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginaActivity.class.getName(), next().getComponent().getClassName());
    }
}
