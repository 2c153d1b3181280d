/*
 * Main screen of the app: it builds the bottom-tab pager, shows a floating robot shortcut, and
 * starts several startup network calls. onCreate first sends any notification extras to a detail
 * screen. initview then registers a loading receiver, checks for a new version and sets up the
 * robot icon. After that, onCreate loads a poster if the launch flag is set, binds the push
 * registration ID, logs in as a tourist, and fills the fragments and mTitles lists in the same
 * order. The adapter, the tabs and the icon lists all rely on that shared index order. onResume
 * can jump to the service tab, reloads the robot and system switches, and tucks the robot icon
 * half off-screen.
 */
package com.example.bjchaoyang.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.BannerGson;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.JpushBindBean;
import com.example.bjchaoyang.GsonBean.RobotEntryConfigGson;
import com.example.bjchaoyang.GsonBean.SysParameterListGson;
import com.example.bjchaoyang.GsonBean.TouristLoginBean;
import com.example.bjchaoyang.GsonBean.VersionInfoGson;
import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.MyPagerAdapter;
import com.example.bjchaoyang.adapter.NoScrollHorizontalViewPager;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.service.VersionUpdateService;
import com.example.bjchaoyang.ui.activity.my.MessageDetailsActivity;
import com.example.bjchaoyang.ui.fragment.ActivityMenuFragment;
import com.example.bjchaoyang.ui.fragment.CyyxFragment;
import com.example.bjchaoyang.ui.fragment.HomeNewFragment;
import com.example.bjchaoyang.ui.fragment.ServiceMenuFragment;
import com.example.bjchaoyang.ui.fragment.playFragment;
import com.example.bjchaoyang.util.ActivityUtils;
import com.example.bjchaoyang.util.CommonUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.MyYAnimation;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gallery.demo.com.gallery.view.GalleryView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Public and static, so other classes can read it without an instance; it is true between
     * onResume and onPause.
     */
    public static boolean isForeground = false;//应用在前台还是后台
    /**
     * Passed by requestStoragePermission and matched in onRequestPermissionsResult, which is how
     * the storage-permission answer is recognised.
     */
    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 101;//权限请求码
    /**
     * JPush registration ID read in onCreate; bindRegistId sends nothing when it is empty.
     */
    private String registId;


    private TabLayout mTabLayout;
    private NoScrollHorizontalViewPager mViewPager;

    /**
     * Tab index of the service page: 2 when the activity tab exists (home, activity, service,
     * live), 1 when it does not (home, service, live).
     */
    public int serviceMenuIndex;
    /**
     * Decides whether the activity tab is built in onCreate and whether setupTabIcons decorates a
     * fourth tab.
     */
    private boolean activityShowFlag;
    /**
     * Only the most recently started icon animation is kept, so each new selection replaces the
     * one that onTabUnselected will cancel.
     */
    private MyYAnimation mAnimation;
    private MyReceive myReceive;
    /**
     * Set to true or false by MyReceive according to the two loading broadcasts registered in
     * initview.
     */
    private boolean isLoading;
    private MyPagerAdapter myPagerAdapter;
    private GalleryView photoGalleryView;
    /**
     * Static so the static setRobotVisibility can reach it; it stays null until initview assigns
     * it.
     */
    private static ImageView robotIcon;
    private String mRobotNewEntryPage;
    /**
     * Right margin from the layout file, read before any tucking, and restored when a tap expands
     * the icon.
     */
    private int mInitRightMargin;
    /**
     * Negative half of the icon width, so half the icon sits past the right edge. It stays 0 until
     * the first global layout, so an onResume before then sets a zero margin.
     */
    private int mHalfWidthRightMargin;
    /**
     * When this equals the Y switch value, a tap opens RobotWebActivity with mRobotNewEntryPage;
     * otherwise it opens RobotSearchActivity.
     */
    private String mRobotNewSwitch;
    /**
     * Created in onCreate and used both to re-tuck the robot icon and to retry showing the poster
     * popup.
     */
    private Handler mHandler;
    private VersionInfoGson.VersionInfoBean versionInfoBean;
    /**
     * Number of pages minus one, so every page stays alive: 4 pages give 3 and 3 pages give 2.
     */
    int offscreenPageLimit;
    /**
     * Red-theme icons, index-aligned with mTitles and read by getTabViewRed.
     */
    List<Integer> tabIconRedList;
    private FrameLayout flVideoContainer;
    /**
     * Retry delay in milliseconds used by openPopupWindow while the root view has not been laid
     * out yet.
     */
    private int detchTime = 5;//任务执行间隔时间
    /**
     * Normal-theme icons, index-aligned with mTitles and read by getTabView.
     */
    List<Integer> tabIconList;
    /**
     * Pages for the pager, kept in the same order as mTitles; the tab listener finds the home page
     * by looking up its title's index.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Does nothing if called before initview has found the icon.
     */
    public static void setRobotVisibility(int visibility) {
        if (null != robotIcon) {
            robotIcon.setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要时跳转到服务页面
        String cyxixServiceFlag = SpUtils.getInsentce().getStringValue(SpUtils.TO_SERVICE_MENU_PAGE_SWITCH, null);
        // The service-tab flag is a one-shot request: after switching tabs it is written back to
        // the N value so later resumes do not switch again.
        if (Constants.SWITCH_Y_VALUE.equals(cyxixServiceFlag)) {
            mTabLayout.getTabAt(serviceMenuIndex).select();//切换到服务
            SpUtils.getInsentce().setStringValue(SpUtils.TO_SERVICE_MENU_PAGE_SWITCH, Constants.SWITCH_N_VALUE);
        }
        // Set on both create and resume so it points at this activity after another screen has
        // replaced it. onDestroy hands it back to the application.
        MyApp.context = this;
        isForeground = true;
        //获取机器人开关配置
        loadSwitchConfig();
        // Re-tucks an icon that a tap had expanded, so it is half hidden again after returning
        // from another screen.
        setRobotRightMargin(mHalfWidthRightMargin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * Called when this running instance receives a new intent; it goes through the same
     * notification routing as the launch intent does in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openNotification(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview looks up views in it.
        setContentView(R.layout.activity_main);
        MyApp.context = this;
        openNotification(this, getIntent());
        initview();


        registId = JPushInterface.getRegistrationID(this);
        // Created after initview; the robot click handler only reads it when the user taps, which
        // is later.
        mHandler = new Handler();
        boolean launchAppFlag = getIntent().getBooleanExtra("launchAppFlag", false);
        // The poster request runs only when the launching intent sets launchAppFlag; its popup
        // posts through mHandler, which already exists at this point.
        if (launchAppFlag) {
            getPoster();
        }
        initPermission();

        bindRegistId();
        touristLogin();

        mViewPager = (NoScrollHorizontalViewPager) findViewById(R.id.noScrollHorizontalViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The home page receives the gallery and full-screen video container that initview found
        // in the activity layout.
        HomeNewFragment homeNewFragment = new HomeNewFragment();
        homeNewFragment.setPhotoGalleryView(photoGalleryView);
        //设置视频播放容器
        homeNewFragment.setFlVideoContainer(flVideoContainer);
        fragments.add(homeNewFragment);
        // mTitles is a field initialised at its declaration, so it is already an empty list here.
        mTitles.add("首页");
        // With no stored value, the default Y value applies and the activity tab is shown.
        activityShowFlag = Constants.SWITCH_Y_VALUE.equals(SpUtils.getInsentce().getStringValue(SpUtils.ACTIVITY_MENU_SWITCH, Constants.SWITCH_Y_VALUE));
        if (activityShowFlag) {
            //底部导航栏图标资源集合
            tabIconList =  Arrays.asList(R.drawable.hometu,R.drawable.huodongtu,R.drawable.fuwutu,R.drawable.zhibotu);
            //底部导航栏图标红色资源集合
            tabIconRedList = Arrays.asList(R.drawable.hometu_red,R.drawable.huodongtu_red,R.drawable.fuwutu_red,R.drawable.zhibotu_red);
            //开启活动菜单
            fragments.add(new ActivityMenuFragment());
            mTitles.add("活动");
            serviceMenuIndex = 2;
            offscreenPageLimit = 3;
        } else {
            //底部导航栏图标资源集合
            tabIconList =  Arrays.asList(R.drawable.hometu,R.drawable.fuwutu,R.drawable.zhibotu);
            //底部导航栏图标
            tabIconRedList =  Arrays.asList(R.drawable.hometu_red,R.drawable.fuwutu_red, R.drawable.zhibotu_red);
            //活动菜单关闭
            serviceMenuIndex = 1;
            offscreenPageLimit = 2;
        }
        // Service and live are always appended last, so the order is home, optional activity,
        // service, live in both fragments and mTitles.
        fragments.add(new ServiceMenuFragment());
        fragments.add(new playFragment());
        mTitles.add("服务");
        mTitles.add("直播");
        //初始化适配器
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setOffscreenPageLimit(offscreenPageLimit);//页面缓存
        // The false argument stops the TabLayout from rebuilding its tabs when the adapter
        // changes, so the custom views set by setupTabIcons are kept.
        mTabLayout.setupWithViewPager(mViewPager, false);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Tabs selected before setupTabIcons has attached custom views have nothing to
                // style, so the listener returns early.
                if (customView == null) {
                    return;
                }
                ImageView iv_icon = (ImageView) customView.findViewById(R.id.iv_icon);
                TextView iv_tab_name = (TextView) customView.findViewById(R.id.iv_tab_name);
                iv_tab_name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);//选中状态下字体加粗
                mAnimation = new MyYAnimation();
                iv_icon.startAnimation(mAnimation);// 开始动画
                //切换到非首页时，重新加载首页当前特殊频道的WebView，停止其中播放的视频
                if(!"首页".equals(mTitles.get(mTabLayout.getSelectedTabPosition()))){
                    HomeNewFragment homeFragment = (HomeNewFragment)fragments.get(mTitles.indexOf("首页"));
                    if(null != homeFragment && SpecialChannelEnum.SP.getCode().equals(homeFragment.currentChannelCode)){
                        // The channel's fragment is found at the index of its code in
                        // listChannelCode, which relies on listFragment and listChannelCode being
                        // index-aligned; the fragment is cast to CyyxFragment.
                        WebView webView = ((CyyxFragment) (homeFragment.listFragment.get(HomeNewFragment.listChannelCode.indexOf(SpecialChannelEnum.SP.getCode())))).getMWebView();
                        if(null != webView){
                            webView.reload();
                        }
                    }
                    else if(null != homeFragment && SpecialChannelEnum.CYYX.getCode().equals(homeFragment.currentChannelCode)){
                        WebView webView = ((CyyxFragment) (homeFragment.listFragment.get(HomeNewFragment.listChannelCode.indexOf(SpecialChannelEnum.CYYX.getCode())))).getMWebView();
                        if(null != webView){
                            webView.reload();
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Returns the title to normal weight and stops the icon animation that
                // onTabSelected started.
                TextView iv_tab_name = (TextView) customView.findViewById(R.id.iv_tab_name);
                iv_tab_name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                if (null != mAnimation) {//未选中状态下结束动画
                    mAnimation.cancel();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setupTabIcons();

    }

    /**
     * Changes the icon's own layout params object and sets it back, so the new margin is applied
     * to the view.
     */
    private void setRobotRightMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.robotIcon.getLayoutParams();
        params.rightMargin = margin;
        robotIcon.setLayoutParams(params);
    }

    /**
     * Posted 5000 milliseconds after a tap expands the icon, to hide half of it again.
     */
    final Runnable hideHalfRunnable = new Runnable() {
        @Override
        public void run() {
            setRobotRightMargin(mHalfWidthRightMargin);
        }
    };

    private void initview() {
        // Registered here and unregistered in onDestroy; it only listens for the two loading
        // actions.
        myReceive = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.loading_over");
        filter.addAction("android.intent.action.loading");
        registerReceiver(myReceive, filter);
        getVersionInfoFromServer();
        photoGalleryView = (GalleryView) findViewById(R.id.photo_gallery_view);
        flVideoContainer = (FrameLayout) findViewById(R.id.fl_full_video);
        robotIcon = (ImageView) findViewById(R.id.iv_robot);

        // The width is known only after layout, so the half-width margin is computed in the first
        // global layout callback. The listener then removes itself so it runs once; for example, a
        // 120-pixel icon gets -60.
        robotIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHalfWidthRightMargin = -robotIcon.getWidth() / 2;
                setRobotRightMargin(mHalfWidthRightMargin);
                robotIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The click listener holds this same params object, so checking its rightMargin shows
        // whether the icon is currently tucked.
        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.robotIcon.getLayoutParams();
        mInitRightMargin = marginParams.rightMargin;
        robotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative margin means the icon is tucked. The first tap only brings it fully
                // into view and restarts the 5000 ms re-hide timer; removeCallbacks comes first so
                // repeated taps do not pile up several hides.
                if (marginParams.rightMargin < 0) {
                    marginParams.rightMargin = mInitRightMargin;
                    robotIcon.setLayoutParams(marginParams);
                    mHandler.removeCallbacks(hideHalfRunnable);
                    mHandler.postDelayed(hideHalfRunnable, 5000);
                    return;
                }
                // token为null就进入登录页面
                if ("null".equals(UrlParams.getToken())) {
                    Intent loginIntent = new Intent(MainActivity.this, LoginaActivity.class);
                    MainActivity.this.startActivity(loginIntent);
                } else if (Constants.SWITCH_Y_VALUE.equals(mRobotNewSwitch)) {
                    Intent intent = new Intent(MainActivity.this, RobotWebActivity.class);
                    intent.putExtra("pageUrl", mRobotNewEntryPage);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, RobotSearchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_enter_anim, 0);
                }
            }
        });

    }

    /**
     * Sends two independent requests at once: the robot entry configuration, and the system
     * parameters.
     */
    private void loadSwitchConfig() {
        OkHttpUtils.get().url(Urls.APP_BASE_HOST + Urls.GET_ROBOT_ENTRY_CONFIG).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e) {
                        Log.d("ContentValues", "onError: " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                robotIcon.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RobotEntryConfigGson gson = new Gson().fromJson(response, RobotEntryConfigGson.class);
                                    // The icon is hidden on request error, parse failure, missing
                                    // data, or any switch value other than Y; only the visible
                                    // case stores the new-entry switch and page.
                                    if (gson.getData() == null || !Constants.SWITCH_Y_VALUE.equals(gson.getData().getRobotSwitch())) {
                                        robotIcon.setVisibility(View.GONE);
                                    } else {
                                        robotIcon.setVisibility(View.VISIBLE);
                                        mRobotNewSwitch = gson.getData().getRobotNewSwitch();
                                        mRobotNewEntryPage = gson.getData().getRobotNewEntryPage();
                                    }
                                } catch (Exception e) {
                                    Log.e("MainActivity", "获取机器人开关配置失败 ", e);
                                    robotIcon.setVisibility(View.GONE);
                                }
                            }
                        });
                    }


                });
        //获取年度报告是否开启与机器人开关一起请求
        OkHttpUtils.get().addParams("code","yearReportSwitch,URL_XSDWMSJZX")
                .url(Urls.APP_BASE_HOST + Urls.GET_SYS_PARAMETER_BY_CODE).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e) {
                        Log.d("ContentValues", "onError: " + e.getMessage());
                        // On request error only the year-report switch is written, and it is set
                        // to the N value.
                        SpUtils.getInsentce().setYearReportSwitch(Constants.SWITCH_N_VALUE);
                    }

                    @Override
                    public void onResponse(final String response) {

                                SysParameterListGson gson = new Gson().fromJson(response, SysParameterListGson.class);
                                List<SysParameterListGson.DataBean> data = gson.getData();
                                if (gson.getCode() == 200 && null != data) {
                                    for (SysParameterListGson.DataBean dataBean : data) {
                                        // Entries that are null or have an empty code are skipped,
                                        // because the code is used as the storage key.
                                        if (null == dataBean || TextUtils.isEmpty(dataBean.getCode())){
                                            continue;
                                        }
                                        SpUtils.getInsentce().setStringValue(dataBean.getCode(), dataBean.getValue(), true);
                                    }
                          }


                    }


                });
    }

    /**
     * Posts the device ID and JPush registration ID as JSON on OkHttp's asynchronous queue; the
     * only outcome is a log line.
     */
    private void bindRegistId() {
        if (TextUtils.isEmpty(registId)) {
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();

        String url = Urls.APP_BASE_HOST + Urls.BIND_REGIST_ID;
        MediaType mediaType = MediaType.parse("application/json");

        Gson gson = new Gson();
        JpushBindBean bindBean = new JpushBindBean();
        bindBean.setDeviceId(UrlParams.getDeviceId());
        bindBean.setRegistId(registId);
        RequestBody requestBody = RequestBody.create(mediaType, gson.toJson(bindBean));
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Request request, IOException e) {
                Log.e("bindRegistId", "极光绑定失败");
            }

            public void onResponse(Response response) throws IOException {
                Log.e("bindRegistId", "极光绑定成功");
            }
        });
    }

    /**
     * Posts the device ID and device type as JSON. A response code of 200 is only logged, and a
     * failure is ignored.
     */
    private void touristLogin(){
        OkHttpClient okHttpClient = new OkHttpClient();

        String url = Urls.APP_BASE_HOST + Urls.TOURIST_LOGIN;
        MediaType mediaType = MediaType.parse("application/json");

        Gson gson = new Gson();
        TouristLoginBean touristLoginBean = new TouristLoginBean();
        touristLoginBean.setDeviceId(UrlParams.getDeviceId());
        touristLoginBean.setDeviceType(UrlParams.getDeviceType());
        RequestBody requestBody = RequestBody.create(mediaType, gson.toJson(touristLoginBean));
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Request request, IOException e) {

            }

            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                Gson gson = new Gson();
                FeedBackHuiGson huiGson = gson.fromJson(json, FeedBackHuiGson.class);
                int huiCode = huiGson.getCode();
                if (huiCode == 200) {
                    Log.e("Tourist", "游客登录成功");
                }
            }
        });
    }

    /**
     * Must run after setupWithViewPager, because getTabAt returns the tabs that call created. An
     * app main colour of "R" picks the red layout and icons. Tabs 0 to 2 always exist, and tab 3
     * exists only when the activity tab makes four.
     */
    private void setupTabIcons() {
        if ("R".equals(SpUtils.getInsentce().getAppMainColor())) {
            mTabLayout.getTabAt(0).setCustomView(getTabViewRed(0));
            mTabLayout.getTabAt(1).setCustomView(getTabViewRed(1));
            mTabLayout.getTabAt(2).setCustomView(getTabViewRed(2));
            if (activityShowFlag) {
                mTabLayout.getTabAt(3).setCustomView(getTabViewRed(3));
            }
        } else {
            mTabLayout.getTabAt(0).setCustomView(getTabView(0));
            mTabLayout.getTabAt(1).setCustomView(getTabView(1));
            mTabLayout.getTabAt(2).setCustomView(getTabView(2));
            if (activityShowFlag) {
                mTabLayout.getTabAt(3).setCustomView(getTabView(3));
            }
        }

    }

    private List<String> mTitles = new ArrayList<>();

    /**
     * Title and icon come from the same position in mTitles and tabIconList. Position 0 starts
     * bold because the home tab is selected before its custom view exists, so onTabSelected could
     * not bold it.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tv_tab_name = (TextView) view.findViewById(R.id.iv_tab_name);
        tv_tab_name.setText(mTitles.get(position));
        if (position == 0) {
            tv_tab_name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        ImageView img_icon = (ImageView) view.findViewById(R.id.iv_icon);
        img_icon.setImageResource(tabIconList.get(position));
        return view;
    }

    /**
     * Same as getTabView but uses the red layout and the tabIconRedList icons.
     */
    public View getTabViewRed(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_red, null);
        TextView tv_tab_name = (TextView) view.findViewById(R.id.iv_tab_name);
        tv_tab_name.setText(mTitles.get(position));
        if (position == 0) {
            tv_tab_name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        ImageView img_icon = (ImageView) view.findViewById(R.id.iv_icon);
        img_icon.setImageResource(tabIconRedList.get(position));
        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == EXTERNAL_STORAGE_REQUEST_CODE) { // 请求STORAGE权限回调
            // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE, the first
            // entry in the array requestStoragePermission asks for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予了权限，进行相应的操作
                downloadNewVersionFromServer();
            } else {
                // 用户拒绝了权限，处理相应的逻辑
                Toast.makeText(this, "存储权限被拒绝，无法下载文件", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initview.
        unregisterReceiver(myReceive);
        // The screens still open read their settings through this context: hand it back to the
        // application rather than leave it empty.
        MyApp.context = getApplicationContext();
    }

    /**
     * Declared as an inner, non-static class so it can write the enclosing activity's isLoading
     * field.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.loading_over".equals(action)) {
                isLoading = false;//加载完成
            } else if ("android.intent.action.loading".equals(action)) {
                isLoading = true;//加载ing
            }
        }
    }

    /**
     * 从服务器获取最新版本信息。
     */
    private void getVersionInfoFromServer() {
        // Starts from initview on each create. If the server reports a newer version, it stores
        // the bean, saves the download URL and target directory in the "data" preferences, and
        // asks the user whether to update.
        OkHttpUtils.get().url(Urls.APP_BASE_HOST + Urls.VERSION_INFO).build().execute(new StringCallback() {

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                Log.d("ContentValues", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                VersionInfoGson versionInfoGson = gson.fromJson(response, VersionInfoGson.class);
                if (null != versionInfoGson && versionInfoGson.getCode() == 200) {
                    VersionInfoGson.VersionInfoBean versionInfoBean = versionInfoGson.getData();
                    if (versionInfoBean != null) {
                        // 判断版本信息是否需要更新()
                        MainActivity.this.versionInfoBean = versionInfoBean;
                        int compare = CommonUtils.compareVersion(CommonUtils.getVersionName(MainActivity.this), versionInfoBean.getVersionName());
                        // compareVersion comparing the installed version name with the server's
                        // yields -1 for the case treated as outdated; no other result triggers the
                        // dialog.
                        if (compare == -1) {
                            // 需要更新
                            versionInfoBean.setSaveDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");
                            SharedPreferences sharedPreferences= getSharedPreferences("data", MODE_PRIVATE);
                            sharedPreferences.edit().putString("url",versionInfoBean.getDownloadUrl()).commit();
                            sharedPreferences.edit().putString("path",versionInfoBean.getSaveDir()).commit();
                            // 弹出提示对话框
                            showUpdateDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求STORAGE权限
     */
    private void requestStoragePermission(Activity activity) {
        // 若没有授权，会弹出一个对话框
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE);// 自定义的code
    }

    /**
     * 显示更新的提示对话框。
     */
    private void showUpdateDialog() {
        // Downloading starts at once only if both storage permissions are already granted;
        // otherwise the request goes out and onRequestPermissionsResult continues. The cancel
        // button does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检测到新版本").setMessage("是否下载更新?").setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 检查权限（下载前最好先确定是否有权限）
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 已经有权限，可以进行下载操作
                    downloadNewVersionFromServer();
                } else {
                    // 没有权限，请求权限
                    requestStoragePermission(MainActivity.this);
                }


            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 从服务器下载新的版本
     */
    private void downloadNewVersionFromServer() {
        // Reached either from the dialog or after permission is granted; the service starts with
        // only this context.
        Toast.makeText(this, "开始下载...", Toast.LENGTH_SHORT).show();
        VersionUpdateService.start(this);
    }

    /**
     * Dims or restores the whole activity window; openPopupWindow sets 0.5 while the poster shows
     * and the dismiss listener sets it back to 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Requests carousel items with useType 2, the device parameters, and the access token as a
     * header. Only the first item is used, and only when it has a non-empty image URL.
     */
    private void getPoster() {
        String url = Urls.APP_BASE_HOST + Urls.CAROUSEL;
        String deviceType = UrlParams.getDeviceType();
        String deviceId = UrlParams.getDeviceId();
        String accessToken = UrlParams.getToken();
        OkHttpUtils.get().addParams("deviceType", deviceType).addParams("deviceId", deviceId)
                .addHeader("accessToken", accessToken)
                .addParams("useType", "2")
                .url(url).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e) {
                        Log.d("ContentValues", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        BannerGson bannerGson = gson.fromJson(response, BannerGson.class);
                        List<BannerGson.DataBean> bannerGsonData = null != bannerGson ? bannerGson.getData() : null;
                        if (null != bannerGson && bannerGson.getCode() == 200 &&null != bannerGsonData && bannerGsonData.size() > 0) {
                            if (!TextUtils.isEmpty(bannerGsonData.get(0).getImageUrl())) {
                                openPopupWindow(bannerGsonData.get(0));
                            }
                        }
                    }
                });
    }

    /**
     * 打开图片弹框
     */
    private void openPopupWindow(final BannerGson.DataBean dataBean) {
        // Clicking the poster routes by targetType: 1 news, 2 activity, 3 live, 4 service web
        // page. Any other value does nothing, and the popup stays open after a click.
        View inflate = LayoutInflater.from(this).inflate(R.layout.poster_img, null);
        ImageView posterImg = (ImageView) inflate.findViewById(R.id.poster_img);
        Glide.with(this).load(dataBean.getImageUrl()).into(posterImg);
        posterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = dataBean.getTargetId();
                String type = UrlParams.getDeviceType();
                int targetType = dataBean.getTargetType();
                switch (targetType) {
                    case 1:
                        // 新闻
                        Intent intentDetail = new Intent(MainActivity.this, DetailsActivity.class);
                        intentDetail.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + id);//新闻详情
                        intentDetail.putExtra("message_id", id);
                        startActivity(intentDetail);
                        break;
                    case 2:
                        // 活动
                        ActivityUtils.startHDDetailActivity(MainActivity.this, dataBean.getActivityType(), id, null);
                        break;
                    case 3:
                        // 直播
                        Intent intent = new Intent(MainActivity.this, LiveContentActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                    case 4:
                        // 服务
                        String webUlr = dataBean.getLinkUrl();
                        Intent serviceWebIntent = new Intent(MainActivity.this, ServiceWebActivity.class);
                        serviceWebIntent.putExtra("serverweburl", webUlr);//轮播图链接
                        serviceWebIntent.putExtra("servername", dataBean.getImageAlt());//服务名称
                        startActivity(serviceWebIntent);
                        break;
                }

            }
        });
        // The fourth argument makes the popup focusable; with a non-null transparent background
        // this lets an outside touch or back dismiss it, and each dismissal restores the window
        // alpha.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f); //退出时恢复屏幕亮度
            }
        });
        ImageView ivCancel = (ImageView) inflate.findViewById(R.id.poster_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // showAtLocation needs an anchor that has been laid out. The runnable polls every
        // detchTime milliseconds until the root view has a non-zero width and height, then shows
        // the popup once.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                View rootView = findViewById(R.id.main);
                // 确保视图已经完成布局
                if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    mHandler.removeCallbacks(this);
                } else {
                    // 视图还没有完成布局，延迟一段时间后重试
                    mHandler.postDelayed(this, detchTime);
                }
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Acts only when openNotification is true and targetId is non-empty. type picks the screen: 1
     * article, 2 pushed message, 3 activity, 4 live, 5 short video; any other value, including the
     * default 0, opens nothing.
     */
    private void openNotification(Context context, Intent intent) {
        boolean openNotification = intent.getBooleanExtra("openNotification", false);
        if (!openNotification) {
            return;
        }

        Intent jumpIntent = null;// 跳转的intent
        String targetId = intent.getStringExtra("targetId");
        int type = intent.getIntExtra("type", 0);
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        switch (type) {
            case 1:
                // 文章
                jumpIntent = new Intent(context, DetailsActivity.class);
                jumpIntent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + targetId);
                jumpIntent.putExtra("message_id", targetId);
                // NEW_TASK together with CLEAR_TOP is set on each jump, because the start goes
                // through the passed Context rather than directly through this activity.
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(jumpIntent);
                break;
            case 2:
                // 推送消息
                jumpIntent = new Intent(context, MessageDetailsActivity.class);
                jumpIntent.putExtra("mag_id", targetId);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(jumpIntent);
                break;
            case 3:
                // 活动
                String activityType = intent.getStringExtra("activityType");
                // The activity type arrives as a string extra and is converted to an Integer
                // before being passed on.
                ActivityUtils.startHDDetailActivity(context, Integer.valueOf(activityType), targetId,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case 4:
                // 直播
                jumpIntent = new Intent(context, LiveContentActivity.class);
                jumpIntent.putExtra("id", targetId);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(jumpIntent);
                break;
            case 5:
                // 短视频
                jumpIntent = new Intent(context, DetailsActivity.class);
                // A short video opens in the same detail screen as articles, but with the video
                // detail URL and the SP channel code.
                jumpIntent.putExtra("details", Urls.VIDEO_DETAIL + "?targetId=" + targetId);
                jumpIntent.putExtra("message_id", targetId);
                jumpIntent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(jumpIntent);
                break;
        }
    }


    private void initPermission() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back moves the whole task to the background instead of finishing this activity, and
        // returning true consumes the key; with false, moveTaskToBack takes effect only when this
        // activity is the task root.
        if (KeyEvent.KEYCODE_BACK == keyCode ) {
            this.moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
