/*
 * Shows a paged, pull-to-refresh list of live broadcasts, with a search button and a header that
 * holds either a login prompt or the user's avatar. onCreateView reads the app's main color before
 * calling initView, which needs it to tint the search icon and title, and then loads page 1. The
 * refresh and load-more listeners set flag and currentpage, and the response callback uses flag to
 * replace or append rows in load. onResume checks the token again each time the fragment comes
 * back, so the header matches a login or logout made on another screen.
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
import com.example.bjchaoyang.GsonBean.PlayGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewPlayAdapter;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.LiveContentActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.my.MyPageActivity;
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

public class playFragment extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView_play;
    private RecyclerViewPlayAdapter recyclerViewPlayAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 0 makes the next response replace the rows, and 1 makes it append them. onError also reads
     * it to decide whether to step the page back.
     */
    private int flag = 0;
    /**
     * Not set here. onCreateView sets it to 1 before the first request.
     */
    private int currentpage;
    private List<PlayGson.DataBean> load;
    private ImageView live_img_login;
    private LinearLayout play_login;
    private TextView text;
    /**
     * Read in onCreateView. The value "R" selects the red theme in initView.
     */
    private String appMainColor;
    private ImageView changyang;
    /**
     * Reused by onClick for whichever screen it opens.
     */
    private Intent intent;
    private ImageView img_my;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        //获取根色
        appMainColor = SpUtils.getInsentce().getAppMainColor();

        initView(view);
        // Set after initView but before initData, which sends it as pageNum.
        currentpage = 1;
        initData();
        return view;
    }

    /**
     * Requests one page of six live items. It sends the device type and id as parameters and the
     * token as the accessToken header.
     */
    private void initData() {

        String url = Urls.APP_BASE_HOST + Urls.ALL_LIVES;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum", "" + currentpage)
                .addParams("pageSize", "6")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // 加载更多失败时退回页码，下次重新请求这一页
                        if (flag == 1) {
                            currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        PlayGson playGson = gson.fromJson(response, PlayGson.class);

                        if (flag == 0) {
                            load.clear();
                            // On a refresh the list is replaced, so it holds only the rows of page
                            // 1.
                            load.addAll(playGson.getData());
                            recyclerViewPlayAdapter.notifyDataSetChanged();
                        } else {
                            // Appending notifies only the new rows. With 6 shown and 6 arriving,
                            // the adapter is told that 6 items were inserted at position 6.
                            int dataSize = load.size();
                            load.addAll(playGson.getData());
                            int newDataSize = load.size();
                            recyclerViewPlayAdapter.notifyItemRangeInserted(dataSize, newDataSize - dataSize);
                        }

                        // The listener is set again on each response. It reads load when the row
                        // is tapped and passes the row's id and its live status as a string.
                        recyclerViewPlayAdapter.setOnClickLive(new RecyclerViewPlayAdapter.OnClickLive() {
                            @Override
                            public void onClickLive(View view, int postion) {
                                String id = load.get(postion).getId();
                                Intent intent = new Intent(getContext(), LiveContentActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("liveStatus", "" + load.get(postion).getLiveStatus());
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    private void initView(View view) {
        mRecyclerView_play = (RecyclerView) view.findViewById(R.id.mRecyclerView_play);
        mRecyclerView_play.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        changyang = (ImageView) view.findViewById(R.id.changyang);
        changyang.setOnClickListener(this);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        //判断根色
        if ("R".equals(appMainColor)) {
            changyang.setImageResource(R.mipmap.sousuo_red);
            tvTitle.setTextColor(Color.RED);
        } else {
            changyang.setImageResource(R.mipmap.sousuo);
            tvTitle.setTextColor(Color.parseColor("#333333"));
        }
        text = (TextView) view.findViewById(R.id.text);
        text.setOnClickListener(this);

        //获取未登陆的显示
        play_login = (LinearLayout) view.findViewById(R.id.play_login);
        play_login.setOnClickListener(this);

        //获取登陆之后的
        img_my = (ImageView) view.findViewById(R.id.img_My);
        img_my.setOnClickListener(this);

        //点击跳转到个人中心
        live_img_login = (ImageView) view.findViewById(R.id.live_img_login);
        live_img_login.setOnClickListener(this);

        // 刷新
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        load = new ArrayList<>();
        recyclerViewPlayAdapter = new RecyclerViewPlayAdapter(load, getContext());
        mRecyclerView_play.setAdapter(recyclerViewPlayAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                initData();
                // The request runs asynchronously, so the indicator closes without waiting for the
                // rows.
                refreshlayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // Successive pulls ask for page 2, 3 and so on. onError steps the page back if
                // that request fails.
                currentpage = currentpage + 1;
                initData();
                refreshlayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changyang:
                intent = new Intent(getContext(), SearchActivity.class);
                // The search screen receives type "4" as given.
                intent.putExtra("type", "4");
                startActivity(intent);
                break;

            // All three header views share one action. A token equal to the literal text "null"
            // counts as logged out and opens the login screen, and any other value opens the
            // personal page.
            case R.id.img_My:
            case R.id.live_img_login:
            case R.id.play_login: {
                if ("null".equals(UrlParams.getToken())) {
                    intent = new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), MyPageActivity.class);
                    startActivity(intent);
                }
            }
            default:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the login prompt when logged out. Otherwise it hides the prompt and shows the
        // avatar.
        if ("null".equals(UrlParams.getToken())) {
            play_login.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        } else {
            // A stored image of "null" or an empty value falls back to the bundled default header
            // picture. Otherwise Glide loads the stored image URL.
            if ("null".equals(SpUtils.getInsentce().getLoginImg()) || TextUtils.isEmpty(SpUtils.getInsentce().getLoginImg())) {
                //设置默认头像
                Glide.with(getContext())
                        .load(R.mipmap.default_header)
                        .into(img_my);
            } else {
                //设置加载网络头像
                Glide.with(getContext())
                        .load(SpUtils.getInsentce().getLoginImg())
                        .into(img_my);
            }
            play_login.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }
    }
}
