/*
 * Shows the welcome screen and stores the privacy acceptance as soon as the screen is created,
 * before any tap, so reaching this page counts as accepting.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

/**
 * 同意隐私政策后的欢迎页：记下已同意（launchGuide/guide），之后启动不再弹隐私框；点“立即体验”进入首页
 */
public class WelcomeGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        // apply() writes in the background; the flag is set here on creation, not when the button
        // is tapped.
        getSharedPreferences("launchGuide", Context.MODE_PRIVATE).edit().putBoolean("guide", true).apply();
        findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeGuideActivity.this, MainActivity.class));
                // Finishing takes this page off the back stack, so Back from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
