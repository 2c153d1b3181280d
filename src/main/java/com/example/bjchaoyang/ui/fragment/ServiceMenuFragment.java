/*
 * Builds a service screen with two parts: a header and four grids of services grouped by category.
 * The header holds a city image, weather and traffic text, and four slots for frequently used
 * services. initView looks up every view and registers listeners, then initData sends two GET
 * requests whose callbacks write into those views, so initView has to run first. initData runs
 * again on pull-to-refresh and whenever an activity result reaches the fragment. Taps go to
 * onClick, which either opens ServiceWebActivity for a service slot or restyles the category
 * buttons, hides the sections ahead of the chosen one and collapses the app bar; any vertical
 * scroll of the content shows all sections again.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.ServerImgGson;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.service.TitleAdapter;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.ServiceActivity;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务模块-碎片
 */
public class ServiceMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Category selector buttons; onClick resets the text color and background of all four on every
     * tap, so only the tapped one looks selected.
     */
    private Button jiaotong_btn, zhengwu_btn, yiliao_btn, zonghe_btn;
    private FrameLayout server_framelayout;
    private ImageView server_big_img, server_weather_img, server_title_img_one, server_title_img_two, server_title_img_three, server_title_img_four;
    private TextView server_traffic_control, server_weather, server_weather_pm, server_weather_sum;
    private TextView server_title_name_one,server_title_name_two,server_title_name_three,server_title_name_four;
    private CollapsingToolbarLayout server_ToolbarLayout;

    private RecyclerView server_zhenwu_recy, server_yiliao_recy, server_jiaotong_recy, server_zonghe_recy;//四类服务的recyview
    private LinearLayout server_zhengwu_list, server_yiliao_list;
    private LinearLayout server_zhengwu, server_yiliao, server_shengtong, server_jiaotong;//各服务分类区域，通过显示隐藏实现折叠效果。
    private NestedScrollView fuwu_slide;
    private LinearLayout fuwu_list;
    /**
     * These two are only read in onClick, where they are handed to the app bar's behavior to
     * collapse the header from code.
     */
    private CoordinatorLayout mCoordinatorLayout;
    private AppBarLayout mAppBar;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout server_title_one,server_title_two,server_title_three,server_title_four;
    /**
     * Frequently used services from the latest ALL_SERVICE response. The request callback fills it
     * and onClick reads items 0 to 3 for the four header slots. It is cleared before each refill,
     * so reloads do not append duplicates.
     */
    private ArrayList<ServerListGson.DataBean.OftenUseServiceListBean> serverTitleList = new ArrayList<>();
    private LinearLayout weather_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.service_menu_fragment, container, false);
        initView(inflate);
        // initView must come before initData, because the request callbacks write into fields that
        // initView assigns.
        initData();

        fuwu_slide.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Whichever direction the content scrolls vertically, all four sections are made
                // visible again, undoing the hiding done by the category buttons in onClick. A
                // change where scrollY stays the same leaves them as they are.
                if (scrollY > oldScrollY) {
                    server_zhengwu.setVisibility(View.VISIBLE);
                    server_yiliao.setVisibility(View.VISIBLE);
                    server_shengtong.setVisibility(View.VISIBLE);
                    server_jiaotong.setVisibility(View.VISIBLE);
                }

                if (scrollY < oldScrollY) {
                    server_zhengwu.setVisibility(View.VISIBLE);
                    server_yiliao.setVisibility(View.VISIBLE);
                    server_shengtong.setVisibility(View.VISIBLE);
                    server_jiaotong.setVisibility(View.VISIBLE);
                }

                int measuredHeight = v.getChildAt(0).getMeasuredHeight();
                int measuredHeight1 = v.getMeasuredHeight();

            }
        });


        return inflate;
    }

    private void initData() {
        // First request goes to the polymericInfo endpoint, with the device type, device id and
        // city code as query parameters and the token as the accessToken header. Its callback
        // fills the city image, the weather and traffic text and the weather tap target.
        String serverImgUrl = Urls.APP_BASE_HOST + Urls.polymericInfo;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId()).addHeader("accessToken", UrlParams.getToken())
                .addParams("cityCode", "101010100").url(serverImgUrl).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // 用户已离开页面（fragment已分离）时不再更新
                if (getContext() == null) {
                    return;
                }
                Gson gson = new Gson();
                // The whole response body is parsed in one step, and every value below is read
                // through getData() of this parsed object.
                ServerImgGson serverImgGson = gson.fromJson(response, ServerImgGson.class);
                // The city image is only loaded when the URL is non-empty, so an empty value
                // leaves whatever image the view already shows.
                if (!TextUtils.isEmpty(serverImgGson.getData().getCityCard())) {
                    Glide.with(getContext()).load(serverImgGson.getData().getCityCard()).into(server_big_img);
                }
                Log.e("DDDDDDDDD", "onResponse: " + serverImgGson.getData().getCityCard());
                server_weather.setText(serverImgGson.getData().getWeather());
                server_traffic_control.setText(serverImgGson.getData().getVehicleLimitNumber());
                server_weather_pm.setText(serverImgGson.getData().getPm25());
                server_weather_sum.setText(serverImgGson.getData().getNowTemp());

                String weather = serverImgGson.getData().getWeather();
                // The checks run in order and the first match wins. A weather string containing
                // both 晴 and 风 gets the qing image, and a string with none of the four characters
                // falls through to the yun image.
                if (weather.contains("晴")){
                    server_weather_img.setImageResource(R.mipmap.qing);
                }else if (weather.contains("风")){
                    server_weather_img.setImageResource(R.mipmap.feng);
                }else if (weather.contains("雪")){
                    server_weather_img.setImageResource(R.mipmap.xue);
                }else if (weather.contains("雨")){
                    server_weather_img.setImageResource(R.mipmap.yu);
                }else {
                    server_weather_img.setImageResource(R.mipmap.yun);
                }

                // A new listener is set on each response, replacing the previous one. It captures
                // this response's parsed object, so a tap opens the weather URL from the most
                // recent load under the title 天气详情.
                weather_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                        intent.putExtra("servername","天气详情");
                        intent.putExtra("serverweburl",serverImgGson.getData().getWeatherUrl());
                        startActivity(intent);
                    }
                });

            }
        });

        // Second request fetches all services from ALL_SERVICE with the usage parameter set. Its
        // callback fills the four header slots from the frequently used list and splits the full
        // list into the four category grids.
        String allServer = Urls.APP_BASE_HOST + Urls.ALL_SERVICE;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId()).addHeader("accessToken", UrlParams.getToken())
                .addParams("usage", "2").url(allServer).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // 用户已离开页面（fragment已分离）时不再更新
                if (getContext() == null) {
                    return;
                }

                // Because of the clear, a null frequently used list leaves serverTitleList empty.
                // The loop below then empties all four slots, and onClick's size checks make every
                // slot image do nothing.
                serverTitleList.clear();

                Gson gson = new Gson();
                ServerListGson serverListGson = gson.fromJson(response, ServerListGson.class);
                List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList = serverListGson.getData().getOftenUseServiceList();
                if (oftenUseServiceList != null) {
                    serverTitleList.addAll(oftenUseServiceList);
                }
                // Only sizes 1 to 4 fill slots, in order, with slot N taking item N-1. Slots past
                // the list's size are emptied first, so a shorter list leaves no old service.
                ImageView[] slotImgs = {server_title_img_one, server_title_img_two, server_title_img_three, server_title_img_four};
                TextView[] slotNames = {server_title_name_one, server_title_name_two, server_title_name_three, server_title_name_four};
                // With 2 services, i runs 2 and 3, so slots three and four lose their image and
                // name; with 4 services the loop body does not run. Index i in both arrays is slot
                // i+1.
                for (int i = serverTitleList.size(); i < 4; i++) {
                    Glide.with(getContext()).clear(slotImgs[i]);
                    slotNames[i].setText("");
                }
                // Each branch repeats the fills of the smaller sizes and adds one slot. For 3
                // items, slots one to three get items 0, 1 and 2, while slot four was already
                // emptied by the loop above. Icons come from getIconFocus and names from
                // getServiceName.
                if (oftenUseServiceList != null && oftenUseServiceList.size() == 1) {
                    Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                    server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());

                } else if (oftenUseServiceList != null && oftenUseServiceList.size() == 2) {
                    Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                    server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                    Glide.with(getContext()).load(oftenUseServiceList.get(1).getIconFocus()).into(server_title_img_two);
                    server_title_name_two.setText(oftenUseServiceList.get(1).getServiceName());

                } else if (oftenUseServiceList != null && oftenUseServiceList.size() == 3) {
                    Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                    server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                    Glide.with(getContext()).load(oftenUseServiceList.get(1).getIconFocus()).into(server_title_img_two);
                    server_title_name_two.setText(oftenUseServiceList.get(1).getServiceName());
                    Glide.with(getContext()).load(oftenUseServiceList.get(2).getIconFocus()).into(server_title_img_three);
                    server_title_name_three.setText(oftenUseServiceList.get(2).getServiceName());
                } else if (oftenUseServiceList != null && oftenUseServiceList.size() == 4){
                    Glide.with(getContext()).load(oftenUseServiceList.get(0).getIconFocus()).into(server_title_img_one);
                    server_title_name_one.setText(oftenUseServiceList.get(0).getServiceName());
                    Glide.with(getContext()).load(oftenUseServiceList.get(1).getIconFocus()).into(server_title_img_two);
                    server_title_name_two.setText(oftenUseServiceList.get(1).getServiceName());
                    Glide.with(getContext()).load(oftenUseServiceList.get(2).getIconFocus()).into(server_title_img_three);
                    server_title_name_three.setText(oftenUseServiceList.get(2).getServiceName());
                    Glide.with(getContext()).load(oftenUseServiceList.get(3).getIconFocus()).into(server_title_img_four);
                    server_title_name_four.setText(oftenUseServiceList.get(3).getServiceName());
                }
                // The full list is split by getServiceType into four new lists, and each keeps the
                // server's order. A type outside 1 to 4 matches no case and is left out. Example:
                // types 1, 3, 3, 2 give one government item, one medical item, two traffic items
                // and no general items.
                List<ServerListGson.DataBean.AllServiceListBean> allServiceList = serverListGson.getData().getAllServiceList();
                // New lists are made on every response and declared final because the click
                // listeners below capture them. Each listener reads only the list its own adapter
                // was built from.
                final List<ServerListGson.DataBean.AllServiceListBean> zwServiceList = new ArrayList<>();
                final List<ServerListGson.DataBean.AllServiceListBean> ylServiceList = new ArrayList<>();
                final List<ServerListGson.DataBean.AllServiceListBean> jtServiceList = new ArrayList<>();
                final List<ServerListGson.DataBean.AllServiceListBean> zhServiceList = new ArrayList<>();
                for (int i = 0; i < allServiceList.size(); i++) {
                    switch (allServiceList.get(i).getServiceType()) {
                        case 1://政务服务

                            zwServiceList.add(allServiceList.get(i));
                            break;
                        case 2://医疗服务

                            ylServiceList.add(allServiceList.get(i));
                            break;
                        case 3://交通服务

                            jtServiceList.add(allServiceList.get(i));
                            break;
                        case 4://综合服务

                            zhServiceList.add(allServiceList.get(i));
                            break;
                    }
                }

                // Each load installs a new adapter on every grid, replacing the previous one. The
                // two-column layout managers set in initView stay in place.
                TitleAdapter serviceZhengAdapter = new TitleAdapter(getContext(), zwServiceList);
                server_zhenwu_recy.setAdapter(serviceZhengAdapter);
                TitleAdapter serviceYiAdapter = new TitleAdapter(getContext(), ylServiceList);
                server_yiliao_recy.setAdapter(serviceYiAdapter);
                TitleAdapter serviceJiaoAdapter = new TitleAdapter(getContext(), jtServiceList);
                server_jiaotong_recy.setAdapter(serviceJiaoAdapter);
                TitleAdapter serviceZongAdapter = new TitleAdapter(getContext(), zhServiceList);
                server_zonghe_recy.setAdapter(serviceZongAdapter);

                // Item taps open ServiceWebActivity with the extras servername and serverweburl
                // taken from the tapped item. These are the same keys that the header slots and
                // the weather area use.
                serviceZhengAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                    @Override
                    public void setOnClick(View view, int postion) {
                        Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                        // The position comes from TitleAdapter and is used as an index into
                        // zwServiceList. The two must stay in step.
                        intent.putExtra("servername", zwServiceList.get(postion).getServiceName());
                        intent.putExtra("serverweburl", zwServiceList.get(postion).getServiceUrl());
                        startActivity(intent);
                    }
                });

                // The medical, traffic and general listeners below follow the same pattern, each
                // indexing into its own list.
                serviceYiAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                    @Override
                    public void setOnClick(View view, int postion) {
                        Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                        intent.putExtra("servername", ylServiceList.get(postion).getServiceName());
                        intent.putExtra("serverweburl", ylServiceList.get(postion).getServiceUrl());
                        startActivity(intent);
                    }
                });

                serviceJiaoAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                    @Override
                    public void setOnClick(View view, int postion) {
                        Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                        intent.putExtra("servername", jtServiceList.get(postion).getServiceName());
                        intent.putExtra("serverweburl", jtServiceList.get(postion).getServiceUrl());
                        startActivity(intent);
                    }
                });

                serviceZongAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                    @Override
                    public void setOnClick(View view, int postion) {
                        Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                        intent.putExtra("servername", zhServiceList.get(postion).getServiceName());
                        intent.putExtra("serverweburl", zhServiceList.get(postion).getServiceUrl());
                        startActivity(intent);
                    }
                });

            }
        });

    }

    //初始化控件
    private void initView(final View inflate) {
        // Every field used by the request callbacks and onClick is assigned here. If the layout
        // lacks one of these ids, findViewById returns null and the following setOnClickListener
        // call on it throws.
        weather_layout = (LinearLayout)inflate.findViewById(R.id.layout_weather);
        server_big_img = (ImageView) inflate.findViewById(R.id.server_big_img);
        server_weather_img = (ImageView) inflate.findViewById(R.id.server_weather_img);
        server_traffic_control = (TextView) inflate.findViewById(R.id.server_traffic_control);
        server_weather = (TextView) inflate.findViewById(R.id.server_weather);
        server_weather_pm = (TextView) inflate.findViewById(R.id.server_weather_pm);
        server_weather_sum = (TextView) inflate.findViewById(R.id.server_weather_sum);
        server_zhenwu_recy = (RecyclerView) inflate.findViewById(R.id.server_zhenwu_recy);
        server_yiliao_recy = (RecyclerView) inflate.findViewById(R.id.server_yiliao_recy);
        server_jiaotong_recy = (RecyclerView) inflate.findViewById(R.id.server_jiaotong_recy);
        server_zonghe_recy = (RecyclerView) inflate.findViewById(R.id.server_zonghe_recy);
        fuwu_slide = (NestedScrollView) inflate.findViewById(R.id.fuwu_slide);
        // Each grid gets its own two-column GridLayoutManager, since a layout manager can be
        // attached to only one RecyclerView at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        server_zhenwu_recy.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 2);
        server_yiliao_recy.setLayoutManager(gridLayoutManager1);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 2);
        server_jiaotong_recy.setLayoutManager(gridLayoutManager2);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(), 2);
        server_zonghe_recy.setLayoutManager(gridLayoutManager3);
        server_framelayout = (FrameLayout) inflate.findViewById(R.id.server_framelayout);
        // All the views registered below share this fragment's onClick. Only fuwu_list, the four
        // slot images and the four category buttons have cases there, so taps on the other
        // registered views, including slot names and slot layouts, start no action.
        server_framelayout.setOnClickListener(this);
        zhengwu_btn = (Button) inflate.findViewById(R.id.zhengwu_btn);
        zhengwu_btn.setOnClickListener(this);
        yiliao_btn = (Button) inflate.findViewById(R.id.yiliao_btn);
        yiliao_btn.setOnClickListener(this);
        jiaotong_btn = (Button) inflate.findViewById(R.id.jiaotong_btn);
        jiaotong_btn.setOnClickListener(this);
        zonghe_btn = (Button) inflate.findViewById(R.id.zonghe_btn);
        zonghe_btn.setOnClickListener(this);
        server_zhengwu_list = (LinearLayout) inflate.findViewById(R.id.server_zhengwu_list);
        server_zhengwu_list.setOnClickListener(this);
        server_yiliao_list = (LinearLayout) inflate.findViewById(R.id.server_yiliao_list);
        server_yiliao_list.setOnClickListener(this);
        server_zhengwu = (LinearLayout) inflate.findViewById(R.id.server_zhengwu);
        server_zhengwu.setOnClickListener(this);
        server_yiliao = (LinearLayout) inflate.findViewById(R.id.server_yiliao);
        server_yiliao.setOnClickListener(this);
        server_shengtong = (LinearLayout) inflate.findViewById(R.id.server_shengtong);
        server_shengtong.setOnClickListener(this);
        server_jiaotong = (LinearLayout) inflate.findViewById(R.id.server_jiaotong);
        server_jiaotong.setOnClickListener(this);
        server_ToolbarLayout = (CollapsingToolbarLayout) inflate.findViewById(R.id.server_ToolbarLayout);
        server_ToolbarLayout.setOnClickListener(this);
        server_title_img_one = (ImageView) inflate.findViewById(R.id.server_title_img_one);
        server_title_img_one.setOnClickListener(this);
        server_title_name_one = (TextView)inflate.findViewById(R.id.server_title_name_one);
        server_title_name_one.setOnClickListener(this);
        server_title_img_two = (ImageView) inflate.findViewById(R.id.server_title_img_two);
        server_title_img_two.setOnClickListener(this);
        server_title_name_two = (TextView)inflate.findViewById(R.id.server_title_name_two);
        server_title_name_two.setOnClickListener(this);
        server_title_img_three = (ImageView) inflate.findViewById(R.id.server_title_img_three);
        server_title_img_three.setOnClickListener(this);
        server_title_name_three = (TextView)inflate.findViewById(R.id.server_title_name_three);
        server_title_name_three.setOnClickListener(this);
        server_title_img_four = (ImageView) inflate.findViewById(R.id.server_title_img_four);
        server_title_img_four.setOnClickListener(this);
        server_title_name_four = (TextView)inflate.findViewById(R.id.server_title_name_four);
        server_title_name_four.setOnClickListener(this);

        server_title_one = (LinearLayout)inflate.findViewById(R.id.server_title_one);
        server_title_one.setOnClickListener(this);
        server_title_two = (LinearLayout)inflate.findViewById(R.id.server_title_two);
        server_title_two.setOnClickListener(this);
        server_title_three = (LinearLayout)inflate.findViewById(R.id.server_title_three);
        server_title_three.setOnClickListener(this);
        server_title_four = (LinearLayout)inflate.findViewById(R.id.server_title_four);
        server_title_four.setOnClickListener(this);

        fuwu_list = (LinearLayout) inflate.findViewById(R.id.fuwu_list);
        fuwu_list.setOnClickListener(this);

        // The coordinator and app bar are kept so that onClick can reach the app bar's behavior
        // and collapse it from code.
        mCoordinatorLayout = (CoordinatorLayout) inflate.findViewById(R.id.coor_layout);
        mAppBar = (AppBarLayout) inflate.findViewById(R.id.app_bar);

        //刷新控件
        mRefreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        // Pull-to-refresh repeats both requests. finishRefresh is called as soon as initData
        // returns, and the responses update the views whenever they arrive.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                initData();
                //完成刷新，收起刷新动画
                refreshlayout.finishRefresh();
            }
        });

    }

    /**
     * Both requests are repeated on any result, without checking requestCode or resultCode. This
     * pairs with the startActivityForResult call for ServiceActivity in onClick, so changes to the
     * frequently used services show up after returning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();
    }

    @Override
    public void onClick(View v) {

        // The behavior is looked up on every click, before the switch, even for ids that do not
        // use it. The cast requires the app bar's layout params to be CoordinatorLayout params.
        // getBehavior can return null, and the category cases check for that.
        CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams());
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();

        switch (v.getId()) {
            case R.id.fuwu_list:
                // 编辑常用服务；返回时重新加载，显示保存后的常用服务
                startActivityForResult(new Intent(getContext(), ServiceActivity.class), 0);
                break;
            // Slot N opens item N-1 of serverTitleList, and the size check makes an empty slot
            // inert. With 2 services, tapping slot three finds size 2, which is not greater than
            // 2, so nothing starts.
            case R.id.server_title_img_one:
                if (serverTitleList.size() > 0){
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                    intent.putExtra("servername", serverTitleList.get(0).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(0).getServiceUrl());
                    startActivity(intent);
                }
                break;
            case R.id.server_title_img_two:
                if (serverTitleList.size() > 1){
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                    intent.putExtra("servername", serverTitleList.get(1).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(1).getServiceUrl());
                    startActivity(intent);
                }
                break;
            case R.id.server_title_img_three:
                if (serverTitleList.size() > 2) {
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                    intent.putExtra("servername", serverTitleList.get(2).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(2).getServiceUrl());
                    startActivity(intent);
                }
                break;
            case R.id.server_title_img_four:
                if (serverTitleList.size() > 3){
                    Intent intent = new Intent(getContext(), ServiceWebActivity.class);// 本页面跳转到二级页面
                    intent.putExtra("servername", serverTitleList.get(3).getServiceName());
                    intent.putExtra("serverweburl", serverTitleList.get(3).getServiceUrl());
                    startActivity(intent);
                }
                break;
            // In the order zhengwu, yiliao, jiaotong, zonghe, the N-th button hides the first N-1
            // of the sections server_zhengwu, server_yiliao and server_shengtong. The first hides
            // none, this one hides server_zhengwu, and zonghe hides all three, leaving only
            // server_jiaotong.
            case R.id.yiliao_btn:

                // Each of the four category cases sets the text color and background of all four
                // buttons. The tapped one gets #FFFFFF text and its own highlight image, and the
                // rest get #333333 and their plain images, so an earlier selection is always
                // replaced.
                zonghe_btn.setTextColor(Color.parseColor("#333333"));
                jiaotong_btn.setTextColor(Color.parseColor("#333333"));
                yiliao_btn.setTextColor(Color.parseColor("#FFFFFF"));
                zhengwu_btn.setTextColor(Color.parseColor("#333333"));

                zonghe_btn.setBackgroundResource(R.mipmap.f4);
                zhengwu_btn.setBackgroundResource(R.mipmap.f1);
                yiliao_btn.setBackgroundResource(R.mipmap.fuwu_two);
                jiaotong_btn.setBackgroundResource(R.mipmap.f3);


                yiliao_btn.setBackgroundResource(R.mipmap.fuwu_two);

                server_zhengwu.setVisibility(View.GONE);
                server_yiliao.setVisibility(View.VISIBLE);
                server_shengtong.setVisibility(View.VISIBLE);
                server_jiaotong.setVisibility(View.VISIBLE);

                if (behavior != null) {

                    // A downward pre-scroll of 1000 px is handed to the app bar behavior, which
                    // collapses the app bar as far as its scroll range allows. This brings the
                    // category sections up under the buttons. The consumed amounts written into
                    // the new array are never read, and the last argument is the touch scroll
                    // type.
                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);

                }

                break;
            // The first category shows all four sections, reversing any hiding left by an earlier
            // button.
            case R.id.zhengwu_btn:

                zonghe_btn.setTextColor(Color.parseColor("#333333"));
                jiaotong_btn.setTextColor(Color.parseColor("#333333"));
                yiliao_btn.setTextColor(Color.parseColor("#333333"));
                zhengwu_btn.setTextColor(Color.parseColor("#FFFFFF"));

                zonghe_btn.setBackgroundResource(R.mipmap.f4);
                zhengwu_btn.setBackgroundResource(R.mipmap.fuwu_one);
                yiliao_btn.setBackgroundResource(R.mipmap.f2);
                jiaotong_btn.setBackgroundResource(R.mipmap.f3);

                zhengwu_btn.setBackgroundResource(R.mipmap.fuwu_one);

                server_zhengwu.setVisibility(View.VISIBLE);
                server_yiliao.setVisibility(View.VISIBLE);
                server_shengtong.setVisibility(View.VISIBLE);
                server_jiaotong.setVisibility(View.VISIBLE);

                // When getBehavior returned null, the collapse is skipped and only the button
                // styles and section visibility change.
                if (behavior != null) {

                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);

                }

                break;
            case R.id.jiaotong_btn:

                zonghe_btn.setTextColor(Color.parseColor("#333333"));
                jiaotong_btn.setTextColor(Color.parseColor("#FFFFFF"));
                yiliao_btn.setTextColor(Color.parseColor("#333333"));
                zhengwu_btn.setTextColor(Color.parseColor("#333333"));

                zonghe_btn.setBackgroundResource(R.mipmap.f4);
                zhengwu_btn.setBackgroundResource(R.mipmap.f1);
                yiliao_btn.setBackgroundResource(R.mipmap.f2);
                jiaotong_btn.setBackgroundResource(R.mipmap.fuwu_three);

                jiaotong_btn.setBackgroundResource(R.mipmap.fuwu_three);

                // Two leading sections are hidden here, so server_shengtong and server_jiaotong
                // remain.
                server_zhengwu.setVisibility(View.GONE);
                server_yiliao.setVisibility(View.GONE);
                server_shengtong.setVisibility(View.VISIBLE);
                server_jiaotong.setVisibility(View.VISIBLE);

                if (behavior != null) {

                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);

                }

                break;
            case R.id.zonghe_btn:

                zonghe_btn.setTextColor(Color.parseColor("#FFFFFF"));
                jiaotong_btn.setTextColor(Color.parseColor("#333333"));
                yiliao_btn.setTextColor(Color.parseColor("#333333"));
                zhengwu_btn.setTextColor(Color.parseColor("#333333"));

                zonghe_btn.setBackgroundResource(R.mipmap.fuwu_four);
                zhengwu_btn.setBackgroundResource(R.mipmap.f1);
                yiliao_btn.setBackgroundResource(R.mipmap.f2);
                jiaotong_btn.setBackgroundResource(R.mipmap.f3);


                // All three leading sections are hidden, so only server_jiaotong remains until the
                // next vertical scroll or a tap on zhengwu_btn shows them again.
                server_zhengwu.setVisibility(View.GONE);
                server_yiliao.setVisibility(View.GONE);
                server_shengtong.setVisibility(View.GONE);
                server_jiaotong.setVisibility(View.VISIBLE);

                if (behavior != null) {

                    behavior.onNestedPreScroll(mCoordinatorLayout, mAppBar, fuwu_slide, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);

                }

                break;


        }
    }

}
