/*
 * Builds the home screen: a scrollable tab strip bound to a paging view whose child fragments come
 * from the all-channels request, a rotating hot-keyword search bar, and buttons for search, voice
 * search, channel selection and the user page. initData fills three parallel lists of fragments,
 * titles and channel codes that share one index, then notifies the pager adapter. The page-change
 * listener reads those lists to report channel enter and leave events with dwell time. The channel
 * picker's result arrives in onActivityResult, which only stores flags. onResume then acts on
 * them, either refetching all channels from the first tab or selecting the returned channel.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.GsonBean.SearchGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.MyPagerAdapter;
import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.SelectChannelActivity;
import com.example.bjchaoyang.ui.activity.VoiceSearchActivity;
import com.example.bjchaoyang.ui.activity.my.MyPageActivity;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.NoScrollViewPager;
import com.example.bjchaoyang.widget.SwitcherItem;
import com.example.bjchaoyang.widget.TextSwitcherView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; onClick switches on the view id of each view that initView
 * registers.
 */
public class HomeNewFragment extends Fragment implements View.OnClickListener{
    private TabLayout messageTab;
    /**
     * Static, so it holds the pager of whichever instance last ran initView, which reassigns it on
     * every inflate.
     */
    public static NoScrollViewPager mViewPager;

    /**
     * listFragment, listTitle and listChannelCode are cleared and refilled together in initData,
     * so index i in each refers to the same channel. The adapter is built with the first two lists
     * and notified after they change.
     */
    public ArrayList<Fragment> listFragment = new ArrayList<>();
    private ArrayList<String> listTitle = new ArrayList<>();
    /**
     * Static and shared across instances; onPageSelected and onResume look up codes and tab
     * positions in it by index.
     */
    public static ArrayList<String> listChannelCode = new ArrayList<String>();

    private LinearLayout home_search;
    private MyPagerAdapter messageViewPagerAdapter;
    private LinearLayout layout_not_login;
    private ImageView img_my;
    private Intent intent;
    private ImageView iv_more_channel;

    private ImageView iv_keyword_search;
    private TextSwitcherView tv_keyword_search;
    private ImageView mac;
    private GalleryView photoGalleryView;
    private FrameLayout flVideoContainer;
    /**
     * Compared with "R" in initView and in the tab listener to choose the tab styling and the
     * more-channel icon.
     */
    private String appMainColor;//App主体色调
    /**
     * Index of the channel being viewed. Leave events are reported for it, initData reselects it
     * after a reload, and onResume resets it to 0 when a refresh is requested.
     */
    private int currentItem;//TabLayout索引

    /**
     * Subtracted from the leave time in onPageSelected to give residenceTime.
     */
    private long enterChannelTimestamp;//进入频道时的时间戳，用于计算停留时长
    public String currentChannelCode;//当前频道编码

    /**
     * Read only when initData builds the child fragments, so it must be set before the channel
     * response arrives; fragments already built keep the value they were given.
     */
    public void setPhotoGalleryView(GalleryView photoGalleryView) {
        this.photoGalleryView = photoGalleryView;
    }

    /**
     * Passed into each CyyxFragment when initData creates it, so it must be set before the channel
     * response arrives.
     */
    public void setFlVideoContainer(FrameLayout flVideoContainer){
        this.flVideoContainer = flVideoContainer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Read before initView, because initView picks tab colours and the more-channel icon from
        // it.
        appMainColor = SpUtils.getInsentce().getAppMainColor();
        // initView must run before initData, because the response handler uses the adapter and
        // pager that initView creates.
        initView(view);
        initData();
        // Runs in parallel with the channel request; its handler writes to the switcher that
        // initView set up.
        getTopReadNewsTitleList();//获取热搜关键词列表
        return view;
    }

