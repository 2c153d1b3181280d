/*
 * A paged list of the user's applications, loaded over HTTP with the stored access token. onCreate
 * builds the views and asks for page 1. Pull-to-refresh sets flag to 0 and page to 1. Load-more
 * sets flag to 1 and moves to the next page. The response callback reads flag to choose between
 * two cases. With flag 0 it replaces the list held in load. With flag 1 it appends to load and
 * notifies only the inserted range. A no-data image takes the list's place only when load holds no
 * rows after a response with no data.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewActivityAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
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

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<ActivityGson.DataBean> load;
    private ImageView apply_reture;
    private RecyclerViewActivityAdapter recyclerViewActivityAdapter;
    private ImageView img_no_data;
    private LoadingDailog loadingDailog;
    /**
     * The page number most recently requested. Refresh resets it to 1 and each load-more adds 1
     * before the request is sent.
     */
    private int currentpage = 1;
    /**
     * Set to 0 by refresh and to 1 by load-more, then read in onResponse to pick replace or
     * append.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        initView();
        initData(currentpage);
    }


    private void initView() {
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true);
        loadingDailog = loadBuilder.create();
        // The dialog is shown only here, once. Any later response or error dismisses it again,
        // which does nothing once it is already closed.
        loadingDailog.show();

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        apply_reture = (ImageView) findViewById(R.id.apply_reture);
        apply_reture.setOnClickListener(this);
        mRefreshLayout=(SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // A staggered grid with one span lays the items out as a single vertical column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // load is the list handed to the adapter. Rows change by editing load and then calling a
        // notify method on the adapter.
        load = new ArrayList<ActivityGson.DataBean>();
        recyclerViewActivityAdapter = new RecyclerViewActivityAdapter(load, ApplyActivity.this);
        mRecyclerView.setAdapter(recyclerViewActivityAdapter);

        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                initData(currentpage);
                // The refresh indicator closes as soon as the request is sent, not when the reply
                // arrives.
                refreshlayout.finishRefresh();
            }
        });
        //加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // The page is incremented before the request, so the first load-more asks for page
                // 2.
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();

            }
        });

    }


    /**
     * The parameter has the same name as the field, so this method uses the value passed in.
     * pageSize is fixed at 20.
     */
    private void initData(int currentpage) {
        String url = Urls.APP_BASE_HOST +Urls.MY_APPLY;

        OkHttpUtils
                .get()
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum",""+currentpage)
                .addParams("pageSize","20")
                .url(url)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network error only the dialog is closed. The rows and the no-data
                        // image are left as they were.
                        if(loadingDailog!=null){
                            loadingDailog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if(loadingDailog!=null){
                            loadingDailog.dismiss();
                        }
                        Gson gson = new Gson();
                        ActivityGson maingson = gson.fromJson(response, ActivityGson.class);
                        // A page counts as data only if the code is 200 and the data is a
                        // non-empty list. Any other reply falls through to the else branch.
                        if (maingson.getCode() == 200 && maingson.getData()!= null && maingson.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if(flag==0){
                                load.clear();
                                load.addAll(maingson.getData());
                                recyclerViewActivityAdapter.notifyDataSetChanged();
                            }else{
                                // Example: 20 rows shown and page 2 brings 20 more, so
                                // positonIndex is 20 and rows 20 to 39 are reported as inserted.
                                int positonIndex = load.size();
                                load.addAll(maingson.getData());
                                int total_num =  load.size();
                                recyclerViewActivityAdapter.notifyItemRangeInserted(positonIndex,total_num - positonIndex);
                            }

                        } else {
                            // An empty later page leaves the rows already shown in place. The
                            // placeholder appears only when nothing has been loaded at all.
                            if(load.isEmpty()){
                                img_no_data.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_reture:
                finish();
        }
    }
}
