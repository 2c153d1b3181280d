/*
 * Hosts the serverweburl page under the servername title. When the type extra is true, the base's
 * share button is shown and shares shareUrl with imgUrl as the cover. The page calls
 * changeActivity through the registerTakePhotoForJS bridge with the chosen topic, and the activity
 * then opens SelectBackgroundActivity with that topic plus the auto-shot settings it was started
 * with.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseWebActivity;
import com.example.bjchaoyang.common.MyShareBoardListener;
import com.example.bjchaoyang.util.GsonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 同框朝阳的H5页面：入口页选主题后进入选背景（带上拍摄参数），
 * 照片详情页（type 为 true）可分享 shareUrl。
 */
public class WebViewActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When type is false or absent, the share button keeps whatever visibility the base gives
        // it.
        if (getIntent().getBooleanExtra("type", false)) {
            mShareView.setVisibility(View.VISIBLE);
        }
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
        webView.addJavascriptInterface(new TakePhotoJavascriptInterface(), "registerTakePhotoForJS");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_share) {
            ShareTargetInfo.DataBean shareData = new ShareTargetInfo.DataBean();
            shareData.setCoverUrl(getIntent().getStringExtra("imgUrl"));
            // Only three share targets are offered. The chosen one is handled by
            // MyShareBoardListener with the shareUrl extra and a share data whose only field set
            // here is the cover.
            new ShareAction(this).setDisplayList(
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.WEIXIN
            ).setShareboardclickCallback(new MyShareBoardListener(this,
                    getIntent().getStringExtra("shareUrl"), shareData, null, null))
                    .open();
        } else {
            // Every other view falls back to the base handling.
            super.onClick(v);
        }
    }

    /**
     * 入口页选定主题：{topicCode}
     */
    class TakePhotoJavascriptInterface {
        @JavascriptInterface
        public void changeActivity(String content) {
            // content is JSON such as {"topicCode":"x"}; a missing key gives a null topicCode
            // extra.
            Map<String, String> map = GsonUtils.parseJSON(content, HashMap.class);
            Intent intent = new Intent(WebViewActivity.this, SelectBackgroundActivity.class);
            intent.putExtra("topicCode", map.get("topicCode"));
            // mVoiceCommand and mCountdownSeconds are forwarded under the same keys, and with the
            // same default of 3, that CameraActivity reads.
            intent.putExtra("mIsTakenAutomatically", getIntent().getBooleanExtra("mIsTakenAutomatically", false));
            intent.putExtra("mVoiceCommand", getIntent().getStringExtra("mVoiceCommand"));
            intent.putExtra("mCountdownSeconds", getIntent().getIntExtra("mCountdownSeconds", 3));
            startActivity(intent);
        }
    }
}