    private void initData() {
        // Fetches the full channel list with device id, device type and access token. On success
        // it rebuilds the tabs and reselects currentItem.
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + Urls.ALL_CHANNELS)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the lists keep their previous contents, so the tabs stay as
                        // they were.
                        Log.e("全部频道接口(allChannels)：", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        ChannelGson channelGson = new Gson().fromJson(response, ChannelGson.class);
                        List<ChannelGson.DataBean> listDataBean = channelGson.getData();
                        // A null or empty channel list also leaves the existing tabs untouched.
                        if (listDataBean != null && listDataBean.size() > 0) {
                            // All three lists are cleared together so their indexes stay aligned.
                            listFragment.clear();
                            listTitle.clear();
                            listChannelCode.clear();
                            for (int i = 0; i < listDataBean.size(); i++) {
                                listTitle.add(listDataBean.get(i).getChannelName());
                                listChannelCode.add(listDataBean.get(i).getChannelCode());
                                // The channel code chooses the fragment. CYYX, SP and ZT get a
                                // CyyxFragment with the video container, and CYB and FCD get a
                                // CybFragment. A channel named 全部 gets an AllChannelFragment with
                                // no arguments. Any other channel gets a MessageZiFragment, which
                                // reads its code under ziXunCode rather than channelCode. The
                                // casts in onPageSelected depend on SP and CYYX always mapping to
                                // CyyxFragment.
                                if (SpecialChannelEnum.CYYX.getCode().equals(listDataBean.get(i).getChannelCode())
                                        || SpecialChannelEnum.SP.getCode().equals(listDataBean.get(i).getChannelCode())
                                        || SpecialChannelEnum.ZT.getCode().equals(listDataBean.get(i).getChannelCode())) {
                                    CyyxFragment cyyxFragment = new CyyxFragment(flVideoContainer);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("channelCode", listDataBean.get(i).getChannelCode());
                                    cyyxFragment.setArguments(bundle);
                                    listFragment.add(cyyxFragment);
                                } else if (SpecialChannelEnum.CYB.getCode().equals(listDataBean.get(i).getChannelCode())
                                        || SpecialChannelEnum.FCD.getCode().equals(listDataBean.get(i).getChannelCode())){
                                    CybFragment cybFragment = new CybFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("channelCode", listDataBean.get(i).getChannelCode());
                                    cybFragment.setArguments(bundle);
                                    listFragment.add(cybFragment);
                                } else if ("全部".equals(listDataBean.get(i).getChannelName())) {
                                    AllChannelFragment allChannelFragment = new AllChannelFragment(photoGalleryView);
                                    listFragment.add(allChannelFragment);
                                } else {
                                    MessageZiFragment messageFragment = new MessageZiFragment(photoGalleryView);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ziXunCode", listDataBean.get(i).getChannelCode());
                                    messageFragment.setArguments(bundle);
                                    listFragment.add(messageFragment);
                                }
                            }
                            messageViewPagerAdapter.notifyDataSetChanged();
                            // Captured before setCurrentItem so the code below can tell whether
                            // the target tab was already showing.
                            int shownItem = mViewPager.getCurrentItem();
                            mViewPager.setCurrentItem(currentItem);
                            // onPageSelected does not fire for the tab already shown, so its enter
                            // time, code and enter event are taken here.
                            enterChannelTimestamp = System.currentTimeMillis();
                            currentChannelCode = listChannelCode.get(currentItem);
                            // If the pager moved, onPageSelected has already reported entry, so
                            // the event is sent here only when it did not. For example, after a
                            // refresh with tab 0 already showing, shownItem and currentItem are
                            // both 0 and the event is sent here.
                            if (shownItem == currentItem) {
                                Map<String,Object> channelParmaMap = new HashMap<>();
                                channelParmaMap.put("id",currentChannelCode);
                                channelParmaMap.put("time",enterChannelTimestamp);
                                CollectorManager.reportCollectData(getContext(),Constants.CollectorPageId.PAGE_CHANNEL_DETAIL,Constants.CollectorEventId.PAGE_CHANNEL_DETAIL_ENTER_TIME,Constants.CollectorEventType.LOAD,channelParmaMap);
                            }
                        }
                    }
                });
    }

    /**
     * 获取热搜关键词列表
     */
    private void getTopReadNewsTitleList() {
        // Fetches hot-search titles for the rotating keyword bar in the search box.
        String url = Urls.APP_BASE_HOST + Urls.GET_TOP_READ_NEWS_TITLE_LIST;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addParams("appVersion", UrlParams.getAppVersion())
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("getTopReadNewsTitleList", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        SearchGson searchGson = new Gson().fromJson(response, SearchGson.class);
                        List<String> data = searchGson.getData();
                        // With no titles, the switcher keeps whatever data it had.
                        if (data != null && data.size() > 0) {
                            List<SwitcherItem> list = new ArrayList(data.size());
                            for (String title : data) {
                                // The title goes in the second field; onClick later reads the
                                // displayed keyword from child 1 of the item layout.
                                list.add(new SwitcherItem("", title));
                            }
                            tv_keyword_search.setData(list);
                        }
                    }
                });
    }

    /**
     * Wires every clickable view to onClick, styles the tabs, attaches the adapter and installs
     * the page and tab listeners.
     */
    private void initView(View view) {
        iv_keyword_search = view.findViewById(R.id.iv_keyword_search);
        iv_keyword_search.setOnClickListener(this);
        tv_keyword_search = view.findViewById(R.id.tv_keyword_search);
        tv_keyword_search.setSwitcherLayout(R.layout.item_switcher_view);
        tv_keyword_search.setOnClickListener(this);
        mac = view.findViewById(R.id.mac);
        mac.setOnClickListener(this);
        img_my = view.findViewById(R.id.img_My);
        img_my.setOnClickListener(this);
        layout_not_login = view.findViewById(R.id.ll_not_login);
        layout_not_login.setOnClickListener(this);
        iv_more_channel = view.findViewById(R.id.iv_more_channel);
        iv_more_channel.setOnClickListener(this);
        messageTab = view.findViewById(R.id.message_tab);
        // Used as the selected tab colour. When the main colour is "R" it is also the unselected
        // colour, so all tab text shares it; otherwise unselected text is #666666.
        int color = Color.parseColor("#DF0E06");
        if ("R".equals(appMainColor)) {
            messageTab.setTabTextColors(color, color);
            iv_more_channel.setImageResource(R.mipmap.more_channel_red);
        } else {
            messageTab.setTabTextColors(Color.parseColor("#666666"), color);
            iv_more_channel.setImageResource(R.mipmap.more_channel);
        }
        mViewPager = view.findViewById(R.id.mViewPager);
        mViewPager.setOnClickListener(this);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the strip follows
        // listTitle after each notifyDataSetChanged.
        messageTab.setupWithViewPager(mViewPager);
        messageTab.setOnClickListener(this);

        messageTab.setTabMode(TabLayout.MODE_SCROLLABLE);//设置可滑动

        NoScrollViewPager noScrollViewPager = new NoScrollViewPager(getContext());
        noScrollViewPager.setScroll(false);
        // Child fragments are managed by this fragment's child manager. Both lists are still empty
        // here and are filled only by initData's response.
        messageViewPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), listFragment, listTitle);
        mViewPager.setAdapter(messageViewPagerAdapter);//设置ViewPager适配器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reports leave for the previous channel, but only when the page really changed. It
            // then reports entry for the new one, and finally reloads the SP and CYYX web pages if
            // the new channel is neither of them.
            @Override
            public void onPageSelected(int position) {
                //退出频道监测
                if (position != currentItem) {
                    Log.d("LeaveChannel", "退出频道:" + listChannelCode.get(currentItem));
                    Map<String,Object> channelParmaMap = new HashMap<>();
                    //停留时长
                    long leaveChannelTimestamp = System.currentTimeMillis();
                    channelParmaMap.put("id",listChannelCode.get(currentItem));
                    channelParmaMap.put("time",leaveChannelTimestamp);
                    // Milliseconds since the channel was entered. For example, entering at 1000
                    // and leaving at 6500 gives 5500.
                    channelParmaMap.put("residenceTime",leaveChannelTimestamp-enterChannelTimestamp);
                    CollectorManager.reportCollectData(getContext(),Constants.CollectorPageId.PAGE_CHANNEL_DETAIL,Constants.CollectorEventId.PAGE_CHANNEL_DETAIL_LEAVE_TIME,Constants.CollectorEventType.STAY,channelParmaMap);
                }
                // Updated before the reload checks below, which compare against the newly selected
                // channel.
                currentItem = position;
                currentChannelCode = listChannelCode.get(currentItem);

                Log.d("EnterChannel", "进入频道:" + listChannelCode.get(position));
                //进入频道监测
                Map<String,Object> channelParmaMap = new HashMap<>();
                channelParmaMap.put("id",listChannelCode.get(position));
                // Restarts the dwell clock for the newly entered channel.
                enterChannelTimestamp = System.currentTimeMillis();
                channelParmaMap.put("time",enterChannelTimestamp);
                CollectorManager.reportCollectData(getContext(),Constants.CollectorPageId.PAGE_CHANNEL_DETAIL,Constants.CollectorEventId.PAGE_CHANNEL_DETAIL_ENTER_TIME,Constants.CollectorEventType.LOAD,channelParmaMap);

                //从SP频道切出去时重新加载页面
                if(listChannelCode.contains(SpecialChannelEnum.SP.getCode())) {
                    if (!currentChannelCode.equals(SpecialChannelEnum.SP.getCode())) {
                        // indexOf on listChannelCode gives the matching listFragment slot because
                        // both lists are filled in the same loop.
                        CyyxFragment cyyxFragment = (CyyxFragment) listFragment.get(listChannelCode.indexOf(SpecialChannelEnum.SP.getCode()));
                        WebView mWebView = cyyxFragment.getMWebView();
                        // The reload is skipped when the fragment has no web view to return.
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                    }
                }

                //从CYYX频道切出去时重新加载页面
                if(listChannelCode.contains(SpecialChannelEnum.CYYX.getCode())) {
                    // As with SP, this runs on every selection of a tab other than CYYX.
                    if (!currentChannelCode.equals(SpecialChannelEnum.CYYX.getCode())) {
                        CyyxFragment cyyxFragment = (CyyxFragment) listFragment.get(listChannelCode.indexOf(SpecialChannelEnum.CYYX.getCode()));
                        WebView mWebView = cyyxFragment.getMWebView();
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //TabLayout的选卡监听
        messageTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without text are left alone.
                if (tab != null && tab.getText() != null) {
                    // The title is trimmed, and spans cover the whole trimmed text. The spans set
                    // here override the colours given to setTabTextColors.
                    String tabText = tab.getText().toString().trim();
                    SpannableString tabTextSpannableString = new SpannableString(tabText);//获取tab的文字
                    // A selected tab is always coloured red. Only its weight depends on the main
                    // colour: bold under "R", normal otherwise.
                    tabTextSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if ("R".equals(appMainColor)) {
                        tabTextSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        tabTextSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tab.setText(tabTextSpannableString);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String tabText = tab.getText().toString().trim();
                    SpannableString tabTextSpannableString = new SpannableString(tabText);//获取tab的文字
                    // An unselected tab returns to normal weight, coloured red under "R" or grey
                    // otherwise.
                    tabTextSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if ("R".equals(appMainColor)) {
                        tabTextSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        tabTextSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tab.setText(tabTextSpannableString);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_keyword_search:
            case R.id.tv_keyword_search://关键词搜索
                intent = new Intent(getContext(), SearchActivity.class);
                // Casts the switcher's current view to LinearLayout and reads its second child as
                // the keyword, so item_switcher_view must keep that structure.
                LinearLayout linearLayout = (LinearLayout) tv_keyword_search.getCurrentView();
                TextView textView = (TextView) linearLayout.getChildAt(1);
                intent.putExtra("clickedKeyWords", textView.getText().toString());
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.iv_more_channel:
                // Cleared so that an earlier pick is not applied if the channel page returns
                // without data.
                mSwitchChannelCode = null;
                intent = new Intent(getContext(), SelectChannelActivity.class);
                // Request code 99 is the one onActivityResult handles.
                startActivityForResult(intent, 99);
                break;
            case R.id.mac://语音识别
                intent = new Intent(getContext(), VoiceSearchActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.img_My:
            case R.id.ll_not_login:
                // A token equal to the string "null" opens the login screen; onResume uses the
                // same test to pick the header view.
                if ("null".equals(UrlParams.getToken())) {
                    intent = new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), MyPageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rotation stops while the fragment is paused, and onResume starts it again.
        tv_keyword_search.stopPlay();//轮播线程停止
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_keyword_search.startPlay();//开启多个热搜词语轮播
        // The adapter learns whether children must refresh before initData rebuilds them.
        messageViewPagerAdapter.setNeedRefresh(needRefresh);//设置子frgment是否需要刷新
        if (needRefresh) {
            // A refresh returns to the first tab and refetches every channel. Clearing needRefresh
            // keeps the next resume from refetching.
            currentItem = 0;
            initData();
            needRefresh = false;
        }else{
            //从选择频道页面返回时切换到选中的频道
            if(mSwitchChannelCode!=null){
                // 所选频道不在首页标签里（如登录后才有的频道）时不切换
                int position = listChannelCode.indexOf(mSwitchChannelCode);
                // Selecting the tab moves the pager, which fires onPageSelected and its enter and
                // leave reporting.
                if (position >= 0) messageTab.getTabAt(position).select();
                mSwitchChannelCode = null;
            }
        }

        //登录和未登录显示不同的头像
        if ("null".equals(UrlParams.getToken())) {
            layout_not_login.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        } else {
            // A stored image that is empty or the string "null" falls back to the default header.
            if ("null".equals(SpUtils.getInsentce().getLoginImg()) || TextUtils.isEmpty(SpUtils.getInsentce().getLoginImg())) {
                Glide.with(getContext()).load(R.mipmap.default_header).into(img_my);
            } else {
                Glide.with(getContext()).load(SpUtils.getInsentce().getLoginImg()).into(img_my);
            }
            layout_not_login.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }
    }

    //是否刷新数据
    boolean needRefresh = false;
    String mSwitchChannelCode;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (data != null) {
                    // Missing extras default to false and null.
                    needRefresh = data.getBooleanExtra("NEED_REFRESH", false);
                    mSwitchChannelCode = data.getStringExtra("switchChannel");
                } else {
                    // Without data, mSwitchChannelCode keeps the null that onClick set before
                    // launching the picker.
                    needRefresh = false;
                }
                break;
        }
    }
}
