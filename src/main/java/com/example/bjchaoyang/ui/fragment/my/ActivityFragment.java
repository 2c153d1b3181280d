/*
 * Shows the signed-in user's saved activities as a paged, pull-to-refresh list. onCreateView
 * builds the views and requests page 1. The refresh and load-more listeners reset or advance the
 * page and request again. The shared fields flag and currentpage tell the response callback
 * whether to replace the rows in load or append to them. Each change to load is followed by an
 * adapter notification. Tapping a row opens the activity detail screen for that row's type and id.
 */
package com.example.bjchaoyang.ui.fragment.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewActivityAdapter;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.ActivityUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends Fragment {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page number sent as pageNum. It starts at 1, goes back to 1 on refresh and rises by one on
     * each load-more.
     */
    private int currentpage = 1;
    /**
     * 0 means the next response replaces the rows (first load or refresh), and 1 means it appends
     * them (load-more). The response callback reads it, not the request code.
     */
    private int flag = 0;
    /**
     * Rows shown by the adapter. The fragment changes this list and then notifies the adapter.
     */
    private List<ActivityGson.DataBean> load;
    private RecyclerView recyclerView_collect;
    private RecyclerViewActivityAdapter recyclerViewActivityAdapter;

    /**
     * Number of rows asked for per page.
     */
    private int pageSize = 20;
    private ImageView img_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        initView(view);
        MyActivity(currentpage);
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);

        recyclerView_collect = (RecyclerView) view.findViewById(R.id.recyclerView_collect);
        // One span in a vertical staggered grid lays the rows out as a single column.
        recyclerView_collect.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        load = new ArrayList<>();
        recyclerViewActivityAdapter = new RecyclerViewActivityAdapter(load, getContext());
        recyclerView_collect.setAdapter(recyclerViewActivityAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Set before the request so the callback replaces the rows instead of appending
                // them.
                flag = 0;
                currentpage = 1;
                MyActivity(currentpage);

                // The request runs asynchronously, so the refresh indicator closes right away
                // rather than when the rows arrive.
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // Successive pulls ask for page 2, 3 and so on.
                currentpage = currentpage + 1;
                MyActivity(currentpage);

                refreshlayout.finishLoadmore();
            }
        });
    }

    /**
     * Fetches one page of the user's saved items with targetType 2 and sends the access token as a
     * header. The parameter hides the field, so the page sent is whatever the caller passed.
     */
    private void MyActivity(int currentpage) {
        String url = Urls.APP_BASE_HOST + Urls.USER_COLLECT_LIST;
        String token = UrlParams.getToken();
        OkHttpUtils.get()
                .url(url)
                .addHeader("accessToken", token)
                .addParams("targetType","2")//1：新闻，2：活动
                .addParams("pageNum", "" + currentpage)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ActivityGson activityGson = gson.fromJson(response, ActivityGson.class);
                        // Code 200 with a non-empty data list changes the rows, and code 200 with
                        // none clears them on a refresh. Any other response leaves the list as it
                        // was.
                        if (activityGson.getCode() == 200 && activityGson.getData() != null && activityGson.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            recyclerView_collect.setVisibility(View.VISIBLE);
                            if (flag == 0) {
                                load.clear();
                                load.addAll(activityGson.getData());
                                recyclerViewActivityAdapter.notifyDataSetChanged();
                            } else {
                                // Appending notifies only the new range. With 20 rows shown and 7
                                // arriving, the adapter is told that 7 items were inserted at
                                // position 20.
                                int itemCount = load.size();
                                load.addAll(activityGson.getData());
                                recyclerViewActivityAdapter.notifyItemRangeInserted(itemCount, load.size() - itemCount);
                            }
                            String token = UrlParams.getToken();
                            String deviceType = UrlParams.getDeviceType();
                            String deviceId = UrlParams.getDeviceId();
                            // The listener is set again on each successful response. It reads load
                            // when the row is tapped, so the position maps to the current row.
                            recyclerViewActivityAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                                @Override
                                public void OnClickListion(View view, int postion) {
                                    // Opens the detail screen with the tapped row's activity type
                                    // and id, and passes null as the last argument.
                                    ActivityUtils.startHDDetailActivity(getContext(), load.get(postion).getActivityType(), load.get(postion).getId(), null);
                                }
                            });
                        } else {
                            // The no-data image appears only when no rows are left. An empty
                            // load-more keeps the existing rows visible.
                            if (flag == 0 && activityGson.getCode() == 200) {
                                load.clear();
                                recyclerViewActivityAdapter.notifyDataSetChanged();
                            }
                            if (load.isEmpty()) {
                                img_no_data.setVisibility(View.VISIBLE);
                                recyclerView_collect.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
