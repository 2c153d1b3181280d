/*
 * Hosts ActivityMenuFragment in a bare FragmentActivity and checks what it renders from the
 * backend's activity list: type labels, a status that follows each activity's dates, the ended
 * marker, paging with a failed load-more, refresh, and the detail intent. The second test covers
 * the header. The search shortcut opens a search page. The login icon is replaced by the user icon
 * once a token is stored in "login_info" and the fragment resumes. show must run first in each
 * test, because it sets the controller and root that next and the checks use.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.HDDetailsActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.my.MyPageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2400dp height lets all ten rows of the first page be attached as children, so getChildAt(3)
 * finds a real row instead of null.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class ActivityMenuFragmentTest extends AppTestBase {

    private ActivityController<FragmentActivity> controller;
    private View root;

    private RecyclerView show() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityMenuFragment fragment = new ActivityMenuFragment();
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        RecyclerView list = root.findViewById(R.id.mRecyclerView_activity);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // After the adapter has items, a short idle lets the RecyclerView lay out its rows before
        // the tests read children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /**
     * Child index equals adapter position only while the list is scrolled to the top, which holds
     * for every read here.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private String next() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // and earlier starts do not leak into later checks.
        return shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsActivitiesWithLabelsPagesAndOpensDetail() {
        RecyclerView list = show();
        assertEquals(10, list.getAdapter().getItemCount());
        // newest first; the status follows the dates
        assertEquals("国庆抽奖送好礼", text(list, 0, R.id.text_activity));
        assertEquals("抽奖活动", text(list, 0, R.id.hd_ye_type));
        // Row 0 has not started and row 1 is in progress, so its ended marker is gone. Row 3 has
        // ended and shows rl_activity_end.
        assertEquals("未开始", text(list, 0, R.id.mText_play));
        assertEquals("活动报名", text(list, 1, R.id.hd_ye_type));
        assertEquals("进行中", text(list, 1, R.id.mText_play));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rl_activity_end).getVisibility());
        assertEquals("活动通知", text(list, 3, R.id.hd_ye_type));
        assertEquals("已结束", text(list, 3, R.id.mText_play));
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.rl_activity_end).getVisibility());

        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // a load-more that fails leaves page 2 to the next one
        Urls.APP_BASE_HOST = backend.url() + "down/";
        refresh.autoLoadmore();
        // Lets the failing request be processed before the host is switched back; restoring it
        // first could let the request succeed.
        waitFor(() -> true);
        Urls.APP_BASE_HOST = backend.url();
        refresh.autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HDDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the activity's id as "hd_id"; row 1 is activity 201.
        assertEquals("201", detail.getStringExtra("hd_id"));
    }

    @Test
    public void searchAndLoginHeader() {
        show();
        root.findViewById(R.id.changyang).performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Type "2" tells the search page what to search.
        assertEquals("2", search.getStringExtra("type"));

        assertEquals(View.VISIBLE, root.findViewById(R.id.service_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.img_My).getVisibility());
        root.findViewById(R.id.service_login).performClick();
        assertEquals(LoginaActivity.class.getName(), next());

        // commit writes synchronously, so the token for user 1001 is in place before the resume
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", backend.store.issueToken("1001")).putString("loginimg", "").commit();
        // The header reflects the login state only on resume, so the fragment is paused and
        // resumed to pick up the new token.
        controller.pause().resume();
        assertEquals(View.GONE, root.findViewById(R.id.service_login).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_My).getVisibility());
        root.findViewById(R.id.img_My).performClick();
        assertEquals(MyPageActivity.class.getName(), next());
        // Both the user icon and service_img_login lead to MyPageActivity.
        root.findViewById(R.id.service_img_login).performClick();
        assertEquals(MyPageActivity.class.getName(), next());
    }
}
