/*
 * Base activity for web pages. onCreate inflates activity_web_page, wires the back button,
 * configures the WebView and loads getPageUrl(). Subclasses supply the url, may override
 * getPageTitle, and register JS bridges in addJavascriptInterfaces, which runs before the load so
 * pages can use them from the first script. Back, from the bar or the key, steps back through web
 * history before closing, and activity results are passed on to the share SDK.
 */
package com.example.bjchaoyang.base;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.umeng.socialize.UMShareAPI;

/**
 * H5页面的公共部分：标题栏（返回、标题）与 WebView。
 * 子类给出地址、标题，并注册各自用到的 JS 接口。
 */
public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener {

    protected WebView mWebView;
    protected TextView mTitleView;
    protected ImageView mShareView;
    // 没有传入标题时显示网页自己的标题
    private boolean mUsePageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        findViewById(R.id.web_return).setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.web_title);
        mShareView = (ImageView) findViewById(R.id.web_share);
        mShareView.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_webview);

        String title = getPageTitle();
        // Decided once here; the chrome client below checks this flag for each title the page
        // reports.
        mUsePageTitle = TextUtils.isEmpty(title);
        mTitleView.setText(title);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//允许加载javascript
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode make pages lay out at their declared viewport width and
        // open zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Pages loaded from file URLs may not read other files or reach any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Mixed-content mode exists from API 21; with ALWAYS_ALLOW, http resources load inside
        // https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow every link itself rather than handing it
                // to another app.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored so the bar is not blanked while a page loads.
                if (mUsePageTitle && !TextUtils.isEmpty(title)) {
                    mTitleView.setText(title);
                }
            }
        });
        // Called before loadUrl so the interfaces exist when the first page runs its scripts.
        addJavascriptInterfaces(mWebView);
        mWebView.loadUrl(getPageUrl());
    }

    /**
     * 要加载的地址
     */
    protected abstract String getPageUrl();

    /**
     * 标题栏文字，默认取 "title"；为空时显示网页标题
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * 注册本页面的 JS 接口，默认没有
     */
    protected void addJavascriptInterfaces(WebView webView) {
    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled here; clicks on the share view, which also uses this
        // listener, do nothing unless a subclass overrides onClick.
        if (v.getId() == R.id.web_return) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so it never reaches the default handling that would
        // finish the activity straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 先在网页历史中后退，没有历史时关闭页面
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the share SDK receives results from the screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
