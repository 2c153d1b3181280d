/*
 * Shows one activity's detail page in a WebView and lets the user support, collect, share and
 * comment on it. The URL, title and id arrive as intent extras. initView reads them, so onCreate
 * must call it before initData, which loads the page. On open, the support and collect state is
 * fetched and decides which icon of each pair is visible. Clicks swap those icons at once and then
 * post the change. Entry and exit times go to CollectorManager, and onDestroy works out how long
 * the page was open.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HDDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView hd_details_return;
    private WebView hd_details_web;
    /**
     * Title text, taken from the "hd_name" extra.
     */
    private String hd_name;
    /**
     * Base page URL from the "hd_web" extra. Both the loaded URL and the share URL are built from
     * it.
     */
    private String hd_web;
    private TextView hd_details_title;
    private ImageView details_reload;
    private LoadingDailog loadingDailog;
    /**
     * Target id from the "hd_id" extra. It is sent with every status, support, collect, share and
     * comment request.
     */
    private String hd_id;
    /**
     * True until the first onPageFinished. That first finish triggers one reload, and clearing the
     * flag stops the reload from repeating.
     */
    private boolean firstLoad = true;
    /**
     * Shown when supportStatus is 1, with message_undz hidden. Exactly one icon of each support
     * and collect pair is made visible.
     */
    private ImageView message_dz;
    private  ImageView message_undz;
    /**
     * Shown when collectStatus is 1. message_uncollect is its opposite.
     */
    private ImageView message_collect;
    private ImageView message_uncollect;
    private ImageView message_share;

    /**
     * Held in a field so that the delayed Runnable in onClick can still reach the dialog after
     * sendBack returns.
     */
    private  KeyMapDailog dialog;
    private ImageView btn_remind;
    private LinearLayout comment_comment_linear;


    /**
     * Entry time in milliseconds. initView reports it, and onDestroy subtracts it to get
     * residenceTime.
     */
    private long mEnterTimestamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, because initView puts it in the enter event.
        mEnterTimestamp = System.currentTimeMillis();
        setContentView(R.layout.activity_hddetails);
        
        // Fills the view fields and the extras that initData depends on.
        initView();
        initData();

    }

    private void initData() {
        WebSettings webSettings = hd_details_web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Allows the page's scripts to use DOM storage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Below KitKat images are held back at first and switched on in onPageFinished, so text
        // shows before images load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // 此处设置不允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        hd_details_web.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            /**
             * 开始加载的时候
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }


            /**
             * 加载完成的时候调用这个方法
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches image loading back on for the pre-KitKat case set up in initData.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // Every load calls onPageFinished, so the flag allows only one reload. First
                // finish: reload and set false. Second finish: nothing more.
                if (firstLoad){
                    view.reload();
                    firstLoad = false;
                }
            }
        });

        hd_details_web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the loading dialog once loading is complete. details_reload shows it again
                // for a manual reload.
                if (newProgress == 100){
                    loadingDailog.dismiss();
                }
            }
        });
        hd_details_web.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this object under the name "registerCommentForJS", in COMMENT_DETAIL
        // mode.
        JavaScriptInterface jsi = new JavaScriptInterface(this,JavaScriptInterface.COMMENT_DETAIL);
        hd_details_web.addJavascriptInterface(jsi,"registerCommentForJS");
        // The common query parameters are appended straight onto hd_web.
        hd_details_web.loadUrl(hd_web+ UrlParams.getCommonUrlParamStr(false,true));

    }

    private void initView() {
        // The dialog can be cancelled by back or by an outside tap. Otherwise it stays until
        // progress reaches 100.
        loadingDailog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true).create();
        loadingDailog.show();

        hd_details_return = (ImageView) findViewById(R.id.hd_details_return);
        hd_details_return.setOnClickListener(this);

        details_reload = (ImageView) findViewById(R.id.details_reload);
        details_reload.setOnClickListener(this);

        hd_details_title = (TextView) findViewById(R.id.hd_details_title);
        hd_details_web = (WebView) findViewById(R.id.hd_details_web);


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

        btn_remind = (ImageView) findViewById(R.id.btn_remind);
        btn_remind.setOnClickListener(this);
        comment_comment_linear = (LinearLayout) findViewById(R.id.comment_comment_linear);
        comment_comment_linear.setOnClickListener(this);

        // getStringExtra returns null for any extra the caller did not put.
        Intent intent = getIntent();
        hd_name = intent.getStringExtra("hd_name");
        hd_web = intent.getStringExtra("hd_web");
        hd_id = intent.getStringExtra("hd_id");

        hd_details_title.setText(hd_name);

        // Runs asynchronously, so the icons keep their layout defaults until the response arrives.
        initSupportOrCollectView();

        // Enter event of type LOAD, carrying the id and the entry timestamp.
        Map<String, Object> map = new HashMap<>();
        map.put("id", hd_id);
        map.put("time", mEnterTimestamp);
        CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_ACTIVITY_DETAIL, Constants.CollectorEventId.PAGE_ACTIVITY_DETAIL_ENTER_TIME, Constants.CollectorEventType.LOAD, map);

    }

    private void initSupportOrCollectView() {
        // GET with targetId as a query parameter and the token in the accessToken header.
        String requestUrl = Urls.APP_BASE_HOST+ Urls.SUPPORT_COLLECT_STATUS;
        OkHttpUtils
                .get()//
                .addParams("targetId", hd_id)
                .addHeader("accessToken", UrlParams.getToken())
                .url(requestUrl)
                .build()//
                .execute(new StringCallback() {
                    // Errors are ignored, and the icons keep their current visibility.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Only code 200 changes the icons. For example, supportStatus 1 shows
                        // message_dz, while 0 or any other value shows message_undz.
                        DZCollectStatBean statBean = new Gson().fromJson(response, DZCollectStatBean.class);
                        if (statBean.getCode() == 200){
                            DZCollectStatBean.DataBean statMsgBean = statBean.getData();
                            if (statMsgBean.getSupportStatus() == 1){
                                message_dz.setVisibility(View.VISIBLE);
                                message_undz.setVisibility(View.GONE);
                            }else{
                                message_undz.setVisibility(View.VISIBLE);
                                message_dz.setVisibility(View.GONE);
                            }
                            if (statMsgBean.getCollectStatus() == 1){
                                message_collect.setVisibility(View.VISIBLE);
                                message_uncollect.setVisibility(View.GONE);
                            }else{
                                message_uncollect.setVisibility(View.VISIBLE);
                                message_collect.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 点赞   收藏功能
     * @param op
     * @param actionType
     * @param targetType
     */
    private void dzOrCollect(int op, int actionType, int targetType) {
        // actionType is 1 for support and 2 for collect, and op is 1 or 2, as passed by onClick.
        // The body is the JSON of MessageDZCollectBean, posted with the accessToken header.
        String requestUrl = Urls.APP_BASE_HOST+ Urls.SUPPORT_OR_COLLECT;
        MessageDZCollectBean messageDZCollectBean = new MessageDZCollectBean();
        messageDZCollectBean.setActionType(actionType);
        messageDZCollectBean.setTargetType(targetType);
        messageDZCollectBean.setTargetId(hd_id);
        messageDZCollectBean.setOp(op);
        String json = new Gson().toJson(messageDZCollectBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().url(requestUrl).post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        // Each call builds its own client and sends the request asynchronously.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Failures are only logged. The icons swapped in onClick stay as they are.
                Log.e("GGGGGGG", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {

                // The body can be read as a string only once, so it is parsed from this local
                // copy.
                String json = response.body().string();

                Gson gson = new Gson();
                final FeedBackHuiGson  feedBackHuiGson = gson.fromJson(json, FeedBackHuiGson.class);
                int code = feedBackHuiGson.getCode();

                // A non-200 code with a null msg shows nothing. A non-200 code with a msg shows
                // that msg.
                if(code != 200 && feedBackHuiGson.getMsg()!=null){
                    // OkHttp runs this callback off the UI thread, so the Toast is posted with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // With code 200, the server's msg is shown.
                if (code ==200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hd_details_return:
                finish();
                break;
            case R.id.details_reload:
                // The dialog is dismissed again when onProgressChanged reaches 100.
                loadingDailog.show();
                hd_details_web.reload();
                break;
            case R.id.message_dz:
                // A token equal to the literal string "null" counts as logged out and opens the
                // login screen instead.
                if("null".equals(UrlParams.getToken())){
                    startActivity(new Intent(this, LoginaActivity.class));
                }else{
                    // The icon is swapped before the request is sent. Here support is withdrawn:
                    // op 2, actionType 1.
                    message_dz.setVisibility(View.GONE);
                    message_undz.setVisibility(View.VISIBLE);
                    dzOrCollect(2,1,Constants.TargetType.ACTIVITY);
                }
                break;
            case R.id.message_undz:
                if("null".equals(UrlParams.getToken())){
                    startActivity(new Intent(this, LoginaActivity.class));
                }else{
                    message_dz.setVisibility(View.VISIBLE);
                    message_undz.setVisibility(View.GONE);
                    // Adds support: op 1, actionType 1.
                    dzOrCollect(1,1,Constants.TargetType.ACTIVITY);
                }
                break;
            case R.id.message_collect:
                if("null".equals(UrlParams.getToken())){
                    startActivity(new Intent(this, LoginaActivity.class));
                }else{
                    message_collect.setVisibility(View.GONE);
                    message_uncollect.setVisibility(View.VISIBLE);
                    // Removes the collect: op 2, actionType 2.
                    dzOrCollect(2,2,Constants.TargetType.ACTIVITY);
                }
                break;
            case R.id.message_uncollect:
                if("null".equals(UrlParams.getToken())){
                    startActivity(new Intent(this, LoginaActivity.class));
                }else{
                    message_collect.setVisibility(View.VISIBLE);
                    message_uncollect.setVisibility(View.GONE);
                    // Adds the collect: op 1, actionType 2.
                    dzOrCollect(1,2,Constants.TargetType.ACTIVITY);
                }
                break;
            case R.id.message_share:
                // The device parameters are added with "&", so hd_web must already carry a query
                // string. "2" is passed as the share target type.
                share(this, hd_id,"2", hd_web+"&deviceId="+ UrlParams.getDeviceId() +"&deviceType=h5&isappinstalled=0");
                break;
            case R.id.btn_remind:
                showRemindDialog();
                break;
            case R.id.comment_comment_linear:
                if("null".equals(UrlParams.getToken())){
                    startActivity(new Intent(this, LoginaActivity.class));
                }else{
                    //弹出评论回复框
                    dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                        @Override
                        public void sendBack(final String inputText) {
                            // Waits 2000 ms on the thread that called sendBack. It then hides the
                            // dialog's progress, posts the comment and closes the dialog.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideProgressdialog();
                                    huiFuDate(inputText, hd_id);
                                    dialog.dismiss();
                                }
                            }, 2000);
                        }
                    });
                    // Shown through the support FragmentManager under the tag "dialog".
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
        }
    }

    /**
     * 分享弹窗
     */
    private void share(final Activity activity, final String targetId, String targetType, final String shareUrl) {
        // GET with the id and type, then the share board opens only if the code is 200. Errors are
        // ignored.
        OkHttpUtils.get()
                .addParams("targetId", targetId)
                .addParams("targetType", targetType)
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + Urls.GET_SHARE_INFO)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        final ShareTargetInfo shareTargetInfo = gson.fromJson(response, ShareTargetInfo.class);
                        if (shareTargetInfo.getCode() == 200) {
                            // Offers three share targets. The listener gets the share URL, the
                            // returned data, the id and the HD item type code.
                            new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                                    .setShareboardclickCallback(new MyShareBoardListener(activity,shareUrl,shareTargetInfo.getData(),targetId, ItemTypeEnum.HD.getCode())).open();
                        }
                    }
                });
    }

    /**
     * Posts the comment JSON for the activity with the accessToken header. Both result branches
     * show the server's msg on the UI thread.
     */
    private void huiFuDate(String comment, String targetId){
        String requestUrl = Urls.APP_BASE_HOST+ Urls.ADD_COMMENT;
        CommentHuiFuBean commentHuiFuBean = new CommentHuiFuBean();
        commentHuiFuBean.setComment(comment);
        commentHuiFuBean.setTargetId(targetId);
        commentHuiFuBean.setTargetType(Constants.TargetType.ACTIVITY);
        String json = new Gson().toJson(commentHuiFuBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().url(requestUrl).post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is only logged, and no message is shown to the user.
                Log.e("GGGGGGG", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {

                String json = response.body().string();

                Gson gson = new Gson();
                final FeedBackHuiGson  feedBackHuiGson = gson.fromJson(json, FeedBackHuiGson.class);

                if (feedBackHuiGson.getCode() ==200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leave event of type STAY. For example, entering at 1,000,000 ms and leaving at 1,045,000
        // ms gives a residenceTime of 45,000.
        Map<String, Object> map = new HashMap<>();
        map.put("id", hd_id);
        long now = System.currentTimeMillis();
        map.put("time", now);
        map.put("residenceTime", now - mEnterTimestamp);
        CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_ACTIVITY_DETAIL, Constants.CollectorEventId.PAGE_ACTIVITY_DETAIL_LEAVE_TIME, Constants.CollectorEventType.STAY, map);
        // The WebView is destroyed before super.onDestroy.
        if(hd_details_web != null){
            hd_details_web.destroy();
        }
        super.onDestroy();
    }
}
