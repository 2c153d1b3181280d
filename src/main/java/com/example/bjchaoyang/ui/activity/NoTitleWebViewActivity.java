/*
 * Shows the serverweburl page under the servername title with the base title bar hidden. It
 * exposes one JavaScriptInterface in NEW_TIMES_CENTER mode that holds the WebView, so results of
 * the activities the bridge starts can be sent back to the page.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseWebActivity;

/**
 * 新时代文明实践中心：无标题栏的H5页面，页面自带导航。
 * 注册 registerBjcyAppForJS（定位、拍照、扫码、登录），拍照与扫码的结果交回页面。
 */
public class NoTitleWebViewActivity extends BaseWebActivity {

    private JavaScriptInterface mBjcyAppInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.web_title_bar).setVisibility(View.GONE);
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("serverweburl");
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("servername");
    }

    @Override
    protected void addJavascriptInterfaces(WebView webView) {
        mBjcyAppInterface = new JavaScriptInterface(this, JavaScriptInterface.NEW_TIMES_CENTER, webView);
        webView.addJavascriptInterface(mBjcyAppInterface, "registerBjcyAppForJS");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the bridge, which is assigned only in
        // addJavascriptInterfaces, so that method must have run before any result arrives.
        mBjcyAppInterface.onActivityResult(requestCode, resultCode, data);
    }
}
