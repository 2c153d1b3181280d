/*
 * Runs a combined search screen that queries one endpoint and shows six result sections: services,
 * activities, live streams, short videos, daily-paper items and news. Searches can start from the
 * keyboard's search action, a suggestion, a history chip, a top-read title, a keyword passed in
 * the launching intent, pull-to-refresh or load-more. Each of these sets flag and currentPage
 * before it calls doSearch. The activity and its adapters share the same list instances, so the
 * response callbacks mutate those lists and then notify the adapters. Typing in the box swaps
 * between a history/top-read panel and a suggestion list fed by the auto-complete request.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.GsonBean.CybGson;
import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.PlayGson;
import com.example.bjchaoyang.GsonBean.SearchGson;
import com.example.bjchaoyang.GsonBean.SearchResultGson;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewActivityAdapter;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.adapter.VideoAdapter;
import com.example.bjchaoyang.adapter.homeseach.HistorySearchAdapter;
import com.example.bjchaoyang.adapter.homeseach.HomeSearchAdapter;
import com.example.bjchaoyang.adapter.homeseach.SearchFuWuAdapter;
import com.example.bjchaoyang.adapter.homeseach.SearchLiveAdapter;
import com.example.bjchaoyang.adapter.news.CybAdapter;
import com.example.bjchaoyang.adapter.news.MessageListAdapter;
import com.example.bjchaoyang.adapter.news.TopReadNewsAdapter;
import com.example.bjchaoyang.alivoice.HttpRequest;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.ActivityUtils;
import com.example.bjchaoyang.util.DaoUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.CustomLinearLayoutManager;
import com.example.bjchaoyang.widget.MaxRecyclerView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as the click listener for the history-delete icon, the clear icon, the cancel text
 * and the year-report image, and dispatches on view id in onClick.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Results container; hidden on every text edit and shown again at the end of doSearch.
     */
    private ScrollView search_scroll;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Keyword from the "clickedKeyWords" intent extra; it is shown as the hint and used as the
     * search term when the user submits an empty box.
     */
    String mClickedKeyWords;
    //顶部搜索输入框
    private EditText home_search;
    //搜索清楚图片
    private ImageView search_delete_img;
    //搜索取消
    private TextView search_cancel;

    //新版搜索界面
    private LinearLayout search_oneye;
    //最热文章
    private MaxRecyclerView top_read_news_list;
    /**
     * Backing list shared with mTopReadNewsAdapter; only filled when type is "0".
     */
    List<String> mTopReadNewsTitleList = new ArrayList<>();
    TopReadNewsAdapter mTopReadNewsAdapter;
    //历史搜索
    private RelativeLayout rl_search_history;
    private RecyclerView history_list;
    private ImageView history_delete;
    private HistorySearchAdapter historyAdapter;

    /**
     * Suggestion list; it becomes visible whenever the box holds text, so each search entry point
     * hides it again after searching.
     */
    private ListView autoCompleteListView;//自动补齐列表
    /**
     * Last searched keyword; load-more reuses it, while pull-to-refresh re-reads the text box
     * instead.
     */
    private String keywords;//搜索关键词
    /**
     * Suggestion strings, cleared and refilled on each auto-complete response and read by position
     * in the suggestion click handler.
     */
    private List<String> data_remindd = new ArrayList<>();


    //服务
    private MaxRecyclerView search_fuwu;
    private SearchFuWuAdapter searchFuWuAdapter;

    /**
     * The six result lists below are handed to their adapters in initData, so clearing or
     * appending here changes what the adapters display once they are notified.
     */
    private List<ServerListGson.DataBean.OftenUseServiceListBean> mServiceDataList = new ArrayList<>();

    //活动
    private MaxRecyclerView search_huodong;
    private RecyclerViewActivityAdapter searchHDAdapter;
    private List<ActivityGson.DataBean> mActivityDataList = new ArrayList<>();

    //直播
    private MaxRecyclerView search_zhibo;
    private SearchLiveAdapter searchLiveAdapter;
    private List<PlayGson.DataBean> mLiveDataList = new ArrayList<>();

    //视频
    private MaxRecyclerView search_sp;
    private VideoAdapter videoAdapter;
    private List<HomeDynamicModule.VideoModule> mVideoDataList = new ArrayList<>();

    //新闻资讯
    private MessageListAdapter searchZiXunAdapter;
    private List<MessageListGson.DataBean> mNewsDataList = new ArrayList<>();
    /**
     * Passed into the news adapter's constructor; it is not otherwise used in this class.
     */
    private GalleryView photoGalleryView;

    //朝阳日报
    private MaxRecyclerView search_cyb;
    private CybAdapter searchCybAdapter;
    private List<CybGson.DataBean> mCybList = new ArrayList<>();

    private ImageView search_year_report;
    private LinearLayout ll_search_year_report;
    /**
     * Shown when a search request starts and dismissed in both the error and the response
     * callback.
     */
    private LoadingDailog loadingDailog;

    private MaxRecyclerView search_zixun;

    /**
     * currentPage starts at 0, but every search entry point sets it to 1 before calling doSearch.
     * Load-more then increments it, and a failed load-more steps it back.
     */
    private int currentPage;

    /**
     * Section containers, one per result list; after each response a container is hidden if its
     * list is empty and shown otherwise.
     */
    private LinearLayout ll_search_fw, ll_search_hd, ll_search_zb, ll_search_sp, ll_search_zx, ll_search_cyb;

    /**
     * Distinct history keywords in stored order; the history adapter holds this same list, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<String> historySearchList;

    /**
     * type comes from the "type" intent extra and is sent as "range" in searches and as "type" in
     * auto-complete; only "0" enables the top-read list.
     */
    private String type, deviceType;
    /**
     * 0 means the next response replaces every result list, and 1 means it appends (load-more);
     * every entry point sets it before calling doSearch.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
    }

    /**
     * Fetches the top-read titles and replaces mTopReadNewsTitleList with them; an absent or empty
     * data list leaves the list empty and the adapter is still notified. Errors are only logged.
     */
    private void getTopReadNewsTitleList() {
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
                        Log.d("getTopReadNewsTitleList", "response=" + response);
                        SearchGson gson = new Gson().fromJson(response, SearchGson.class);
                        mTopReadNewsTitleList.clear();
                        // Clearing first and then guarding the add means a response with no titles
                        // empties the list instead of keeping stale ones.
                        if (gson.getData() != null && !gson.getData().isEmpty()) {
                            mTopReadNewsTitleList.addAll(gson.getData());
                        }
                        mTopReadNewsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Must run after initView, because it attaches adapters to the recycler views found there. It
     * wires item clicks that read the shared lists by position, and loads the stored history into
     * the flex-wrapped history row.
     */
    private void initData() {
        // Same "0" check that initView uses to hide the top-read list, so titles are only fetched
        // when that list is visible.
        if ("0".equals(type)) {
            getTopReadNewsTitleList();
        }
        //服务
        searchFuWuAdapter = new SearchFuWuAdapter(mServiceDataList, this);
        search_fuwu.setAdapter(searchFuWuAdapter);
        //活动
        searchHDAdapter = new RecyclerViewActivityAdapter(mActivityDataList, this);
        search_huodong.setAdapter(searchHDAdapter);
        //直播
        searchLiveAdapter = new SearchLiveAdapter(mLiveDataList, this);
        search_zhibo.setAdapter(searchLiveAdapter);
        //视频
        videoAdapter = new VideoAdapter(mVideoDataList, this);
        search_sp.setAdapter(videoAdapter);
        // Opens the video detail page, building its URL from the video id; the same id is also
        // passed as message_id.
        videoAdapter.setOnItemClick(new VideoAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int postion) {
                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                intent.putExtra("details", Urls.VIDEO_DETAIL + "?targetId=" + mVideoDataList.get(postion).getId());
                intent.putExtra("message_id", mVideoDataList.get(postion).getId());
                intent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                intent.putExtra("fromChannel", SpecialChannelEnum.SP.getCode());
                startActivity(intent);
            }
        });
        //朝阳日报
        searchCybAdapter = new CybAdapter(mCybList, this);
        search_cyb.setAdapter(searchCybAdapter);
        // Opens a daily-paper item in a web page using its id, title and page URL, with an empty
        // source channel.
        searchCybAdapter.setonClickItem(new CybAdapter.OnClick() {
            @Override
            public void setOnClickListion(View view, int postion) {
                Intent intent = new Intent(SearchActivity.this, CybWebActivity.class);
                intent.putExtra("id", mCybList.get(postion).getId());
                intent.putExtra("title", mCybList.get(postion).getTitle());
                intent.putExtra("pageUrl", mCybList.get(postion).getPageUrl());
                intent.putExtra("fromChannel", "");
                startActivity(intent);
            }
        });
        //新闻资讯
        searchZiXunAdapter = new MessageListAdapter(photoGalleryView, mNewsDataList, this);
        search_zixun.setAdapter(searchZiXunAdapter);

        //点击服务列表
        searchFuWuAdapter.setOnClickItem(new SearchFuWuAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int postion) {
                Intent intent = new Intent(SearchActivity.this, ServiceWebActivity.class);
                intent.putExtra("servername", mServiceDataList.get(postion).getServiceName());
                intent.putExtra("serverweburl", mServiceDataList.get(postion).getServiceUrl());
                startActivity(intent);
            }
        });
        //点击活动列表
        searchHDAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
            @Override
            public void OnClickListion(View view, int postion) {
                ActivityUtils.startHDDetailActivity(SearchActivity.this, mActivityDataList.get(postion).getActivityType(), mActivityDataList.get(postion).getId(), null);
            }
        });
        //点击直播列表
        searchLiveAdapter.setOnClickItem(new SearchLiveAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int postion) {
                //跳转到直播详情
                String liveId = mLiveDataList.get(postion).getId();
                Intent intent = new Intent(SearchActivity.this, LiveContentActivity.class);
                intent.putExtra("id", liveId);
                intent.putExtra("liveStatus", mLiveDataList.get(postion).getLiveStatus() + "");
                startActivity(intent);
            }
        });

        // Picks the detail URL by newsType: 1 uses the article page, 2 uses the gallery page
        // starting at index 0. Any other value adds no "details" extra, but the activity is still
        // started with message_id.
        searchZiXunAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
            @Override
            public void OnClickListion(View view, int postion) {

                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                String id = mNewsDataList.get(postion).getId();
                int newsType = mNewsDataList.get(postion).getNewsType();
                switch (newsType) {
                    case 1:
                        intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + id);
                        break;
                    case 2:
                        intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + id + "&newsType=2&currentIndex=0");
                        break;
                }
                intent.putExtra("message_id", id);
                startActivity(intent);
            }
        });

        //搜索点击联想的item事件
        autoCompleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion tap saves the keyword to history (second argument true) and
                // replaces the results, because flag is 0 and the page is 1.
                keywords = data_remindd.get(position);
                // setText runs the text watcher, which hides the results and shows suggestions;
                // doSearch then makes the results visible again, and the suggestion list is hidden
                // after it.
                home_search.setText(keywords);
                home_search.setSelection(keywords.length());
                flag = 0;
                currentPage = 1;
                doSearch(keywords, true);
                autoCompleteListView.setVisibility(View.GONE);
            }
        });


        //历史搜索

        List<HistoryBean> historyBeanList = DaoUtils.getDaoUtils().LoadAll();

        //去掉相同项

        historySearchList = removeDuplicateWithOrder(historyBeanList);
        // The history list holds names already de-duplicated, e.g. stored names [a, b, a] become
        // chips [a, b].
        historyAdapter = new HistorySearchAdapter(this, historySearchList, 1);
        historyAdapter.setOnItemClickListener(new HistorySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                keywords = historySearchList.get(position);
                home_search.setText(keywords);
                home_search.setSelection(keywords.length());
                flag = 0;
                currentPage = 1;
                // false is passed because the keyword already comes from history, so it is not
                // written again.
                doSearch(keywords, false);
                autoCompleteListView.setVisibility(View.GONE);
            }
        });
        history_list.setAdapter(historyAdapter);
        //刷新列表
        historyAdapter.notifyDataSetChanged();
        // The history panel is shown only when at least one stored keyword exists.
        if (historySearchList != null && !historySearchList.isEmpty()) {
            rl_search_history.setVisibility(View.VISIBLE);
        } else {
            rl_search_history.setVisibility(View.GONE);
        }
        history_delete.setOnClickListener(this);

    }

    /**
     * Starts a search for page currentPage and, depending on flag, either replaces (0) or appends
     * to (1) all six result lists when the response arrives. The request is asynchronous, so the
     * visibility changes at the end happen before any results arrive.
     */
    private void doSearch(String searchKeywords, boolean saveLocalSearchKeywords) {
        Log.d("doSearch", "searchKeywords=" + searchKeywords);
        // The keyword is saved before the year-report check, so that keyword also ends up in
        // history.
        if (saveLocalSearchKeywords) {
            saveLocalSearchKeywords(searchKeywords);
        }
        // The year-report card replaces the results when three things hold: the switch stored in
        // SpUtils equals the "on" constant, the keyword is exactly this literal, and the token is
        // not the string "null". This path returns early, with no request and no loading dialog.
        if (Constants.SWITCH_Y_VALUE.equals(SpUtils.getInsentce().getYearReportSwitch()) && ("我的2022".equals(searchKeywords) && (!"null".equals(UrlParams.getToken())))) {
            ll_search_year_report.setVisibility(View.VISIBLE);
            search_scroll.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
            return;
        }
        // Any other search hides the year-report card again.
        ll_search_year_report.setVisibility(View.GONE);
        loadingDailog.show();
        //调用搜索
        String url = Urls.APP_BASE_HOST + Urls.HYBRID_SEARCH_P3;
        // Sends a fixed page size of 10 together with currentPage, the type as "range", and the
        // keyword URL-encoded.
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("keywords", HttpRequest.doUrlEncode(searchKeywords))
                .addParams("range", type)
                .addParams("pageNum", currentPage + "")
                .addParams("pageSize", "10")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("doSearch", "onError: " + e.getMessage(), e);
                        loadingDailog.dismiss();
                        // 加载更多失败时退回页码，下次重新请求这一页
                        if (flag == 1) {
                            // Only load-more moves the page, so only load-more steps it back: a
                            // failure after loading page 2 returns to page 1, and the next
                            // load-more asks for page 2 again.
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("doSearch", "onResponse:" + response);
                        loadingDailog.dismiss();
                        // The whole payload is parsed into one object whose data holds the six
                        // lists; any of them may be null.
                        SearchResultGson gson = new Gson().fromJson(response, SearchResultGson.class);
                        SearchResultGson.DataBean data = gson.getData();
                        // 失败回复（如 token 过期）没有 data：与请求失败一样保留已有结果，加载更多退回页码
                        if (data == null) {
                            // Mirrors the error path: the existing results stay as they are and
                            // only a failed load-more rolls back the page.
                            if (flag == 1) {
                                currentPage--;
                            }
                            return;
                        }

                        List<ServerListGson.DataBean.OftenUseServiceListBean> serviceListBean = data.getServiceList();
                        List<ActivityGson.DataBean> activityListBean = data.getActivityList();
                        List<PlayGson.DataBean> liveListBean = data.getLiveList();
                        List<HomeDynamicModule.VideoModule> videoBean = data.getShortVideoList();
                        List<CybGson.DataBean> cybBean = data.getChaoYangDailyList();
                        List<MessageListGson.DataBean> newsBean = data.getNewsList();

                        // Replace mode: each list is cleared, then refilled only when the response
                        // has items, and the adapter is notified only in that case.
                        if (flag == 0) {
                            //刷新列表
                            mServiceDataList.clear();
                            if (serviceListBean != null && serviceListBean.size() > 0) {
                                mServiceDataList.addAll(serviceListBean);
                                searchFuWuAdapter.notifyDataSetChanged();
                            }
                            mActivityDataList.clear();
                            if (activityListBean != null && activityListBean.size() > 0) {
                                mActivityDataList.addAll(activityListBean);
                                searchHDAdapter.notifyDataSetChanged();
                            }
                            mLiveDataList.clear();
                            if (liveListBean != null && liveListBean.size() > 0) {
                                mLiveDataList.addAll(liveListBean);
                                searchLiveAdapter.notifyDataSetChanged();
                            }
                            mVideoDataList.clear();
                            if (videoBean != null && videoBean.size() > 0) {
                                mVideoDataList.addAll(videoBean);
                                videoAdapter.notifyDataSetChanged();
                            }

                            mCybList.clear();
                            if (cybBean != null && cybBean.size() > 0) {
                                mCybList.addAll(cybBean);
                                searchCybAdapter.notifyDataSetChanged();
                            }

                            mNewsDataList.clear();
                            if (newsBean != null && newsBean.size() > 0) {
                                mNewsDataList.addAll(newsBean);
                                searchZiXunAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //加载更多
                            if (serviceListBean != null && serviceListBean.size() > 0) {
                                // Append mode notifies just the inserted range; e.g. 10 existing
                                // services plus 10 new ones give start 10, end 20, so
                                // notifyItemRangeInserted(10, 10).
                                int start = mServiceDataList.size();
                                mServiceDataList.addAll(serviceListBean);
                                int end = mServiceDataList.size();
                                searchFuWuAdapter.notifyItemRangeInserted(start, end - start);
                            }
                            if (activityListBean != null && activityListBean.size() > 0) {
                                int start = mActivityDataList.size();
                                mActivityDataList.addAll(activityListBean);
                                int end = mActivityDataList.size();
                                searchHDAdapter.notifyItemRangeInserted(start, end - start);
                            }
                            if (liveListBean != null && liveListBean.size() > 0) {
                                int start = mLiveDataList.size();
                                mLiveDataList.addAll(liveListBean);
                                int end = mLiveDataList.size();
                                searchLiveAdapter.notifyItemRangeInserted(start, end - start);
                            }
                            if (videoBean != null && videoBean.size() > 0) {
                                int start = mVideoDataList.size();
                                mVideoDataList.addAll(videoBean);
                                int end = mVideoDataList.size();
                                videoAdapter.notifyItemRangeInserted(start, end - start);
                            }
                            if (cybBean != null && cybBean.size() > 0) {
                                int start = mCybList.size();
                                mCybList.addAll(cybBean);
                                int end = mCybList.size();
                                searchCybAdapter.notifyItemRangeInserted(start, end - start);
                            }
                            if (newsBean != null && newsBean.size() > 0) {
                                int start = mNewsDataList.size();
                                mNewsDataList.addAll(newsBean);
                                int end = mNewsDataList.size();
                                searchZiXunAdapter.notifyItemRangeInserted(start, end - start);
                            }
                        }

                        // Runs after both modes, so a section with no items, whether it was
                        // cleared or never filled, disappears and a non-empty one appears.
                        if (mServiceDataList.isEmpty()) {
                            ll_search_fw.setVisibility(View.GONE);
                        } else {
                            ll_search_fw.setVisibility(View.VISIBLE);
                        }
                        if (mActivityDataList.isEmpty()) {
                            ll_search_hd.setVisibility(View.GONE);
                        } else {
                            ll_search_hd.setVisibility(View.VISIBLE);
                        }
                        if (mLiveDataList.isEmpty()) {
                            ll_search_zb.setVisibility(View.GONE);
                        } else {
                            ll_search_zb.setVisibility(View.VISIBLE);
                        }
                        if (mVideoDataList.isEmpty()) {
                            ll_search_sp.setVisibility(View.GONE);
                        } else {
                            ll_search_sp.setVisibility(View.VISIBLE);
                        }
                        if (mCybList.isEmpty()) {
                            ll_search_cyb.setVisibility(View.GONE);
                        } else {
                            ll_search_cyb.setVisibility(View.VISIBLE);
                        }
                        if (mNewsDataList.isEmpty()) {
                            ll_search_zx.setVisibility(View.GONE);
                        } else {
                            ll_search_zx.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Runs right after the request is queued, not in the callback, so the results area is
        // visible (possibly with old or empty lists) while the request is in flight.
        search_scroll.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Finds every view, sets up layout managers, the text box listeners and the refresh callbacks,
     * and runs the intent-driven search when a keyword was passed in. That search is placed after
     * all views are found, because its setText fires the text watcher, which touches those views.
     */
    private void initView() {
        // Cancelable, including by tapping outside, so the user can dismiss the dialog while a
        // search runs.
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();

        deviceType = UrlParams.getDeviceType();

//        中部搜索部分
        home_search = (EditText) findViewById(R.id.home_search);

        // When a keyword arrives this way, it is only a hint and the keyboard is kept hidden;
        // nothing is searched until the user submits.
        mClickedKeyWords = getIntent().getStringExtra("clickedKeyWords");
        if (!TextUtils.isEmpty(mClickedKeyWords)) {
            home_search.setHint(mClickedKeyWords);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Listener and text watcher are registered before the views they reference are looked up;
        // that works only because the callbacks run later, on user input or on the setText further
        // down.
        home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and go IME actions submit; returning false lets the default
                // editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    Log.d("doSearch", "onEditorAction: ");
                    search_oneye.setVisibility(View.GONE);
                    keywords = home_search.getText().toString().trim();
                    // Falls back to the hint only when a clicked keyword was supplied and the box
                    // is empty, and writes it into the box so load-more and refresh see it.
                    if (!TextUtils.isEmpty(mClickedKeyWords) && TextUtils.isEmpty(keywords)) {
                        keywords = home_search.getHint().toString().trim();
                        home_search.setText(keywords);
                        home_search.setSelection(keywords.length());
                    }
                    flag = 0;
                    currentPage = 1;
                    doSearch(keywords, true);
                    autoCompleteListView.setVisibility(View.GONE);
                }

                return false;
            }
        });

        // Every edit, including setText from code, first hides the results and shows the home
        // panel; onTextChanged then decides between the history view and suggestions.
        home_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                search_oneye.setVisibility(View.VISIBLE);
                autoCompleteListView.setVisibility(View.GONE);
                search_scroll.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box reloads history from storage in place, so chips saved by recent
                // searches appear.
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    historySearchList.clear();
                    historySearchList.addAll(removeDuplicateWithOrder(DaoUtils.getDaoUtils().LoadAll()));
                    historyAdapter.notifyDataSetChanged();
                    // After a search launched from an intent keyword, clearing the box shows the
                    // home panel but keeps history hidden.
                    if (!fromVoiceSearch) {
                        search_oneye.setVisibility(View.VISIBLE);
                        if (historySearchList != null && !historySearchList.isEmpty()) {
                            rl_search_history.setVisibility(View.VISIBLE);
                        } else {
                            rl_search_history.setVisibility(View.GONE);
                        }
                    } else {
                        rl_search_history.setVisibility(View.GONE);
                    }
                    autoCompleteListView.setVisibility(View.GONE);
                    search_delete_img.setVisibility(View.GONE);
                } else {
                    // Non-empty text requests suggestions, hides the home panel and shows the
                    // clear icon.
                    autoComplete(text);
                    search_oneye.setVisibility(View.GONE);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    search_delete_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        search_delete_img = (ImageView) findViewById(R.id.search_delete_img);
        search_delete_img.setOnClickListener(this);

        search_cancel = (TextView) findViewById(R.id.search_cancle);
        search_cancel.setOnClickListener(this);

        search_oneye = (LinearLayout) findViewById(R.id.search_oneye);
        top_read_news_list = (MaxRecyclerView) findViewById(R.id.top_read_news_list);
        //垂直列表
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        // Scrolling is turned off so the list sizes to its content inside the outer scroll view;
        // the service list (manager1) is the only result list left scrollable.
        linearLayoutManager.setScrollEnabled(false);
        top_read_news_list.setLayoutManager(linearLayoutManager);
        mTopReadNewsAdapter = new TopReadNewsAdapter(this, mTopReadNewsTitleList);
        // Tapping a top-read title searches it like a typed keyword and saves it to history.
        mTopReadNewsAdapter.setOnItemClick(new TopReadNewsAdapter.OnClick() {
            @Override
            public void setOnClickListener(View view, int position) {
                keywords = mTopReadNewsTitleList.get(position);
                home_search.setText(keywords);
                home_search.setSelection(keywords.length());
                flag = 0;
                currentPage = 1;
                doSearch(keywords, true);
                search_oneye.setVisibility(View.GONE);
                // Hidden after doSearch because setText above made the suggestion list visible
                // through the text watcher.
                autoCompleteListView.setVisibility(View.GONE);
            }
        });
        top_read_news_list.setAdapter(mTopReadNewsAdapter);
        rl_search_history = findViewById(R.id.rl_search_history);
        history_list = (RecyclerView) findViewById(R.id.history_list);
        // Wraps history chips into rows, left-aligned.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        history_list.setLayoutManager(manager);

        history_delete = (ImageView) findViewById(R.id.history_delelte);
        history_delete.setOnClickListener(this);
        //自动补齐部分
        autoCompleteListView = (ListView) findViewById(R.id.search_listView);
        autoCompleteListView.setTextFilterEnabled(true);
        photoGalleryView = (GalleryView) findViewById(R.id.photo_gallery_view);

        ll_search_fw = findViewById(R.id.ll_search_fw);
        search_fuwu = findViewById(R.id.search_fuwu);
        CustomLinearLayoutManager manager1 = new CustomLinearLayoutManager(this);
        manager1.setScrollEnabled(true);
        search_fuwu.setLayoutManager(manager1);

        ll_search_hd = findViewById(R.id.ll_search_hd);
        search_huodong = findViewById(R.id.search_huodong);
        CustomLinearLayoutManager manager2 = new CustomLinearLayoutManager(this);
        manager2.setScrollEnabled(false);
        search_huodong.setLayoutManager(manager2);

        ll_search_zb = findViewById(R.id.ll_search_zb);
        search_zhibo = findViewById(R.id.search_zhibo);
        CustomLinearLayoutManager manager3 = new CustomLinearLayoutManager(this);
        manager3.setScrollEnabled(false);
        search_zhibo.setLayoutManager(manager3);

        ll_search_sp = findViewById(R.id.ll_search_sp);
        search_sp = findViewById(R.id.search_sp);
        CustomLinearLayoutManager manager4 = new CustomLinearLayoutManager(this);
        manager4.setScrollEnabled(false);
        search_sp.setLayoutManager(manager4);

        ll_search_zx = findViewById(R.id.ll_search_zx);
        search_zixun = findViewById(R.id.search_zixun);
        CustomLinearLayoutManager manager5 = new CustomLinearLayoutManager(this);
        manager5.setScrollEnabled(false);
        search_zixun.setLayoutManager(manager5);

        ll_search_cyb = findViewById(R.id.ll_search_cyb);
        search_cyb = findViewById(R.id.search_cyb);
        CustomLinearLayoutManager manager6 = new CustomLinearLayoutManager(this);
        manager6.setScrollEnabled(false);
        search_cyb.setLayoutManager(manager6);

        ll_search_year_report = findViewById(R.id.ll_search_year_report);
        search_year_report = findViewById(R.id.search_year_report);
        search_year_report.setOnClickListener(this);
        // Loads the year-report image centred with corners rounded by 20 px.
        Glide.with(this).load(R.mipmap.my2022).apply(new RequestOptions().transforms(new CenterInside(), new RoundedCorners(20))).into(search_year_report);
        search_scroll = (ScrollView) findViewById(R.id.search_scroll);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        //接收语音搜索过来的，自动搜索
        Intent intent = getIntent();
        // Read before the intent search below, because doSearch sends type as the range parameter.
        type = intent.getStringExtra("type");
        if (!"0".equals(type)) {
            top_read_news_list.setVisibility(View.GONE);
        }
        // A non-empty "keywords" extra (for example from voice search) hides every browsing panel
        // and searches immediately, saving the keyword to history.
        keywords = intent.getStringExtra("keywords");
        if (!TextUtils.isEmpty(keywords)) {
            // Read by the text watcher to keep the history panel hidden when the box is later
            // cleared.
            fromVoiceSearch = true;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Triggers the text watcher, which shows suggestions; the lines after it hide them
            // again before and after the search.
            home_search.setText(keywords);
            home_search.setSelection(keywords.length());
            search_oneye.setVisibility(View.GONE);
            top_read_news_list.setVisibility(View.GONE);
            autoCompleteListView.setVisibility(View.GONE);
            rl_search_history.setVisibility(View.GONE);
            history_list.setVisibility(View.GONE);
            flag = 0;
            currentPage = 1;
            doSearch(keywords, true);
            autoCompleteListView.setVisibility(View.GONE);
        }

        // Pull-to-refresh re-reads the box, resets to page 1 and does not save to history; the
        // spinner is finished at once rather than when the response arrives.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                keywords = home_search.getText().toString().trim();
                flag = 0;
                currentPage = 1;
                doSearch(keywords, false);
                refreshlayout.finishRefresh();
            }
        });
        // Load-more advances the page and appends results for the last searched keyword; if that
        // request fails, the error or empty-data path rolls the page back.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                currentPage++;
                doSearch(keywords, false);
                refreshlayout.finishLoadmore();
            }
        });

    }

    /**
     * Fetches up to 20 suggestions for the current text and the current type, and rebuilds the
     * suggestion adapter over data_remindd on each response. Errors are ignored, which leaves the
     * previous suggestions in place.
     */
    private void autoComplete(String newText) {
        // Asks OkHttpUtils to cancel requests tagged with this activity before issuing the next
        // suggestion request.
        OkHttpUtils.getInstance().cancelTag(this);
        //接口
        String url = Urls.APP_BASE_HOST + Urls.SEARCH_AUTO_COMPLETE;

        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("type", type)
                .addParams("limit", "20")
                .addParams("text", HttpRequest.doUrlEncode(newText))
                .url(url)
                .build()
                .execute(new StringCallback() {

                    // Belongs to the callback instance, so each request builds and attaches its
                    // own adapter.
                    private HomeSearchAdapter homeSearchAdapter;

                    @Override
                    public void onResponse(String response) {
                        Log.e("KKKKK", response + "");
                        SearchGson gson = new Gson().fromJson(response, SearchGson.class);
                        data_remindd.clear();
                        List<String> searchRemindBean = gson.getData();
                        if (searchRemindBean != null && searchRemindBean.size() > 0) {
                            data_remindd.addAll(searchRemindBean);
                        }
                        //添加到列表
                        homeSearchAdapter = new HomeSearchAdapter(data_remindd, SearchActivity.this);
                        // Setting the adapter does not change visibility; onTextChanged and the
                        // search entry points control whether the list shows.
                        autoCompleteListView.setAdapter(homeSearchAdapter);
                        //刷新列表
                        homeSearchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                });
    }

    //点击屏幕回车事件
    public boolean dispatchKeyEvent(KeyEvent event) {


        // Consumes every Enter key event (down and up) so it never reaches the focused view,
        // hiding the soft keyboard if a view has focus; searches start from the editor action
        // listener, not from here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            View focus = getCurrentFocus();
            if (imm.isActive() && focus != null) {
                imm.hideSoftInputFromWindow(
                        focus.getWindowToken(), 0);
            }
            Log.d("doSearch", "dispatchKeyEvent: ");
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    //历史记录
    private void saveLocalSearchKeywords(String keywords) {
        // Empty keywords are never stored, which also covers the empty box that refresh can
        // submit.
        if(TextUtils.isEmpty(keywords)){
            return;
        }

        // Linear scan over all stored rows; the keyword is inserted only when no row already has
        // that exact name.
        List<HistoryBean> historyBeanlist = DaoUtils.getDaoUtils().LoadAll();
        Boolean isSameItem = false;
        for (int i = 0; i < historyBeanlist.size(); i++) {
            if (keywords.equals(historyBeanlist.get(i).getName())) {
                isSameItem = true;
                break;
            }
        }
        //没有相同项：则添加
        if (!isSameItem) {
            //插入本地
            DaoUtils.getDaoUtils().Insetin(keywords);
        }
    }

    /**
     * Set only by the intent-keyword search in initView and read by the text watcher.
     */
    boolean fromVoiceSearch = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes all stored history, empties the shared list in place and hides the history
            // panel.
            case R.id.history_delelte:
                DaoUtils.getDaoUtils().deteleDate();
                historySearchList.clear();
                historyAdapter.notifyDataSetChanged();
                rl_search_history.setVisibility(View.GONE);
                break;
            // Clearing the text runs the watcher's empty branch, which reloads and shows history.
            case R.id.search_delete_img:
                home_search.setText("");
                break;

            case R.id.search_cancle:
                finish();
                break;
            // Opens the year-report web page with the common URL parameters appended.
            case R.id.search_year_report:
                Intent intent = new Intent(this, ServiceWebActivity.class);
                intent.putExtra("servername", "年度总结");
                intent.putExtra("serverweburl", Urls.YEAR_REPORT + UrlParams.getCommonUrlParamStr(true, true));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //去掉重复
    private List<String> removeDuplicateWithOrder(List<HistoryBean> historyBeanList) {
        // Keeps the first occurrence of each name in input order, using the set to detect repeats;
        // e.g. [b, a, b, c] gives [b, a, c].
        Set set = new HashSet();

        List newList = new ArrayList();

        for (HistoryBean historyBean : historyBeanList) {

            // Set.add returns false for a name already seen, so later duplicates are skipped.
            if (set.add(historyBean.getName())) {

                newList.add(historyBean.getName());

            }

        }

        return newList;

    }
}
