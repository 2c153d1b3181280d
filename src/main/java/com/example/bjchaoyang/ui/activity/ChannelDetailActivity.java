/*
 * Shows the H5 page given by the url extra and registers four JavaScriptInterface bridges, each
 * built with a different mode constant. Through them the page can open news, video and reporter
 * details or hand over a poster for sharing.
 */
package com.example.bjchaoyang.ui.activity;

import android.webkit.WebView;

import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.base.BaseWebActivity;

/**
 * 专题详情、记者详情、分享卡片等H5页面（title、url）。
 * 页面内可打开资讯、视频、记者详情，分享卡片页把海报交给原生分享或保存。
 */
public class ChannelDetailActivity extends BaseWebActivity {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void addJavascriptInterfaces(WebView webView) {
        // Each JS name maps to its own bridge instance, so the page must call the name whose mode
        // matches the action it wants.
        webView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.VIEW_NEWS_DETAIL),
                "registerinformationDetailForJS");
        webView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.VIDEO_NEWS_DETAIL),
                "registerVideoDetailForJS");
        webView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.REPORTER_DETAIL),
                "registerReporterForJS");
        webView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.POSTER_SHARE),
                "registerPosterShareForJS");
    }
}
