/*
 * Loads the pageUrl extra under a fixed title and registers one ROBOT_PAGE bridge that holds
 * mHandler. A message with what equal to 1 on that handler opens the voice search screen with type
 * "0".
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.base.BaseWebActivity;

/**
 * 超聊吖（机器人）H5页面（pageUrl）：页面事件交给 JavaScriptInterface 的 ROBOT_PAGE 处理，
 * 开始语音搜索时打开语音搜索页。
 */
public class RobotWebActivity extends BaseWebActivity {

    //语音搜索专用handler：H5在JS线程调用，切回主线程打开语音页
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 1) {
                Intent intent = new Intent(RobotWebActivity.this, VoiceSearchActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        }
    };

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("pageUrl");
    }

    @Override
    protected String getPageTitle() {
        return "超聊吖";
    }

    @Override
    protected void addJavascriptInterfaces(WebView webView) {
        webView.addJavascriptInterface(new JavaScriptInterface(this, JavaScriptInterface.ROBOT_PAGE, mHandler),
                "registerRobotForJS");
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending message keeps a late request from the page from opening the voice
        // screen after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
