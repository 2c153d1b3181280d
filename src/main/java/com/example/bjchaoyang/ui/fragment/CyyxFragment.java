/*
 * Hosts one of three H5 channel pages in a WebView, chosen by the "channelCode" argument. It
 * registers three JavaScript bridge objects so page scripts can open video detail, topic detail
 * and sharing. When a page enters full-screen video, the video view moves into a FrameLayout given
 * by the host through the one-argument constructor; without that container, full screen is
 * refused. The WebView is destroyed with the fragment's view, after which getMWebView returns
 * null.
 */
package com.example.bjchaoyang.ui.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.Urls;

/**
 * H5 频道页：朝阳有线（WEB_URL_CYYX）、视频（WEB_URL_SP）、专题（WEB_URL_ZT）。
 * 页面可打开视频详情、专题详情并分享（share4CYYX）；网页视频全屏时放进宿主给的容器。
 */
public class CyyxFragment extends Fragment {

    /**
     * Comes from the host; it is null when the no-argument constructor is used, which turns off
     * full-screen video below.
     */
    private FrameLayout flVideoContainer;
    /**
     * Created in onCreateView and set to null in onDestroyView, so callers of getMWebView must
     * handle null.
     */
    private WebView mWebView;

    public CyyxFragment() {
    }

    public CyyxFragment(FrameLayout flVideoContainer) {
        this.flVideoContainer = flVideoContainer;
    }

    public WebView getMWebView() {
        return mWebView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cyyx, container, false);
        mWebView = view.findViewById(R.id.cyyx_web);
        WebSettings settings = mWebView.getSettings();
        // The H5 pages and the bridges registered below depend on JavaScript and DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lets web video start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 视频详情、专题详情与分享
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity(), JavaScriptInterface.VIDEO_NEWS_DETAIL),
                "registerVideoDetailForJS");
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity(), JavaScriptInterface.ZT_DETAIL),
                "registerChannelDetailForJS");
        // The share bridge uses the constructor without a mode constant; the two bridges above
        // differ only by the mode they pass.
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "registerShareForJS");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new FullScreenChromeClient());

        // Missing arguments or an unknown code load WEB_URL_CYYX. Example: passing
        // SpecialChannelEnum.ZT's code loads WEB_URL_ZT.
        String channelCode = getArguments() == null ? null : getArguments().getString("channelCode");
        if (SpecialChannelEnum.SP.getCode().equals(channelCode)) {
            mWebView.loadUrl(Urls.WEB_URL_SP);
        } else if (SpecialChannelEnum.ZT.getCode().equals(channelCode)) {
            mWebView.loadUrl(Urls.WEB_URL_ZT);
        } else {
            mWebView.loadUrl(Urls.WEB_URL_CYYX);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroyView, while the view is being torn
            // down; nulling it stops later use of the destroyed instance.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * 网页视频全屏：视频画面放进容器并横屏，退出时还原
     */
    private class FullScreenChromeClient extends WebChromeClient {
        /**
         * Kept so onHideCustomView can tell the WebView that full screen has ended; it is cleared
         * after use.
         */
        private CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // With no container, the callback is invoked at once so the page leaves full-screen
            // mode instead of waiting.
            if (flVideoContainer == null) {
                callback.onCustomViewHidden();
                return;
            }
            mCallback = callback;
            // The WebView is hidden and the container shown, so the video view takes its place;
            // the activity is then forced to landscape.
            mWebView.setVisibility(View.GONE);
            flVideoContainer.addView(view);
            flVideoContainer.setVisibility(View.VISIBLE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            if (flVideoContainer == null) {
                return;
            }
            // Undoes onShowCustomView: removes the video view, shows the WebView again, returns to
            // portrait, and only then notifies the stored callback.
            flVideoContainer.removeAllViews();
            flVideoContainer.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }
        }
    }
}
