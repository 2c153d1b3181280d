/*
 * Shows an H5 service page in a WebView, taking its URL, heading and service type from the
 * starting Intent. Once a page loads, the page's own title replaces the heading. Links starting
 * with "tel:" go to the dialer, and a dial event is reported for the government and life types. On
 * opening, a click event is reported for the weather, government or life type, with the service
 * name attached. A loading dialog shows from initView until a page finishes. The first finished
 * load triggers one more reload, guarded by firstLoad.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class ServiceWebActivity extends BaseActivity implements View.OnClickListener{


    private ImageView server_return;
    private WebView webview;
    private LoadingDailog loadingDailog;
    private TextView server_title;
    private RelativeLayout relativeLayout_My;
    private ImageView details_reload;
    /**
     * Set to false after the first finished load, so the reload it triggers runs only once.
     */
    private boolean firstLoad = true;
    private String mServiceType; //服务页的类型

    private String mServiceName;//服务页的名称
    /**
     * Compared with constant.equals, so a null serviceType matches none of the three types and
     * reports nothing.
     */
    private static String SERVICE_TYPE_GOVERNMENT = "government";

    private static String SERVICE_TYPE_LIFE = "life";

    private static String SERVICE_TYPE_WEATHER = "weather";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_web);
        initView();
        initDate();
    }

    private void initDate() {
        Intent intent=getIntent();
        String serverweburl=intent.getStringExtra("serverweburl");
        mServiceName = intent.getStringExtra("servername");
        mServiceType = intent.getStringExtra("serviceType");

        Log.d("serviceType","H5调原生传值serviceType为："+mServiceType);

        server_title.setText(mServiceName);
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // From API 21 on, http resources inside an https page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
       webview.setWebViewClient(new WebViewClient(){
           @Override
           public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
               // Any certificate error cancels the load instead of going on.
               handler.cancel();
           }
           @Override
           public void onPageStarted(WebView view, String url, Bitmap favicon) {
               super.onPageStarted(view, url, favicon);

           }
           @Override
           public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
               String title = view.getTitle();
               if (!TextUtils.isEmpty(title)){
                 server_title.setText(title);
               }

               // Dismissed on every finished load, including the extra reload and reloads started
               // from the reload button.
               loadingDailog.dismiss();

               if(firstLoad){
                   // The reload brings another onPageFinished; firstLoad is already false by then,
                   // so the loads do not loop.
                   webview.reload();
                   firstLoad = false;
               }
           }


           // This overload is the one WebView calls from API 24; the String overload below covers
           // older versions with the same rule.
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
               if(request.getUrl().toString().startsWith("tel:")){
                   Intent intent=new Intent(Intent.ACTION_DIAL,request.getUrl());
                   // The new-task flag starts the dialer as its own task; returning true stops the
                   // WebView from trying to load the tel: URL.
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivity(intent);
                   dialReport();
                   return true;
               }
               // Returning false lets the WebView load every other URL itself.
               return false;
           }

           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               if(url.startsWith("tel:")){
                   Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivity(intent);
                   dialReport();
                   return true;
               }
               return false;
           }
       });
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);//允许加载javascript
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File access stays on for the WebView, but scripts in file: pages may not read other
        // files or other origins.
        settings.setAllowFileAccessFromFileURLs(false); //禁止通过file url加载的Javascript读取本地文件
        settings.setAllowUniversalAccessFromFileURLs(false);//禁止通过file url加载的Javascript读取全部资源

        // Runs after the client and settings are in place, so the first load already uses them.
        webview.loadUrl(serverweburl);

        Map<String, Object> params = new HashMap<>();
        params.put("serviceName", mServiceName);

        if (SERVICE_TYPE_WEATHER.equals(mServiceType)) {
            CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_SERVICE, Constants.CollectorEventId.PAGE_SERVICE_WEATHER_CLICK, Constants.CollectorEventType.CLICK, params);
        } else if (SERVICE_TYPE_GOVERNMENT.equals(mServiceType)) {
            CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_SERVICE, Constants.CollectorEventId.PAGE_SERVICE_GOVERNMENT_CLICK, Constants.CollectorEventType.CLICK, params);
        } else if (SERVICE_TYPE_LIFE.equals(mServiceType)) {
            CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_SERVICE, Constants.CollectorEventId.PAGE_SERVICE_LIFE_CLICK, Constants.CollectorEventType.CLICK, params);
        }
    }

    /**
     * Only the government and life types have dial events; weather and unknown types report
     * nothing here.
     */
    private void dialReport() {
        Map<String, Object> params = new HashMap<>();

        if (SERVICE_TYPE_GOVERNMENT.equals(mServiceType)) {
            CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_SERVICE, Constants.CollectorEventId.PAGE_SERVICE_GOVERNMENT_DIAL, Constants.CollectorEventType.CLICK, params);
        } else if (SERVICE_TYPE_LIFE.equals(mServiceType)) {
            CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_SERVICE, Constants.CollectorEventId.PAGE_SERVICE_LIFE_DIAL, Constants.CollectorEventType.CLICK, params);
        }
    }

    private void initView() {
        // Shown before any content loads; onPageFinished hides it.
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        loadingDailog.show();

        webview = (WebView)findViewById(R.id.server_webview);

        server_return = (ImageView)findViewById(R.id.server_return);
        server_return.setOnClickListener(this);

        details_reload = (ImageView)findViewById(R.id.details_reload);
        details_reload.setOnClickListener(this);

        server_title = (TextView)findViewById(R.id.server_title);
        server_title.setOnClickListener(this);

        relativeLayout_My = (RelativeLayout)findViewById(R.id.relativeLayout_My);
        relativeLayout_My.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.server_return:
                // Return goes back through the WebView's history first and closes the page only
                // when there is nothing left to go back to.
                if(webview.canGoBack()){
                    webview.goBack();
                }else{
                    finish();
                }

                break;
            case R.id.details_reload:
                    // Shows the dialog again, and the next onPageFinished hides it.
                    loadingDailog.show();
                    webview.reload();

                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back follows the same rule as the return button and always consumes the key;
                // other keys keep their default handling.
                if(webview.canGoBack()){
                    webview.goBack();
                }else{
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
