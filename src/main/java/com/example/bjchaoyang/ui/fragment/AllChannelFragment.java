/*
 * Builds the all-channel home screen: a banner carousel, a focus-article list, a module list
 * defined by the server and a paged recommendation feed, each filled by its own GET request that
 * carries the device type, device id and access token. onCreateView inflates the layout, runs
 * initView to bind views and adapters, and then fires the four loads. Pull-to-refresh reruns all
 * four from page 1, while load-more asks only for the next recommendation page. The shared fields
 * currentpage and flag tell the recommendation callback which page was requested and whether to
 * replace or append. Taps open detail, live, activity or web screens, and each resume starts a
 * location client whose first non-null result is stored in MyApp and the login preferences.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.BannerGson;
import com.example.bjchaoyang.GsonBean.HomeMultipleItemListResult;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.PhotoExgibitBean;
import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.MultiItemListAdapter;
import com.example.bjchaoyang.adapter.NoScrollHorizontalViewPager;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.adapter.news.MessageListAdapter;
import com.example.bjchaoyang.constant.ItemTypeEnum;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.ui.activity.LiveContentActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.example.bjchaoyang.ui.activity.NoTitleWebViewActivity;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.example.bjchaoyang.ui.activity.WebViewActivity;
import com.example.bjchaoyang.util.ActivityUtils;
import com.example.bjchaoyang.util.GsonUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.CustomLinearLayoutManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that hosts the home feed and handles the clicks of its header buttons; the view fields
 * are bound once in initView and must not be read before it runs.
 */
public class AllChannelFragment extends Fragment implements View.OnClickListener {
    private View view;
    private RecyclerView recyclerViewFocusArticles;
    private XBanner xbanner;
    /**
     * Adapter over loadFocusData; it is notified after the focus-article reply replaces that
     * list's contents.
     */
    private MessageListAdapter recyclerFocusArticlesAdapter;
    //注意力最大焦点数据
    private List<MessageListGson.DataBean> loadFocusData;
    //下拉刷新上拉加载更多所有资讯数据
    private List<MessageListGson.DataBean> load;
    /**
     * Adapter over the load list. Like either resets it with notifyDataSetChanged or appends to it
     * with notifyItemRangeInserted, depending on flag.
     */
    private MessageListAdapter recyclerViewXihuan;
    private RefreshLayout mRefreshLayout;
    /**
     * RecyclerView that shows the recommendation feed through recyclerViewXihuan.
     */
    private RecyclerView recyclerView_xihuan;

    /**
     * Page that the next Like call will request. Load-more increments it before the request, and a
     * failed load-more decrements it again. A page-1 reply with a non-200 code or no data sets it
     * to 0, so the next load-more asks for page 1 again (0 + 1).
     */
    private int currentpage = 1; //起始页码

    private LinearLayout ll_zwfwzx;
    private ImageView cy_multi_media;
    private LinearLayout ll_xsdwmzx;
    /**
     * Shared Intent reused by several onClick branches; each branch assigns a new instance before
     * filling it, so nothing carries over from one click to the next.
     */
    private Intent intent;
    private LinearLayout ll_sqzx;
    private RecyclerView multipleItemRecyclerView;
    /**
     * Created anew on every successful module-list reply and then set on multipleItemRecyclerView,
     * replacing the previous adapter.
     */
    private MultiItemListAdapter multiItemListAdapter;

    //手动上拉上滑刷新区分
    private int flag = 0;
    /**
     * Static reference to the pager owned by the activity. initView looks it up in the activity's
     * view tree, and the 政务服务 header button uses it to change tabs.
     */
    public static NoScrollHorizontalViewPager noScrollHorizontalViewPager;
    /**
     * Theme code from SpUtils. The value "R" selects red header text; any other value, including
     * null, selects near-black.
     */
    private String appMainColor;

    /*定位封装*/
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Passed unchanged to every MessageListAdapter and MultiItemListAdapter this fragment creates.
     * It stays null when the no-argument constructor is used.
     */
    private GalleryView photoGalleryView;
    /**
     * These three values come from the PHOTOEXGIBIT reply and are forwarded as extras when the
     * take-photo button is tapped. Until that reply arrives they keep their defaults: false, null
     * and 0.
     */
    private boolean mIsTakenAutomatically = false; // 是否自动拍照
    private String mVoiceCommand; // 语音口令
    private int mCountdownSeconds; // 倒计时秒数

