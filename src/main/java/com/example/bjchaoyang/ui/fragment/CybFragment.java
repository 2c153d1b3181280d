/*
 * Shows one channel's list of items, paged with pull-to-refresh and load-more, and opens a web
 * screen for a tapped item. The channel code comes from the fragment arguments and is sent with
 * every request. initView only wires views and listeners; the first request is made from onStart
 * or setUserVisibleHint once the fragment is visible and its view exists. Responses share the load
 * list with the adapter: flag 0 replaces the list, flag 1 appends, and a failed or empty load-more
 * steps currentpage back. When the list is empty after a response with no data, a no-data image
 * takes the place of the RecyclerView.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.bjchaoyang.GsonBean.CybGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.news.CybAdapter;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.CybWebActivity;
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

public class CybFragment extends Fragment {

    /**
     * Taken from the "channelCode" argument, defaulting to an empty string; sent as a request
     * parameter and passed on to the web screen as fromChannel.
     */
    private String mChannelCode;
    private RecyclerView cyb_recy;
    private CybAdapter cybAdapter;
    private List<CybGson.DataBean> load;
    private SmartRefreshLayout mRefreshLayout;
    private int currentpage=1;
    /**
     * 0 replaces the list with the response and 1 appends to it; every caller of initData sets it
     * first.
     */
    private int flag=0;     //加载更多标记

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_cyb, container, false);

        initView(inflate);
        return inflate;
    }

    /**
     * The parameter shadows the field, so the page rollbacks in the callback go through
     * CybFragment.this.currentpage. Each page asks for 20 items.
     */
    private void initData(int currentpage) {

        String baseurl = Urls.APP_BASE_HOST+ Urls.CY_DAILY_LIST;
        OkHttpUtils
                .get()
                .addParams("pageNum", currentpage+"")
                .addParams("pageSize", "20")
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addParams("channelCode",mChannelCode)
                .addHeader("accessToken", UrlParams.getToken())
                .url(baseurl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // 加载更多失败时退回页码，下次重新请求这一页
                        if (flag == 1) {
                            CybFragment.this.currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        CybGson cybGson = new Gson().fromJson(response, CybGson.class);
                        List<CybGson.DataBean> data = cybGson.getData();
                        // Only a code of 200 with a non-empty data list counts as content;
                        // anything else goes to the else branch without touching the list.
                        if (cybGson.getCode()==200&&data!=null&&data.size()>0) {

                            img_no_data.setVisibility(View.GONE);
                            cyb_recy.setVisibility(View.VISIBLE);
                            if(flag==0){
                                load.clear();
                                load.addAll(data);
                                //告诉适配器进行刷新
                                cybAdapter.notifyDataSetChanged();
                            }else {
                                // Example: with 20 items shown and 20 more arriving, start is 20
                                // and end is 40, so 20 rows are announced as inserted at position
                                // 20.
                                int start = load.size();
                                load.addAll(data);
                                int end = load.size();
                                cybAdapter.notifyItemRangeInserted(start,end-start);
                            }
                            // Set again on each successful response; it reads the tapped item from
                            // load at click time and passes its id, title, page URL and the
                            // channel code to the web screen.
                            cybAdapter.setonClickItem(new CybAdapter.OnClick() {

                                @Override
                                public void setOnClickListion(View view, int postion) {

                                    Intent intent = new Intent(getContext(),CybWebActivity.class);
                                    intent.putExtra("id",load.get(postion).getId());
                                    intent.putExtra("title",load.get(postion).getTitle());

                                    intent.putExtra("pageUrl",load.get(postion).getPageUrl());
                                    intent.putExtra("fromChannel",mChannelCode);
                                    startActivity(intent);
                                }
                            });
                        }else{
                            // 加载更多没有取到数据时同样退回页码
                            if (flag == 1) {
                                CybFragment.this.currentpage--;
                            }
                            // The no-data image appears only when nothing is listed; a refresh
                            // that returns no data keeps the items already shown.
                            if (load.isEmpty()){
                                img_no_data.setVisibility(View.VISIBLE);
                                cyb_recy.setVisibility(View.GONE);
                            }
                        }
                    }

                });
    }
    /**
     * Assigned in initView and read by the response callback; requests start only from onStart or
     * once getView() is non-null, so by then it has been set.
     */
    private ImageView img_no_data;

    private void initView(View inflate) {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mChannelCode = getArguments().getString("channelCode", "");

        img_no_data = (ImageView) inflate.findViewById(R.id.img_no_data);
        cyb_recy = (RecyclerView) inflate.findViewById(R.id.cyb_recy);
        mRefreshLayout = (SmartRefreshLayout)inflate.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        cyb_recy.setLayoutManager(linearLayoutManager);
        // Created before the adapter so that the adapter and the response callback share the same
        // list.
        load = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and replaces the list; the indicator is closed as
                // soon as the request is sent, not when data arrives.
                flag=0;
                currentpage=1;
                initData(currentpage);
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page; an error or an empty response steps
                // currentpage back so the same page is asked for again.
                flag=1;
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
        cybAdapter = new CybAdapter(load, getContext());
        cyb_recy.setAdapter(cybAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 视图还没创建时不请求，由onStart拉取第1页
        if (isVisibleToUser && getView() != null){
            // 重新从第1页开始，替换而不是追加
            flag = 0;
            currentpage = 1;
            initData(1);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside a ViewPager the visible hint defaults to true, so page 1 is loaded again on
        // every start, replacing the list; inside a pager only the page the user can see loads
        // here.
        if (getUserVisibleHint()){
            flag = 0;
            currentpage = 1;
            initData(1);
        }

    }
}
