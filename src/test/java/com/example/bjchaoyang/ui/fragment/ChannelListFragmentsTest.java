/*
 * Checks two channel list fragments reached through the home screen's tabs: a news channel (tab 1,
 * code "yw") and the daily paper (tab 3, code "cyb"). Each loads page one and survives a failing
 * load-more without skipping a page, then appends the next page. Switching to another tab and back
 * reloads page one in place of the list. Two more tests add the fragments to a bare
 * FragmentActivity. One marks them visible before their views exist and still expects them to
 * load. The other uses codes with no items and expects the no-data image.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.CybWebActivity;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A news channel (MessageZiFragment) and a daily paper (CybFragment): list, paging, tabs, empty image. */
public class ChannelListFragmentsTest extends HomeTestBase {

    @Test
    public void newsChannelPagesAndReloadsPageOneWhenShownAgain() {
        MainActivity activity = main().get();
        HomeNewFragment home = home(activity);
        TabLayout tabs = activity.findViewById(R.id.message_tab);
        // Selecting the tab shows the fragment at the same index of the home fragment's list; tab
        // 1 is the "yw" channel.
        tabs.getTabAt(1).select();
        Fragment yw = home.listFragment.get(1);
        RecyclerView news = list(yw, R.id.message_big_recy, 10);
        assertEquals(10, news.getAdapter().getItemCount());
        // notices records the adapter's change notifications, to check that load-more inserts rows
        // instead of redrawing the list.
        List<String> inserted = notices(news);

        // a load-more that fails leaves page 2 to the next one
        Urls.APP_BASE_HOST = backend.url() + "down/";
        ((SmartRefreshLayout) yw.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        // Lets the failing request be processed before the host is restored for the retry.
        waitFor(() -> true);
        Urls.APP_BASE_HOST = backend.url();
        ((SmartRefreshLayout) yw.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        // Page 2 of this channel holds one item, so the list grows from 10 to 11 with a single
        // insert at position 10.
        waitFor(() -> news.getAdapter().getItemCount() == 11);
        assertEquals(Arrays.asList("inserted 10+1"), inserted);
        Intent detail = tapRow(activity, news, 10);
        // Row 10 is the appended item, message 113, opened from the "yw" channel.
        assertEquals("113", detail.getStringExtra("message_id"));
        assertEquals(Urls.NEWS_DETAIL + "?targetId=113", detail.getStringExtra("details"));
        assertEquals("yw", detail.getStringExtra("fromChannel"));

        // shown again: page 1 replaces the list instead of being appended
        tabs.getTabAt(2).select();
        tabs.getTabAt(1).select();
        // The list drops back to 10, and the next load-more again brings 11. This shows paging
        // restarted at page one instead of keeping the old page count.
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) yw.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> news.getAdapter().getItemCount() == 11);
    }

    @Test
    public void dailyPaperPagesOpensIssueAndReloadsPageOneWhenShownAgain() {
        MainActivity activity = main().get();
        HomeNewFragment home = home(activity);
        TabLayout tabs = activity.findViewById(R.id.message_tab);
        // The daily paper pages by 20 issues; page 2 adds one, for 21 rows.
        tabs.getTabAt(3).select();
        Fragment cyb = home.listFragment.get(3);
        RecyclerView issues = list(cyb, R.id.cyb_recy, 20);
        assertEquals(20, issues.getAdapter().getItemCount());

        Urls.APP_BASE_HOST = backend.url() + "down/";
        ((SmartRefreshLayout) cyb.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> true);
        Urls.APP_BASE_HOST = backend.url();
        ((SmartRefreshLayout) cyb.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> issues.getAdapter().getItemCount() == 21);
        Intent issue = tapRow(activity, issues, 0);
        assertEquals(CybWebActivity.class.getName(), issue.getComponent().getClassName());
        // The issue intent carries the issue's id, title and page address, plus the channel "cyb".
        assertEquals("c1", issue.getStringExtra("id"));
        assertEquals("朝阳报第400期", issue.getStringExtra("title"));
        assertEquals("https://h5.districtapp.example/cyb/400.html", issue.getStringExtra("pageUrl"));
        assertEquals("cyb", issue.getStringExtra("fromChannel"));

        tabs.getTabAt(4).select();
        tabs.getTabAt(3).select();
        // After switching to tab 4 and back, the list is page one again. A refresh also ends at 20
        // rows because it replaces the list instead of appending.
        waitFor(() -> issues.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) cyb.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> issues.getAdapter().getItemCount() == 20);
    }

    @Test
    public void channelsMarkedVisibleBeforeTheirViewsLoadOnceShown() {
        // a pager marks its first page visible before the page's view is made
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment news = new MessageZiFragment(null);
        Bundle newsArgs = new Bundle();
        newsArgs.putString("ziXunCode", "yw");
        news.setArguments(newsArgs);
        Fragment paper = new CybFragment();
        Bundle paperArgs = new Bundle();
        paperArgs.putString("channelCode", "cyb");
        paper.setArguments(paperArgs);
        // Both hints are set while neither fragment has a view. The load must wait for the view
        // rather than being lost, or the lists below would stay empty.
        news.setUserVisibleHint(true);
        paper.setUserVisibleHint(true);
        // Lets anything the visibility hints triggered run before the fragments are attached.
        waitFor(() -> true);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, news).add(android.R.id.content, paper).commitNow();
        // Once added, both lists fill with their first pages: 10 news rows and 20 issues.
        assertEquals(10, list(news, R.id.message_big_recy, 10).getAdapter().getItemCount());
        assertEquals(20, list(paper, R.id.cyb_recy, 20).getAdapter().getItemCount());
    }

    @Test
    public void emptyChannelsShowTheNoDataImage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment news = new MessageZiFragment(null);
        Bundle newsArgs = new Bundle();
        // The codes "ms" and "none" get no items from the backend, so both fragments must show
        // their empty state.
        newsArgs.putString("ziXunCode", "ms");
        news.setArguments(newsArgs);
        Fragment paper = new CybFragment();
        Bundle paperArgs = new Bundle();
        paperArgs.putString("channelCode", "none");
        paper.setArguments(paperArgs);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, news).add(android.R.id.content, paper).commitNow();

        View newsEmpty = news.getView().findViewById(R.id.img_no_data);
        View paperEmpty = paper.getView().findViewById(R.id.img_no_data);
        waitFor(() -> newsEmpty.getVisibility() == View.VISIBLE && paperEmpty.getVisibility() == View.VISIBLE);
        // The list itself is hidden while the no-data image is shown.
        assertEquals(View.GONE, news.getView().findViewById(R.id.message_big_recy).getVisibility());
        assertEquals(View.GONE, paper.getView().findViewById(R.id.cyb_recy).getVisibility());
    }
}