    /**
     * No-argument constructor; it leaves photoGalleryView null.
     */
    public AllChannelFragment() {
    }

    /**
     * Stores the gallery view that the list adapters receive.
     */
    public AllChannelFragment(GalleryView photoGalleryView) {
        this.photoGalleryView = photoGalleryView;
    }

    /**
     * Login-info preferences, fetched when the instance is constructed. The location listener
     * writes the latest coordinates into them.
     */
    SharedPreferences userLoginInfo = SpUtils.getInsentce().getUserLoginInfoSP();

    /**
     * Inflates the layout and binds views. It then registers refresh listeners and starts the
     * first loads. The first banner load passes false so that nothing is removed from the banner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_channel, container, false);
        // Must be read before initView, because initView chooses the header text colour from it.
        appMainColor = SpUtils.getInsentce().getAppMainColor();

        // Runs first because it assigns mRefreshLayout, xbanner and the list adapters that the
        // listeners and loaders below use.
        initView(view);
        // Pull-to-refresh sets flag to 0 so that the recommendation reply replaces the list. It
        // restarts at page 1 and reloads all four sections.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                topFocusArticles();
                Lunbo(view, true);
                getMultipleItemList();
                Like(currentpage);
                // Ends the refresh animation right away. The four requests are still in flight and
                // fill their views when they answer.
                refreshlayout.finishRefresh();// 刷新完成
            }
        });
        //上滑加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                //每次默认页码+1
                currentpage++;
                Like(currentpage);
                // Ends the load-more animation right away, before the page arrives.
                refreshlayout.finishLoadmore();// 加载更多完成
            }
        });
        //焦点文章与首页轮播图接口
        topFocusArticles();
        // Initial banner load; false skips the child removal that happens on refresh.
        Lunbo(view, false);
        //请求首页布局接口
        getMultipleItemList();
        // currentpage is 1 here on first creation.
        Like(currentpage);
        return view;
    }

    /**
     * Loads the banner images and titles and binds click handling. isRefresh is true when called from
     * pull-to-refresh.
     */
    private void Lunbo(View view, boolean isRefresh) {

        // Both lists are captured by the response callback, which fills them, and by the XBanner
        // adapter set below, which reads them when pages are drawn. They therefore have to be the
        // same instances.
        ArrayList<String> banner_imageurl = new ArrayList<>();//轮播图地址
        ArrayList<String> image_alt = new ArrayList<>();//轮播图标题

        // Banner request; useType is sent as "1".
        String url = Urls.APP_BASE_HOST + Urls.CAROUSEL;

        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("useType", "1")
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.d("ContentValues", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.d("ContentValues", "轮播图信息: " + response);
                // Gson returns null for an empty body, which the next line turns into null data.
                final BannerGson bannerGson = new Gson().fromJson(response, BannerGson.class);
                final List<BannerGson.DataBean> data = bannerGson != null ? bannerGson.getData() : null;
                // 空回复或没有data（如出错的回复）时保留现有轮播图
                if (data == null) {
                    return;
                }
                // Fills the URL and title lists in the server's order, so banner position i
                // matches data.get(i) in the click handler.
                for (int i = 0; i < data.size(); i++) {
                    banner_imageurl.add(data.get(i).getImageUrl());
                    image_alt.add(data.get(i).getImageAlt());
                }
                // isRefresh is true only on pull-to-refresh. The first load passes false.
                if (isRefresh) {
                    // 刷新时先移除第一个子视图
                    if (xbanner != null && banner_imageurl.size() > 0) {
                        xbanner.removeViewAt(0);
                    }
                }
                // Hands the filled lists to the banner.
                xbanner.setData(banner_imageurl, image_alt);
                // Re-registered on each successful reply so that clicks resolve against this
                // reply's data list.
                xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, int position) {
                        BannerGson.DataBean dataBean = data.get(position);
                        String targetId = dataBean.getTargetId();
                        int targetType = dataBean.getTargetType();
                        // Chooses the destination from targetType: 1 is news detail, 2 is activity
                        // detail, 3 is live room, 4 is a web link. Any other value does nothing.
                        switch (targetType) {//轮播图跳转类型
                            case 1:
                                //新闻查看
                                Intent intent = new Intent(getContext(), DetailsActivity.class);
                                // News detail page built as NEWS_DETAIL?targetId=<id>, and marked
                                // as coming from the QB channel.
                                intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + targetId);
                                intent.putExtra("message_id", data.get(position).getTargetId());
                                intent.putExtra("fromChannel", SpecialChannelEnum.QB.getCode());
                                startActivity(intent);
                                break;
                            case 2:
                                //活动查看
                                ActivityUtils.startHDDetailActivity(getContext(), dataBean.getActivityType(), targetId, null);
                                break;
                            case 3:
                                //直播查看
                                Intent intent1 = new Intent(getContext(), LiveContentActivity.class);
                                intent1.putExtra("id", targetId);
                                startActivity(intent1);
                                break;
                            case 4:
                                //链接跳转
                                String serverWebUrl = data.get(position).getLinkUrl();
                                Intent intent3 = new Intent(getContext(), ServiceWebActivity.class);
                                intent3.putExtra("serverweburl", serverWebUrl);
                                intent3.putExtra("servername", data.get(position).getImageAlt());
                                startActivity(intent3);
                                break;
                        }
                    }
                });
            }
        });

        // Set synchronously, before the reply arrives. It draws a placeholder while the URL list
        // is empty or the URL at that position is blank; otherwise it loads the URL through Glide.
        xbanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, View view, int position) {
                if (banner_imageurl == null || banner_imageurl.size() == 0) {
                    Glide.with(getActivity()).load(R.mipmap.place).into((ImageView) view);
                } else {
                    if (TextUtils.isEmpty(banner_imageurl.get(position))) {
                        Glide.with(getActivity()).load(R.mipmap.place).into((ImageView) view);
                    } else {
                        Glide.with(getActivity()).load(banner_imageurl.get(position)).into((ImageView) view);
                    }
                }
            }
        });
        // Default page transformer, and a page-change duration of 1000 ms.
        xbanner.setPageTransformer(Transformer.Default); //设置Banner切换特效
        xbanner.setPageChangeDuration(1000);//设置Banner翻页的时间间隔
    }

    /**
     * Loads the focus articles. The shown list is replaced only when the reply has code 200 and
     * non-empty data; any other reply, and any error, keeps what is already shown.
     */
    private void topFocusArticles() {
        String url = Urls.APP_BASE_HOST + Urls.TOP_FOCUS_ARTICLES;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId()).addHeader("accessToken", UrlParams.getToken())
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                MessageListGson messageListGson = new Gson().fromJson(response, MessageListGson.class);
                if (messageListGson.getCode() == 200 && messageListGson.getData() != null && !messageListGson.getData().isEmpty()) {
                    // Clears and refills the same list instance that the adapter holds, so
                    // notifyDataSetChanged redraws the new items.
                    loadFocusData.clear();
                    if (messageListGson.getData() != null) {
                        loadFocusData.addAll(messageListGson.getData());
                    }
                    recyclerFocusArticlesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载推荐资讯列表
     *
     * @param page 页码
     */
    private void Like(final int page) {
        String url = Urls.APP_BASE_HOST + Urls.RECOMMENDATIONS;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum", page + "")
                .addParams("pageSize", "10")
                .url(url).build().execute(new StringCallback() {

            // Holds the parsed page for this one request only.
            private List<MessageListGson.DataBean> dataa;

            @Override
            public void onResponse(String response) {
                //服务器头条返回数据
                final MessageListGson messageListGson = new Gson().fromJson(response, MessageListGson.class);
                dataa = messageListGson.getData();


                // Only page 1 is checked for code and emptiness. Later pages go on even when
                // empty, and appending zero items inserts a range of length 0.
                if (page == 1) {
                    if (messageListGson.getCode() != 200) {
                        currentpage = 0;
                        return;
                    } else {
                        if (dataa == null || dataa.size() == 0) {
                            currentpage = 0;
                            return;
                        }
                    }
                }

                //下拉刷新头条资讯(界面数据清空重新添加)
                if (flag == 0) {
                    load.clear();
                    if (dataa != null) {
                        load.addAll(dataa);
                    }

                    recyclerViewXihuan.notifyDataSetChanged();
                } else {
                    //上拉加载更多头条资讯
                    int postion = load.size();
                    if (dataa != null) {
                        load.addAll(dataa);
                    }

                    int endcount = load.size();
                    //局部刷新 postion起插入了endcount - postion条
                    recyclerViewXihuan.notifyItemRangeInserted(postion, endcount - postion);
                }
                // Set after each reply. The handler reads load at click time, so position indexes
                // the current list contents.
                recyclerViewXihuan.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                    @Override
                    public void OnClickListion(View view, int position) {
                        //进入头条资讯详情页
                        String string = load.get(position).getId();
                        Intent intent = new Intent(getContext(), DetailsActivity.class);

                        int newsType = load.get(position).getNewsType();
                        // newsType 1 opens the text-and-image detail, and 2 opens the gallery page
                        // at index 0. Any other type starts DetailsActivity without a details
                        // extra.
                        switch (newsType) {
                            //图文跳转详情
                            case 1:
                                intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + string);
                                break;
                            //组图跳转组图
                            case 2:
                                intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + string + "&newsType=2&currentIndex=0");
                                break;
                        }
                        intent.putExtra("message_id", string);
                        intent.putExtra("fromChannel", SpecialChannelEnum.QB.getCode());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e) {
                // 加载更多失败时退回页码，下次重新请求这一页
                if (flag == 1) {
                    // Undoes the increment made by onLoadmore, so the next load-more requests the
                    // same page again. Errors during refresh leave currentpage at 1.
                    currentpage--;
                }
            }
        });
    }

    /**
     * Binds the header buttons and colours, asks the server whether to show the take-photo button,
     * and wires the focus list, the banner height, the module list and the recommendation list. It
     * ends by taking the pager from the host activity.
     */
    private void initView(View view) {
        //首页顶部文本
        ll_sqzx = (LinearLayout) view.findViewById(R.id.ll_sqzx);
        ll_sqzx.setOnClickListener(this);
        ll_xsdwmzx = (LinearLayout) view.findViewById(R.id.ll_xsdwmzx);
        ll_xsdwmzx.setOnClickListener(this);
        ll_zwfwzx = (LinearLayout) view.findViewById(R.id.ll_zwfwzx);
        ll_zwfwzx.setOnClickListener(this);

        TextView tvSqzx = (TextView) view.findViewById(R.id.tv_sqzx);
        TextView tvXsdwmzx = (TextView) view.findViewById(R.id.tv_xsdwmzx);
        TextView tvZwfwzx = (TextView) view.findViewById(R.id.tv_zwfwzx);
        // The same colour is applied to all three header labels: #DF0E06 when the theme code is
        // "R", #1B1B1B otherwise.
        if ("R".equals(appMainColor)) {
            //红色
            int parseColor = Color.parseColor("#DF0E06");
            tvSqzx.setTextColor(parseColor);
            tvXsdwmzx.setTextColor(parseColor);
            tvZwfwzx.setTextColor(parseColor);
        } else {
            //黑色
            int parseColor = Color.parseColor("#1B1B1B");
            tvSqzx.setTextColor(parseColor);
            tvXsdwmzx.setTextColor(parseColor);
            tvZwfwzx.setTextColor(parseColor);
        }

        //首页顶部媒体切换按钮
        cy_multi_media = (ImageView) view.findViewById(R.id.cy_multi_media);
        cy_multi_media.setOnClickListener(this);

        View btnTakePhoto = view.findViewById(R.id.iv_take_photo); // 同框朝阳按钮
        btnTakePhoto.setOnClickListener(this);
        // 获取同框按钮显示开关
        OkHttpUtils.get().url(Urls.APP_BASE_HOST + Urls.PHOTOEXGIBIT).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The result is applied through the button's own post, which needs no activity,
                // so a reply that comes after the user left the screen is dropped with the view.
                btnTakePhoto.post(new Runnable() {
                    @Override
                    public void run() {
                        btnTakePhoto.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                btnTakePhoto.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any parse failure, including a missing data object, lands in the
                            // catch and hides the button.
                            PhotoExgibitBean photoExgibitBean = new Gson().fromJson(response, PhotoExgibitBean.class);
                            // Only the string "1" shows the button; any other value, or null,
                            // hides it.
                            if ("1".equals(photoExgibitBean.getData().getIsShow())) {
                                btnTakePhoto.setVisibility(View.VISIBLE);
                            } else {
                                btnTakePhoto.setVisibility(View.GONE);
                            }
                            // Only the string "1" enables automatic capture.
                            mIsTakenAutomatically = "1".equals(photoExgibitBean.getData().getIsTakenAutomatically());
                            mVoiceCommand = photoExgibitBean.getData().getVoiceCommand();
                            mCountdownSeconds = photoExgibitBean.getData().getCountdownSeconds();
                        } catch (Exception e) {
                            Log.e("ContentValues", "同框朝阳开关显示控制异常", e);
                            btnTakePhoto.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        /*=======================================================*/
        /*注意力最大焦点*/
        recyclerViewFocusArticles = (RecyclerView) view.findViewById(R.id.recyclerView_focus_articles);
        //申明布局管理器
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        //设置布局管理器的方向为垂直
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //接口设置布局管理器是否可滑动
        linearLayoutManager.setScrollEnabled(false);
        //设置RecyclerView的布局管理器
        recyclerViewFocusArticles = (RecyclerView) view.findViewById(R.id.recyclerView_focus_articles);
        recyclerViewFocusArticles.setLayoutManager(linearLayoutManager);
        // This list is created here, before the first topFocusArticles call, which clears and
        // refills it.
        loadFocusData = new ArrayList<>();
        recyclerFocusArticlesAdapter = new MessageListAdapter(photoGalleryView, loadFocusData, getContext());
        // Focus articles always open the text-and-image detail page, whatever their newsType.
        recyclerFocusArticlesAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
            @Override
            public void OnClickListion(View view, int position) {
                String string = loadFocusData.get(position).getId();
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + string);
                intent.putExtra("message_id", string);
                intent.putExtra("fromChannel", SpecialChannelEnum.QB.getCode());
                startActivity(intent);
            }
        });
        recyclerViewFocusArticles.setAdapter(recyclerFocusArticlesAdapter);
        /*=======================================================*/
        //首页轮播图区域布局
        xbanner = (XBanner) view.findViewById(R.id.xbanner);
        //xbanner 保持宽高比为16 : 9
        ViewTreeObserver vto = xbanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = xbanner.getWidth();
                // Integer division rounds down. A width of 1080 gives 1080 * 9 / 16 = 607.5, which
                // becomes 607.
                int height = width * 9 / 16; // 高度和宽度的比例16：9
                // The cast assumes the banner sits inside a LinearLayout parent.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xbanner.getLayoutParams();
                // Set only on a change: setLayoutParams lays out again, which calls this listener again.
                if (params.height != height) {
                    params.height = height;
                    xbanner.setLayoutParams(params);
                }
            }
        });
        /*=======================================================*/

        /*首页布局*/
        //申明布局管理器，方向为垂直且不可滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The module list gets its adapter only when getMultipleItemList succeeds.
        multipleItemRecyclerView = view.findViewById(R.id.moduleRecyclerView);
        multipleItemRecyclerView.setLayoutManager(layoutManager);
        // Same non-scrolling setup as the focus list, used here for the recommendation feed.
        CustomLinearLayoutManager linearLayoutManagerhead = new CustomLinearLayoutManager(getContext());
        //设置布局管理器的方向为垂直
        linearLayoutManagerhead.setOrientation(LinearLayoutManager.VERTICAL);
        //接口设置布局管理器是否可滑动
        linearLayoutManagerhead.setScrollEnabled(false);

        recyclerView_xihuan = view.findViewById(R.id.recyclerView_xihuan);
        recyclerView_xihuan.setLayoutManager(linearLayoutManagerhead);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        // Created before the first Like call, which appends to it or replaces its contents.
        load = new ArrayList<>(); //下拉刷新上拉加载更多所有资讯数据
        recyclerViewXihuan = new MessageListAdapter(photoGalleryView, load, getContext());
        recyclerView_xihuan.setAdapter(recyclerViewXihuan);

        // Read from the activity's view tree, not from this fragment's view. It is null if the
        // host activity has no view with this id.
        noScrollHorizontalViewPager = getActivity().findViewById(R.id.noScrollHorizontalViewPager);
    }

    /**
     * Starts banner auto-play and a new location client on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        xbanner.startAutoPlay();
        initAndStartLocation();
    }

    /**
     * Stops banner auto-play when the fragment is no longer visible; onResume starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        xbanner.stopAutoPlay();
    }

    /**
     * Dispatches the clicks of the header buttons registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cy_multi_media:
                // 进入H5
                Intent cyrmIntent = new Intent(getContext(), ServiceWebActivity.class);
                cyrmIntent.putExtra("serverweburl", Urls.H5_MULTI_MEDIA);
                cyrmIntent.putExtra("servername", "朝阳融媒");
                startActivity(cyrmIntent);
                break;
            // Passes the photo settings from the PHOTOEXGIBIT reply, or their defaults if it has
            // not arrived, together with the device id in the page URL.
            case R.id.iv_take_photo:// 点击同框朝阳按钮
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("serverweburl", Urls.TAKE_PHOTO_LINK + "?deviceId=" + UrlParams.getDeviceId());
                intent.putExtra("servername", "同框朝阳");
                intent.putExtra("mIsTakenAutomatically", mIsTakenAutomatically);
                intent.putExtra("mVoiceCommand", mVoiceCommand);
                intent.putExtra("mCountdownSeconds", mCountdownSeconds);
                startActivity(intent);
                break;
            // The appeal centre needs a login. A token equal to the string "null" sends the user
            // to the login screen instead.
            case R.id.ll_sqzx:
                // 判断用户是否登陆
                if (!"null".equals(UrlParams.getToken())) {
                    intent = new Intent(getContext(), ServiceWebActivity.class);
                    // The common URL parameters are appended, with true passed for both flags.
                    intent.putExtra("serverweburl", Urls.APPEAL_CENTER
                            + UrlParams.getCommonUrlParamStr(true, true));
                    intent.putExtra("servername", "市民诉求中心");
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_xsdwmzx:
                intent = new Intent(getContext(), NoTitleWebViewActivity.class);
                // Logged-in users get user id, phone, nickname and login method appended. For
                // example, the URL ends with
                // ?from=bjchyapp&deviceType=android&userId=…&telephone=…&nickName=…&loginMethod=…;
                // logged-out users get only the first two parameters.
                String tokenPart = "null".equals(UrlParams.getToken()) ? "" :
                        String.format("&userId=%s&telephone=%s&nickName=%s&loginMethod=%s",
                                UrlParams.getUserId(), UrlParams.getTelephone(), UrlParams.getNickName(),
                                UrlParams.getLoginMethod());
                // 本地保存的地址优先，否则使用默认地址
                String urlXSDWMSJZX = SpUtils.getInsentce().getStringValue(SpUtils.URL_XSDWMSJZX, null);
                // A blank or missing stored URL falls back to NEW_TIMES_CENTER.
                intent.putExtra("serverweburl",
                        (TextUtils.isEmpty(urlXSDWMSJZX) ? Urls.NEW_TIMES_CENTER : urlXSDWMSJZX)
                                + "?from=bjchyapp&deviceType=android" + tokenPart);
                intent.putExtra("servername", "新时代文明实践中心");
                startActivity(intent);
                break;
            // Changes the activity's tab to the index held in MainActivity.serviceMenuIndex; the
            // cast requires MainActivity as the host.
            case R.id.ll_zwfwzx:
                // Switches the activity's pager to the 服务 tab, which is index 1 when the 活动 tab is off.
                noScrollHorizontalViewPager.setCurrentItem(((MainActivity) getActivity()).serviceMenuIndex);
                break;
        }
    }

    /**
     * @des 获取首页列表
     */
    private void getMultipleItemList() {
        // Loads the home module list. It replaces the adapter only when parsing succeeds with code
        // 200 and non-null data; otherwise the old adapter stays.
        String url = Urls.APP_BASE_HOST + Urls.MULTIPLE_ITEM_LIST;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Callbacks run on the main thread, so the Toast can be shown directly.
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

                HomeMultipleItemListResult homeMultipleItemListResult = GsonUtils.parseJSON(response, HomeMultipleItemListResult.class);
                if (null != homeMultipleItemListResult && homeMultipleItemListResult.getCode() == 200 && homeMultipleItemListResult.getData() != null) {
                    //获取接口返回数据
                    final List<HomeMultipleItemListResult.HomeMultipleItem> itemList = homeMultipleItemListResult.getData();
                    //创建Adapter
                    multiItemListAdapter = new MultiItemListAdapter(photoGalleryView, itemList, getContext());
                    //设置适配器
                    multipleItemRecyclerView.setAdapter(multiItemListAdapter);
                    multiItemListAdapter.setOnClickItem(new MultiItemListAdapter.OnClickItem() {
                        @Override
                        public void OnClickListener(View view, int position) {
                            // The item type decides the destination: news, activity, live room or
                            // video. Any other type ignores the click.
                            if (ItemTypeEnum.ZX.getCode().equals(itemList.get(position).getItemType())) {
                                //进入头条资讯详情页
                                Intent intent = new Intent(getContext(), DetailsActivity.class);
                                String string = itemList.get(position).getId();

                                int newsType = itemList.get(position).getNewsType();
                                // Same newsType rule as in Like: 1 opens the detail page, 2 opens
                                // the gallery at index 0, anything else sends no details extra.
                                switch (newsType) {
                                    //图文跳转详情
                                    case 1:
                                        intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + string);
                                        break;
                                    //组图跳转组图
                                    case 2:
                                        intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + string + "&newsType=2&currentIndex=0");
                                        break;
                                }
                                intent.putExtra("message_id", string);
                                intent.putExtra("fromChannel", SpecialChannelEnum.QB.getCode());
                                startActivity(intent);
                            } else if (ItemTypeEnum.HD.getCode().equals(itemList.get(position).getItemType())) {
                                //跳转活动详情页
                                ActivityUtils.startHDDetailActivity(getContext(), itemList.get(position).getActivityType(), itemList.get(position).getId(), null);
                            } else if (ItemTypeEnum.ZB.getCode().equals(itemList.get(position).getItemType())) {
                                //直播详情
                                Intent intent = new Intent(getContext(), LiveContentActivity.class);
                                intent.putExtra("id", itemList.get(position).getId());
                                // Live items also pass their live status, which the banner's live
                                // branch does not.
                                intent.putExtra("liveStatus", itemList.get(position).getLiveStatus());
                                startActivity(intent);
                            } else if (ItemTypeEnum.SP.getCode().equals(itemList.get(position).getItemType())) {
                                //进入视频详情页
                                Intent intent = new Intent(getContext(), DetailsActivity.class);
                                String string = itemList.get(position).getId();
                                intent.putExtra("details", Urls.VIDEO_DETAIL + "?targetId=" + string);
                                intent.putExtra("message_id", string);
                                intent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化并启动定位功能
     */
    private void initAndStartLocation() {
        // 高德定位服务-定位
        // 先销毁上一次onResume建的客户端
        destroyLocation();
        //初始化定位
        locationClient = new AMapLocationClient(getActivity());
        //获取定位参数
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动
        locationClient.startLocation();
    }

    /**
     * Handles each location result. On success it stores the coordinates as strings in MyApp and
     * as JSON in the login preferences, and logs them. On an error code it logs the code and
     * details. In both cases it then stops the client, so each resume yields at most one stored
     * fix despite the 60-second interval. A null result shows a long Toast instead and leaves the
     * client running.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                    // Two entries, longitude and latitude, stored as doubles and serialised to
                    // JSON.
                    Map<String, Object> map = new HashMap<String, Object>(2);
                    map.put("longitude", loc.getLongitude());
                    map.put("latitude", loc.getLatitude());
                    MyApp.latitude = String.valueOf(loc.getLatitude());
                    MyApp.longitude = String.valueOf(loc.getLongitude());
                    SharedPreferences.Editor edit = userLoginInfo.edit();
                    edit.putString(SpUtils.LOGIN_INFO_KEY_LOCATION, GsonUtils.toJSON(map));
                    // apply writes asynchronously, so this callback does not block on disk.
                    edit.apply();

                    Log.d("高德最新定位：", GsonUtils.toJSON(loc));
                    Log.d("高德最新定位经度：", "" + loc.getLongitude());
                    Log.d("高德最新定位纬度：", "" + loc.getLatitude());

                } else {
                    sb.append("定位失败\n")
                            .append("错误码:" + loc.getErrorCode() + "\n")
                            .append("错误信息:" + loc.getErrorInfo() + "\n")
                            .append("错误描述:" + loc.getLocationDetail() + "\n");
                    Log.d("定位异常", sb.toString());
                }
                stopLocation();
            } else {
                //定位失败
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "定位失败，loc is null", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    //默认的定位参数
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置不优先gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(60000);//设置定位间隔为60秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置非单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // A static setter, so it applies to the class as a whole rather than only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    //停止定位
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    //销毁定位
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Releases the location client when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }
}
