/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (com.scwang.smartrefresh.layout,
 * not served by any registry here): the members the app calls, plus autoRefresh/autoLoadmore and
 * the state queries through which a user gesture or a test starts a refresh or a load-more.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    /** Enters the refreshing state and calls the refresh listener; false if already busy. */
    boolean autoRefresh();

    /** Enters the loading state and calls the load-more listener; false if already busy. */
    boolean autoLoadmore();

    boolean isRefreshing();

    boolean isLoading();
}
