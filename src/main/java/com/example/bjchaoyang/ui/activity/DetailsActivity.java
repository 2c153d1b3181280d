/*
 * Shows a single news or video item in a WebView, with native buttons around it for liking,
 * collecting, sharing and commenting. onCreate records the entry time and reads the intent extras
 * "details", "message_id", "fromChannel" and "channelCode" in initView. initView also asks the
 * server for the current toggle states. initWebView then sets up the WebView, exposes the
 * JavaScript bridges and loads the page. Button clicks send JSON requests through OkHttp and
 * report the server message in a toast. Fullscreen video moves into a separate container and
 * rotates the screen. onDestroy reports how long the page stayed open.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.CommentHuiFuBean;
import com.example.bjchaoyang.GsonBean.DZCollectStatBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.MessageDZCollectBean;
import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.common.MyShareBoardListener;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.ItemTypeEnum;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.ActivityUtils;
import com.example.bjchaoyang.util.GsonUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.KeyMapDailog;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gallery.demo.com.gallery.model.GalleryPhotoModel;
import gallery.demo.com.gallery.view.GalleryView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the detail page; it implements the click listener so that one onClick switch
 * serves every native button.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created by initView from the layout before initWebView configures it; most other methods
     * read it, so initView must run first.
     */
    private WebView mWebView;
    /**
     * The bridge exposed as "registerBjcyAppForJS" is kept in a field because onActivityResult
     * forwards results to it; the other bridges are anonymous.
     */
    private JavaScriptInterface mBjcyApp;
    private ImageView details_return;
    private ImageView details_reload;
    /**
     * Base page URL from the "details" extra; initWebView adds query parameters to it and the
     * share action appends device parameters to it.
     */
    private String details;
    private TextView tv_title;
    /**
     * Container that holds the WebView's fullscreen video view between onShowCustomView and
     * onHideCustomView.
     */
    private FrameLayout flVideoContainer;
    private LoadingDailog loadingDailog;
    private ImageView message_dz, message_undz;
    private ImageView message_collect, message_uncollect;
    private KeyMapDailog dialog;
    private ImageView message_share;
    /**
     * True until the first onPageFinished, which uses it to trigger exactly one extra reload.
     */
    private boolean firstLoad = true;
    /**
     * Item id sent as targetId in every status, toggle, share and comment request, and as "id" in
     * the leave report.
     */
    private String message_id;
    /**
     * Channel code from the intent; the SP channel changes the title text and leaves the font size
     * parameter out of the page URL.
     */
    private String mChannelCode;
    private ImageView btn_remind;
    private LinearLayout comment_comment_linear;
    private GalleryView photoGalleryView;

    /**
     * 进入时间
     */
    private long mEnterTimestamp;
    /**
     * Set by showErrorPage and cleared by hideErrorPage; onPageStarted reads it to remove the
     * error view when a new load begins.
     */
    boolean mIsErrorPage;
    /**
     * webview加载页面失败的视图
     */
    private View mErrorView;

    /**
     * The timestamp is taken before initView because initView passes it to the enter-report call;
     * initView must also run before initWebView, which needs the views and extras it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEnterTimestamp = System.currentTimeMillis();
        setContentView(R.layout.activity_details);
        initView();
        initWebView();
    }

    /**
     * Pauses the WebView together with the activity so its page activity stops while hidden;
     * onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Configures the WebView, registers the JavaScript bridges and the clients, then builds the
     * page URL and starts loading it.
     */
    private void initWebView() {
        WebSettings settings = this.mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setAllowUniversalAccessFromFileURLs is looked up by reflection and called with false
        // only on API 16 and above; any lookup or invoke failure is printed and setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method method = mWebView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", new Class[]{
                                Boolean.TYPE});
                if (method != null) {
                    method.invoke(this.mWebView.getSettings(), new Object[]{
                            Boolean.valueOf(false)});
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        settings.setPluginState(WebSettings.PluginState.ON);
        // On API 21 and above, mixed content is refused, so an HTTPS page will not load HTTP
        // subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Below API 19, automatic image loading starts off and is turned on in onPageFinished, so
        // the page text renders before its images load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Each bridge is a JavaScriptInterface built with a different mode constant and registered
        // under the global name the page script calls; changing a name breaks the matching page
        // call.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.COMMENT_DETAIL),
                "registerCommentForJS");
        mWebView.addJavascriptInterface(mBjcyApp = new JavaScriptInterface(this, JavaScriptInterface.NEW_TIMES_CENTER, mWebView),
                "registerBjcyAppForJS");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.REPORTER_DETAIL),
                "registerReporterForJS");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.VIEW_NEWS_DETAIL),
                "registerinformationDetailForJS");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.OPEN_VOICE_PLAYER),
                "voiceToPlay");
        // 添加图片浏览方式
        mWebView.addJavascriptInterface(new WebImageJavascriptInterface(),
                "registerShowImageForJS");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.TO_BROADCAST_APPLY_HISTORY_PAGE),
                "toYyzHistoryList");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.TO_LOGIN_AND_REOPEN_NEWS),
                "yyzToLogin");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.TO_SERVICE_MENU_PAGE),
                "switchTab");


        // Any SSL error cancels the load, and a load error swaps in the native error view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                showErrorPage();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // A new load removes a previously shown error view so that the WebView is visible
                // again.
                if (mIsErrorPage) {
                    hideErrorPage();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Restores image loading that initWebView turned off below API 19; on newer
                // devices it is already on, so this does nothing.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // 首次加载完成后立即重新加载一次
                if (firstLoad) {
                    mWebView.reload();
                    firstLoad = false;
                }
            }
        });
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // The font size option is appended with "&", so it joins the query string from
        // getCommonUrlParamStr; the SP channel gets no font size parameter.
        String url = details + UrlParams.getCommonUrlParamStr(false, true);
        if (SpecialChannelEnum.SP.getCode().equals(mChannelCode)) {
            mWebView.loadUrl(url);
        } else {
            url += "&pageFontSize=" + SpUtils.getInsentce().getStringValue(SpUtils.SELECTED_FONT_SIZE_OPTION, "");
            mWebView.loadUrl(url);
        }
    }

    /**
     * 显示异常页面
     */
    protected void showErrorPage() {
        // The WebView's parent is cast to LinearLayout, so the layout must keep the WebView
        // directly inside a LinearLayout or this cast throws.
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();

        initErrorPage();// 初始化自定义页面
        // Removes children from the front until one remains, then puts the error view at index 0.
        // Example: for a parent holding [webView], the result is [errorView, webView]; a second
        // call first removes the old error view, so views never pile up.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, layoutParams);
        mIsErrorPage = true;
    }

    /**
     * 隐藏异常页面
     */
    protected void hideErrorPage() {
        // Removes every child except the last. Example: [errorView, webView] becomes [webView];
        // when no error view is present, only one child remains and the loop does nothing.
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();
        mIsErrorPage = false;
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }

    /**
     * 初始化错误界面布局
     */
    protected void initErrorPage() {
        // The error view is inflated once and reused; its image reloads the WebView, and that
        // reload's onPageStarted hides the error view again.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_error, null);
            ImageView errorImg = (ImageView) mErrorView.findViewById(R.id.error_img);
            errorImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
            // 防止点击穿透, 点击其他控件
            mErrorView.setOnClickListener(null);
        }
    }

    /**
     * Shows the loading dialog, reads the intent extras, reports entry, binds the views and click
     * handlers, and starts the status request.
     */
    private void initView() {
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        // The dialog stays up until MyWebChromeClient sees progress 100; it can also be cancelled
        // by back or an outside touch.
        loadingDailog.show();
        Intent intent = getIntent();
        details = intent.getStringExtra("details");
        message_id = intent.getStringExtra("message_id");
        // Reports entry with the timestamp from onCreate and the "fromChannel" extra.
        ActivityUtils.reportEnterNewsDetail(this, message_id,
                intent.getStringExtra("fromChannel"), mEnterTimestamp);
        details_return = (ImageView) findViewById(R.id.details_return);
        details_return.setOnClickListener(this);
        details_reload = (ImageView) findViewById(R.id.details_reload);
        details_reload.setOnClickListener(this);
        mChannelCode = intent.getStringExtra("channelCode");
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (SpecialChannelEnum.SP.getCode().equals(mChannelCode)) {
            tv_title.setText("视频详情");
        } else {
            tv_title.setText("资讯详情");
        }
        photoGalleryView = (GalleryView) findViewById(R.id.photo_gallery_view);
        photoGalleryView.setZoomOutAnimFlag(false);
        mWebView = (WebView) findViewById(R.id.details_web);
        flVideoContainer = (FrameLayout) findViewById(R.id.fl_full_video);
        message_dz = (ImageView) findViewById(R.id.message_dz);
        message_dz.setOnClickListener(this);
        message_undz = (ImageView) findViewById(R.id.message_undz);
        message_undz.setOnClickListener(this);
        message_collect = (ImageView) findViewById(R.id.message_collect);
        message_collect.setOnClickListener(this);
        message_uncollect = (ImageView) findViewById(R.id.message_uncollect);
        message_uncollect.setOnClickListener(this);
        message_share = (ImageView) findViewById(R.id.message_share);
        message_share.setOnClickListener(this);
        this.btn_remind = (ImageView) findViewById(R.id.btn_remind);
        btn_remind.setOnClickListener(this);
        this.comment_comment_linear = (LinearLayout) findViewById(R.id.comment_comment_linear);
        comment_comment_linear.setOnClickListener(this);

        // Runs last so that every toggle view it shows or hides is already bound.
        initSupportOrCollectView();
    }

    /**
     * 获取点赞和收藏状态
     */
    private void initSupportOrCollectView() {
        // GET request with targetId and the token header; errors are ignored, so the toggles keep
        // their layout visibility.
        String url = Urls.APP_BASE_HOST + Urls.SUPPORT_COLLECT_STATUS;
        OkHttpUtils.get()
                .addParams("targetId", message_id)
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            DZCollectStatBean dzCollectStatBean = gson.fromJson(
                                    response, DZCollectStatBean.class);
                            DZCollectStatBean.DataBean data = dzCollectStatBean
                                    .getData();
                            // The supportStatus value 1 shows message_dz; any other value shows
                            // message_undz. collectStatus picks between message_collect and
                            // message_uncollect in the same way. Exactly one view of each pair is
                            // left visible.
                            if (data.getSupportStatus() == 1) {
                                message_dz.setVisibility(View.VISIBLE);
                                message_undz.setVisibility(View.GONE);
                            } else {
                                message_undz.setVisibility(View.VISIBLE);
                                message_dz.setVisibility(View.GONE);
                            }
                            if (data.getCollectStatus() == 1) {
                                message_collect.setVisibility(View.VISIBLE);
                                message_uncollect.setVisibility(View.GONE);
                            } else {
                                message_uncollect.setVisibility(View.VISIBLE);
                                message_collect.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A malformed body or missing data object lands here and is only
                            // logged.
                            Log.e("FAIL", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Dispatches every clickable view by id. The toggle and comment cases treat the token string
     * "null" as not logged in and open LoginaActivity instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_return:// 返回键
                finish();
                break;
            case R.id.details_reload:// 刷新
                // Shows the dialog again; onProgressChanged dismisses it when the reload reaches
                // 100.
                loadingDailog.show();
                mWebView.reload();
                break;
            case R.id.message_dz://点赞
                if ("null".equals(UrlParams.getToken())) {
                    Intent intent = new Intent(this, LoginaActivity.class);
                    startActivity(intent);
                } else {
                    // The views are swapped before the request is sent; the response only shows a
                    // toast. Example: visible message_dz (supportStatus 1) sends op 2 with
                    // actionType 1 and shows message_undz; tapping that sends op 1 and swaps back.
                    message_dz.setVisibility(View.GONE);
                    message_undz.setVisibility(View.VISIBLE);
                    dzOrCollect(2, 1, Constants.TargetType.NEWS);
                }
                break;
            case R.id.message_undz://取消点赞
                if ("null".equals(UrlParams.getToken())) {
                    Intent intent = new Intent(this, LoginaActivity.class);
                    startActivity(intent);
                } else {
                    message_dz.setVisibility(View.VISIBLE);
                    message_undz.setVisibility(View.GONE);
                    dzOrCollect(1, 1, Constants.TargetType.NEWS);
                }
                break;
            case R.id.message_collect://收藏
                if ("null".equals(UrlParams.getToken())) {
                    Intent login = new Intent(this, LoginaActivity.class);
                    startActivity(login);
                } else {
                    // Same pattern with actionType 2: message_collect sends op 2,
                    // message_uncollect sends op 1.
                    message_collect.setVisibility(View.GONE);
                    message_uncollect.setVisibility(View.VISIBLE);
                    dzOrCollect(2, 2, Constants.TargetType.NEWS);
                }
                break;
            case R.id.message_uncollect://取消收藏
                if ("null".equals(UrlParams.getToken())) {
                    Intent login = new Intent(this, LoginaActivity.class);
                    startActivity(login);
                } else {
                    message_collect.setVisibility(View.VISIBLE);
                    message_uncollect.setVisibility(View.GONE);
                    dzOrCollect(1, 2, Constants.TargetType.NEWS);
                }
                break;
            case R.id.message_share:// 分享
                // targetType "1" is the share target type; the share URL adds the device id and
                // fixed deviceType and isappinstalled parameters after "&".
                share(this, message_id, "1", details + "&deviceId=" + UrlParams.getDeviceId() + "&deviceType=h5&isappinstalled=0");
                break;
            case R.id.btn_remind:
                showRemindDialog();
                break;
            // 评论
            case R.id.comment_comment_linear:
                if ("null".equals(UrlParams.getToken())) {
                    Intent login = new Intent(this, LoginaActivity.class);
                    startActivity(login);
                } else {
                    // A new dialog is made on each tap and stored in the field that the delayed
                    // runnable reads.
                    dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                        @Override
                        public void sendBack(final String inputText) {
                            // The Handler is created on the UI thread, so the runnable runs there
                            // 2000 ms after the text is sent. It hides the dialog's progress,
                            // posts the comment and dismisses the dialog.
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideProgressdialog();
                                    huiFuDate(inputText, message_id);
                                    dialog.dismiss();
                                }
                            };
                            handler.postDelayed(runnable, 2000);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                break;

        }

    }

    /**
     * 分享
     */
    private void share(final Activity activity, final String targetId,
                       String targetType, final String shareUrl) {
        OkHttpUtils.get().addParams("targetId", targetId)
                .addParams("targetType", targetType)
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + Urls.GET_SHARE_INFO).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ShareTargetInfo shareTargetInfo = gson.fromJson(
                                    response, ShareTargetInfo.class);
                            ShareTargetInfo.DataBean data = shareTargetInfo
                                    .getData();
                            // A sharePoster value of exactly "1" adds the poster button before
                            // copy link; any other value, including null, gives only the copy link
                            // button.
                            if ("1".equals(data.getSharePoster())) {
                                new ShareAction(activity)
                                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
                                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                                        .addButton("分享海报", "SHARE_POSTER", "tupian", "tupian")
                                        .addButton("复制链接", "COPY_LINK", "lianjie",
                                                "lianjie")
                                        .setShareboardclickCallback(new MyShareBoardListener(
                                                activity, shareUrl, data, targetId,
                                                ItemTypeEnum.ZX.getCode(),
                                                mChannelCode)).open();
                            } else {
                                new ShareAction(activity)
                                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
                                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                                        .addButton("复制链接", "COPY_LINK", "lianjie",
                                                "lianjie")
                                        .setShareboardclickCallback(
                                                new MyShareBoardListener(activity, shareUrl,
                                                        data, targetId, ItemTypeEnum.ZX.getCode(), mChannelCode)).open();
                            }

                        } catch (Exception e) {
                            Log.e("FAIL", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    /**
     * 发表评论的接口
     */
    private void huiFuDate(String comment, String targetId) {
        String url = Urls.APP_BASE_HOST + Urls.ADD_COMMENT;
        CommentHuiFuBean bean = new CommentHuiFuBean();
        bean.setComment(comment);
        bean.setTargetId(targetId);
        bean.setTargetType(Constants.TargetType.NEWS);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).post(body)
                .addHeader("accessToken", UrlParams.getToken()).build();
        // Each call makes a new OkHttpClient; the enqueued callbacks run off the UI thread, which
        // is why the toasts go through runOnUiThread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("FAIL", "评论回复失败" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    Gson gson = new Gson();
                    final FeedBackHuiGson feedBackHuiGson = gson.fromJson(
                            response.body().string(), FeedBackHuiGson.class);

                    // Both branches show the server's msg; code 200 only chooses which branch
                    // runs.
                    if (feedBackHuiGson.getCode() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DetailsActivity.this,
                                        feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DetailsActivity.this,
                                        feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("FAIL", String.valueOf(e.getMessage()));
                }

            }
        });

    }

    /**
     * 点赞或收藏的接口
     */
    private void dzOrCollect(int op, int actionType, int targetType) {
        String url = Urls.APP_BASE_HOST + Urls.SUPPORT_OR_COLLECT;
        final MessageDZCollectBean bean = new MessageDZCollectBean();
        bean.setActionType(actionType);
        bean.setTargetType(targetType);
        bean.setTargetId(message_id);
        bean.setOp(op);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).post(body)
                .addHeader("accessToken", UrlParams.getToken()).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("FAIL", "点赞/收藏失败" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {

                    Gson gson = new Gson();
                    // The body is read once with string(); a second read of the same response body
                    // would fail.
                    final FeedBackHuiGson feedBackHuiGson = gson.fromJson(
                            response.body().string(), FeedBackHuiGson.class);
                    if (feedBackHuiGson.getCode() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DetailsActivity.this,
                                        feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DetailsActivity.this,
                                        feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("FAIL", String.valueOf(e.getMessage()));
                }
            }
        });

    }

    /**
     * The share SDK and the page bridge both receive every result, so either one may have started
     * the activity that returned it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        mBjcyApp.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Landscape swaps the force-not-fullscreen flag for fullscreen; portrait does the reverse.
     * This keeps the window flags in step with the rotation that fullScreen requests.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Flips the requested orientation based on the current one. Portrait asks for landscape and
     * sets fullscreen; anything else asks for portrait. Example: entering video fullscreen in
     * portrait rotates to landscape, and leaving it rotates back.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Log.i("ToVmp", "横屏");
        } else {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    /**
     * Moves HTML5 fullscreen video into flVideoContainer and hides the loading dialog once the
     * page is fully loaded.
     */
    private class MyWebChromeClient extends WebChromeClient {
        CustomViewCallback mCallback;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("ToVmp", "onShowCustomView");
            // The WebView is hidden while the video view is shown in the container;
            // onHideCustomView reverses this and empties the container.
            fullScreen();
            mWebView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            fullScreen();
            mWebView.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }

        // 监听网页进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress below 100 leaves the dialog up; each load or reload that reaches 100
            // dismisses it.
            if (newProgress == 100) {
                loadingDailog.dismiss();
            }
        }

    }

    /**
     * Reports the item id, leave time and stay time before the WebView is destroyed. Example:
     * entered at 1000 ms and left at 61000 ms gives a residenceTime of 60000.
     */
    @Override
    protected void onDestroy() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", message_id);
        long leaveTime = System.currentTimeMillis();
        params.put("time", leaveTime);
        params.put("residenceTime", leaveTime - mEnterTimestamp);
        CollectorManager.reportCollectData(this,
                Constants.CollectorPageId.PAGE_INFORMATION_DETAIL,
                Constants.CollectorEventId.PAGE_INFORMATION_DETAIL_LEAVE_TIME,
                Constants.CollectorEventType.STAY, params);
        // The WebView is destroyed before super.onDestroy; the null check covers an activity that
        // ends before initView binds it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 添加网页查看图片的js接口
     */
    class WebImageJavascriptInterface {
        @JavascriptInterface
        public void changeActivity(String json) {
            Log.e("H5调原生", "入参=>" + json);
            // The JSON becomes a HashMap; when the map is null or "url" is empty, nothing happens.
            Map map = GsonUtils.parseJSON(json, HashMap.class);
            if (map != null && !TextUtils.isEmpty((CharSequence) map.get("url"))) {
                final List<GalleryPhotoModel> itemList = new ArrayList<>();
                itemList.add(new GalleryPhotoModel((String) map.get("url")));
                // Bridge methods run on a WebView background thread, so the gallery is opened on
                // the UI thread. It shows a single-photo list at index 0 with a zero start
                // position.
                DetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoGalleryView.openPhotoGallery(0, itemList, new int[]{0, 0});
                    }
                });

            }

        }

    }
}
