/*
 * Launch screen that first asks for privacy consent and then shows a splash from the server before
 * opening MainActivity. If the saved "guide" flag is false, only the consent dialog is shown:
 * agreeing opens WelcomeGuideActivity and cancelling finishes this screen. Otherwise initLaunch
 * fetches carousel data with useType "4". If the first item has an image, it is shown for five
 * seconds with a per-second skip countdown; if it has only a link, it plays as a muted video until
 * the end; anything else goes straight home. recLen, timer and task are shared by both splash
 * paths, and enterHomeActivity always finishes this activity.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.BannerGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.widget.FullVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DynamicSPActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_jump_over;
    /**
     * 用来记录倒计时剩余时间
     */
    private int recLen = 5; //跳过倒计时提示5秒

    private AlertDialog dialog;
    private ImageView iv_bynamic_sp, mAudioSwitchIV;
    /**
     * false matches the muted volume set in onPrepared; the audio toggle flips both together.
     */
    private boolean mAudioOpenFlag = false;
    private FullVideoView mVideoView;
    /**
     * Stays null until a splash path schedules the task; the skip button and the countdown both
     * check it before cancelling.
     */
    Timer timer;
    /**
     * Assigned only in onPrepared, so it is null until the video is ready, and the audio toggle
     * guards on that.
     */
    private MediaPlayer mMediaPlayer;
    private Handler handler;
    /**
     * Only the image path sets handler and runnable; the skip handler checks runnable before
     * touching handler.
     */
    private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false "guide" flag means the privacy dialog has not been accepted. WelcomeGuideActivity
        // writes it once the user has agreed.
        SharedPreferences launchDialog = getSharedPreferences("launchGuide", Context.MODE_PRIVATE);
        boolean privacyAccepted = launchDialog.getBoolean("guide", false);
        if (!privacyAccepted) {
            try {
                // If building the dialog throws, the error is logged and the activity stays up
                // with no content view.
                startPrivacyDialog();
            } catch (Exception e) {
                Log.e("ERROR_TAG", "DynamicSPActivity#startDialog异常 ", e);
            }
        }else {
            // The splash layout is inflated only on the consented path, and initView's
            // findViewById calls depend on it.
            setContentView(R.layout.activity_dynamic_sp);
            initView();
        }

    }

    private void initLaunch() {
        iv_bynamic_sp = findViewById(R.id.iv_bynamic_sp);
        mVideoView = findViewById(R.id.video_view);
        mAudioSwitchIV = findViewById(R.id.audio_switch);
        mAudioSwitchIV.setOnClickListener(this);
        // The mute toggle stays hidden until a video is prepared, because it has nothing to act on
        // before then.
        mAudioSwitchIV.setVisibility(View.GONE);
        String url = Urls.APP_BASE_HOST + Urls.CAROUSEL;
        OkHttpUtils
                .get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addParams("useType", "4")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d("ContentValues", "onError: " + e.getMessage());
                        // 已点跳过时页面已关闭，迟到的回复不再打开首页
                        if (isFinishing()) return;
                        enterHomeActivity();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) return;
                        BannerGson bannerGson = null;
                        try {
                            bannerGson = new Gson().fromJson(response, BannerGson.class);
                        } catch (JsonSyntaxException e) {
                            // 非 JSON 的回复（如错误页）与空回复一样走下面的 else，直接进首页
                        }
                        List<BannerGson.DataBean> bannerData = bannerGson != null ? bannerGson.getData() : null;
                        // Requires code 200 and a non-empty list, and only the first item is used;
                        // a null body, bad JSON or an empty list all fall to the else branch and
                        // go home.
                        if (bannerGson != null && bannerGson.getCode() == 200 && bannerData != null && bannerData.size() > 0) {
                            // An image URL takes precedence; the link is played as video only when
                            // the image URL is null or empty.
                            if (!TextUtils.isEmpty(bannerData.get(0).getImageUrl())) {
                                iv_bynamic_sp.setVisibility(View.VISIBLE);
                                Glide.with(DynamicSPActivity.this).load(bannerData.get(0).getImageUrl()).into(iv_bynamic_sp);
                                timer = new Timer();
                                // The task runs at once and then every 1000 ms. Starting from
                                // recLen 5, the label reads "跳过 4s", then 3, 2, 1, 0, and at -1
                                // the timer is cancelled and the label hidden. The 5 s delayed
                                // runnable opens home at about the same time.
                                timer.schedule(task, 0, 1000);
                                handler = new Handler();
                                handler.postDelayed(runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 按返回键关掉闪屏后不再打开首页
                                        if (isFinishing()) return;
                                        enterHomeActivity();
                                    }
                                }, 5 * 1000);
                            } else {
                                if (!TextUtils.isEmpty(bannerData.get(0).getLinkUrl())) {
                                    mVideoView.setVisibility(View.VISIBLE);
                                    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mAudioSwitchIV.setVisibility(View.VISIBLE);
                                            mMediaPlayer = mp;
                                            mMediaPlayer.setVolume(0, 0);
                                            // The duration is in milliseconds and integer division
                                            // drops the remainder, e.g. 15500 ms gives a 15 s
                                            // countdown.
                                            int duration = mVideoView.getDuration();
                                            recLen = duration / 1000;
                                            // 从后台回来时视频会再次 prepare；task 只能排一次，沿用已有的计时器按新时长倒数
                                            if (timer == null) {
                                                timer = new Timer();
                                                timer.schedule(task, 0, 1000);
                                            }
                                        }
                                    });
                                    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // The end of playback is what leaves the video splash;
                                            // the countdown only labels the remaining time.
                                            enterHomeActivity();
                                        }
                                    });
                                    // The link URL is handed to the video view as a path; start()
                                    // is called right away, and the video plays once it is
                                    // prepared.
                                    mVideoView.setVideoPath(bannerData.get(0).getLinkUrl());
                                    mVideoView.start();
                                } else {
                                    enterHomeActivity();
                                }
                            }
                        } else {
                            enterHomeActivity();
                        }
                    }
                });
    }

    /**
     * A single TimerTask instance is shared by both splash paths. The timer thread runs it, and it
     * posts each tick to the UI thread because it changes the label.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tv_jump_over.setText("跳过 " + recLen + "s");
                    // The label is hidden only once the count goes below zero, so "0s" stays
                    // visible for one tick.
                    if (recLen < 0) {
                        if (timer != null) timer.cancel();
                        tv_jump_over.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    private void initView() {
        // tv_jump_over is assigned only after initLaunch returns; the countdown that writes to it
        // starts from callbacks of the request initLaunch sends.
        initLaunch();
        tv_jump_over = findViewById(R.id.tv_jump_over);
        tv_jump_over.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_jump_over:
                // Opens home first, then cancels the pending auto-advance and the countdown so
                // neither fires again after the skip.
                enterHomeActivity();
                if (runnable != null) handler.removeCallbacks(runnable);
                if (timer != null) timer.cancel();
                break;
            case R.id.audio_switch:
                // Toggles between volume 0 and 1 and swaps the icon. Before a video is prepared,
                // only the flag and the icon change.
                if (mAudioOpenFlag) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(0, 0);
                    }
                    mAudioSwitchIV.setImageResource(R.mipmap.audio_close);
                    mAudioOpenFlag = false;
                } else {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(1, 1);
                    }
                    mAudioSwitchIV.setImageResource(R.mipmap.audio_open);
                    mAudioOpenFlag = true;
                }
                break;
        }
    }

    private void enterHomeActivity() {
        Intent intent = new Intent(DynamicSPActivity.this, MainActivity.class);
        // The "launchAppFlag" extra is set to true on every path that leaves the splash for
        // MainActivity.
        intent.putExtra("launchAppFlag", true);
        startActivity(intent);
        finish();
    }

    private void startPrivacyDialog() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Non-cancelable, so the back key and outside touches cannot dismiss it; the user must
        // choose cancel or agree.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Called after show(), so the dialog's own layout is already in place and this custom
            // layout replaces it.
            window.setContentView(R.layout.dialog_privacy_policy);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone,
            // dimming the screen behind to 0.5.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);

            TextView contentTV = window.findViewById(R.id.tv_1);
            TextView cancelTV = window.findViewById(R.id.tv_cancel);
            TextView agreeTV = window.findViewById(R.id.tv_agree);
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            agreeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicSPActivity.this, WelcomeGuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // The text contains exactly one "《", which the span calculation below relies on.
            String tips = "感谢您选择北京朝阳APP！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用APP前，请仔细阅读《朝阳APP用户协议、隐私政策》。";
            contentTV.setText(tips);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(DynamicSPActivity.this, ServiceWebActivity.class);
                    intent.putExtra("servername", "详情");
                    intent.putExtra("serverweburl", Urls.LEGAL_CONTRACT_LINK);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            };
            // The part before "《" gives the start offset, and the span covers 16 characters: the
            // full bracketed agreement title from "《" to "》".
            String[] split = tips.split("《");
            builder.append(tips);
            int length = split[0].length();
            builder.setSpan(clickableSpan, length, length + 16, 0);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. The spannable
            // text set next replaces the plain text set earlier.
            contentTV.setMovementMethod(LinkMovementMethod.getInstance());
            contentTV.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }
}
