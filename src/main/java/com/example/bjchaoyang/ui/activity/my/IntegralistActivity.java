/*
 * Shows a web page inside a WebView, with a loading dialog over it; the page address arrives as
 * the "sc_list" intent extra. onCreate runs initView first, which shows the dialog, configures the
 * WebView settings and reads the address. It then runs initDate, which loads that address and
 * installs the client whose onPageFinished closes the dialog. The back key steps back through the
 * WebView history and finishes the activity once there is none left.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

public class IntegralistActivity extends BaseActivity{

    private ImageView img_return;
    private WebView sc_list_webview;
    /**
     * Page address, set from the intent in initView; initDate loads it, so initView must run
     * first.
     */
    private String sc_list;
    private WebSettings webSettings;
    private LoadingDailog loadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralist);
        initView();
        initDate();
    }

    private void initDate() {
        sc_list_webview.loadUrl(sc_list);

        sc_list_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of being handed to another app; returning
                // true tells the WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedSslError
                    (WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //证书无效时中止连接
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Every finished page load calls dismiss, including history navigation, while the
                // dialog is shown only once in initView.
                loadingDailog.dismiss();
            }
        });

        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        loadingDailog.show();

        img_return = (ImageView) findViewById(R.id.img_return);
        sc_list_webview = (WebView) findViewById(R.id.sc_list_webview);

        //设置WebView属性，能够执行Javascript脚本
        webSettings = sc_list_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Fresh pages always come from the network; the back-key handler later switches to
        // LOAD_CACHE_ELSE_NETWORK so history pages can be served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //在5.0以上禁止https页面加载http资源(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Read after the settings are applied but before initDate passes it to loadUrl.
        sc_list = getIntent().getStringExtra("sc_list");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history present the key is consumed by returning true; otherwise finish() runs
            // and the key still reaches the superclass.
            if (sc_list_webview.canGoBack()) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                sc_list_webview.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
