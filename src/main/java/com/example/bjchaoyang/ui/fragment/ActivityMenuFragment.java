/*
 * Shows a paged list of all activities fetched from the server, with a search button, a login
 * button or user avatar in the header, pull-to-refresh and load-more. onCreateView reads the theme
 * color, wires the views through initView and requests page 1 through initData. Later, the refresh
 * and load-more listeners set currentpage and flag and call initData again. The list load is
 * shared with the adapter, so the response callback changes it in place and then notifies the
 * adapter, replacing the contents when flag is 0 and appending when it is 1. onResume switches the
 * header between the login button and the avatar based on the stored token.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewActivityAdapter;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.my.MyPageActivity;
import com.example.bjchaoyang.util.ActivityUtils;
import com.example.bjchaoyang.util.SpUtils;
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

public class ActivityMenuFragment extends Fragment implements View.OnClickListener{
    private ImageView changyang;
    private LinearLayout service_login;
    private ImageView service_img_login;
    private ImageView img_my;
    private RecyclerView mRecyclerView_activity;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list handed to the adapter in initView; the response callback changes it in place
     * instead of replacing it, so the adapter keeps showing the same list object.
     */
    private List<ActivityGson.DataBean> load;
    private RecyclerViewActivityAdapter recyclerViewActivityAdapter;
    /**
     * Page number of the last page requested: starts at 1, is reset to 1 on refresh, goes up by
     * one on load-more and is stepped back if that load-more request fails.
     */
    private int currentpage = 1;
    private String deviceType;
    /**
     * 0 means the next response replaces the list and 1 means it is appended; the callback reads
     * it when the response arrives, not when the request was sent.
     */
    private int flag=0;     //加载更多标记
    private int pageSize=10;    //分页大小
    private String appMainColor;
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_menu_fragment, container,false);
           // Read before initView because initView uses it to pick the search icon and the title
           // color.
           appMainColor = SpUtils.getInsentce().getAppMainColor();
           initView(inflate);
           initData(currentpage);
        return inflate;
    }

    private void initView(final View view) {
        service_login = (LinearLayout) view.findViewById(R.id.service_login);
        service_login.setOnClickListener(this);
        service_img_login = (ImageView) view.findViewById(R.id.service_img_login);
        service_img_login.setOnClickListener(this);
        img_my = (ImageView) view.findViewById(R.id.img_My);
        mRecyclerView_activity = (RecyclerView)view. findViewById(R.id.mRecyclerView_activity);
        // A staggered grid with a single span lays the items out as one vertical column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView_activity.setLayoutManager(staggeredGridLayoutManager);
        changyang = (ImageView) view.findViewById(R.id.changyang);
        changyang.setOnClickListener(this);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Only the exact value "R" selects the red icon and red title; any other value, including
        // null, falls back to the default icon and dark gray text.
        if ("R".equals(appMainColor)){
            changyang.setImageResource(R.mipmap.sousuo_red);
            tv_title.setTextColor(Color.RED);
        }else {
            changyang.setImageResource(R.mipmap.sousuo);
            tv_title.setTextColor(Color.parseColor("#333333"));
        }

        text=(TextView) view.findViewById(R.id.text);
        text.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        deviceType = UrlParams.getDeviceType();
        load = new ArrayList<>();
        recyclerViewActivityAdapter=new RecyclerViewActivityAdapter(load,getContext());
        mRecyclerView_activity.setAdapter(recyclerViewActivityAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and replaces the list; the indicator is closed
                // right after the request is started, not when the response arrives.
                flag=0;
                currentpage=1;
                initData(currentpage);
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page and appends it; if the request errors, onError
                // steps currentpage back so the next load-more asks for the same page again.
                flag=1;
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
    }

    /**
     * The parameter shadows the currentpage field, so the callback below uses
     * ActivityMenuFragment.this.currentpage to reach the field. The avatar click listener is set
     * again on every call, each time replacing the previous one.
     */
    private void initData(int currentpage) {
        img_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), MyPageActivity.class);
                startActivity(intent);
            }
        });
        String baseurl = Urls.APP_BASE_HOST+ Urls.ALL_ACTIVITYS;  //全部活动
         // Page number and page size go as query parameters and the token as a header; the result
         // is handled in the callback, not on return from execute.
         OkHttpUtils
                    .get()
                    .addParams("deviceType", UrlParams.getDeviceType())
                    .addParams("deviceId", UrlParams.getDeviceId())
                    .addHeader("accessToken", UrlParams.getToken())
                    .addParams("pageNum",currentpage+"")
                    .addParams("pageSize",pageSize+"")
                    .url(baseurl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // 加载更多失败时退回页码，下次重新请求这一页
                            if (flag == 1) {
                                ActivityMenuFragment.this.currentpage--;
                            }
                        }
                        @Override
                        public void onResponse(String response) {
                           ActivityGson activityGson = new Gson().fromJson(response, ActivityGson.class);
                           if(flag==0){
                               load.clear();
                               load.addAll(activityGson.getData());
                               //告诉适配器进行刷新
                               recyclerViewActivityAdapter.notifyDataSetChanged();
                           }else {
                               // For example, with 10 items already shown and 10 new ones
                               // arriving, start is 10 and end is 20, so 10 rows are announced as
                               // inserted at position 10 and the existing rows are not rebound.
                               int start = load.size();
                               load.addAll(activityGson.getData());
                               int end = load.size();
                               recyclerViewActivityAdapter.notifyItemRangeInserted(start,end-start);
                           }

                           // Set after every response; it looks up the tapped position in load at
                           // click time and passes that item's activity type and id to the detail
                           // screen.
                           recyclerViewActivityAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                               @Override
                               public void OnClickListion(View view, int postion) {
                                   ActivityUtils.startHDDetailActivity(getContext(),load.get(postion).getActivityType(),load.get(postion).getId(),null);
                               }
                           });
                        }

                    });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the text view has no action.
            case R.id.text:

                break;
            case R.id.changyang:
                         Intent intent=new Intent(getContext(), SearchActivity.class);
                         intent.putExtra("type","2");
                         startActivity(intent);
                         break;
            // Both login views fall through to the same branch.
            case R.id.service_img_login:
                case R.id.service_login:
                    //判断用户是否登录
                    if("null".equals(UrlParams.getToken())){
                        // A token equal to the string "null" is treated as logged out and opens
                        // the login screen; any other value opens the user's page.
                        Intent intent1=new Intent(getContext(), LoginaActivity.class);
                        startActivity(intent1);
                    }else {
                        Intent intent2=new Intent(getContext(), MyPageActivity.class);
                        startActivity(intent2);
                    }
                    break;
        }
    }

    @Override
    public void onResume() {
        // Rechecked on every resume, so coming back from another screen after logging in or out
        // swaps the login button and the avatar.
        super.onResume();
        //判断用户是否登录
        if("null".equals(UrlParams.getToken())){
            service_login.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        }else {
            String loginImg = SpUtils.getInsentce().getLoginImg();
            // The stored avatar URL is used only when it is neither empty nor the string "null";
            // otherwise the default header image is loaded.
            if(!("null".equals(loginImg))&&!(TextUtils.isEmpty(loginImg))){
                Glide.with(getContext()).load(loginImg).into(img_my);
            }else{
                Glide.with(getContext()).load(R.mipmap.default_header).into(img_my);
            }
            service_login.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }
    }
}
