/*
 * Settings screen for the cache, night mode, push notifications and font size. Night mode and push
 * each use a pair of icons, only one shown at a time, plus a string flag in SharedPreferences
 * ("mode_switch"/"tag_mode" and "push_switch"/"tag_push"). onClick swaps the icons and writes the
 * flag. Night mode is a half-transparent view added over the screen through the WindowManager:
 * onResume adds or removes it according to the stored flag, and onDestroy removes it. Push changes
 * are also posted to the server, and the font-size label is refreshed on resume and when the size
 * dialog reports that it has closed.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.PushSwitchRequestBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.FontSizeOptionEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.listener.DialogFragmentListener;
import com.example.bjchaoyang.util.DataCleanManager;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.FontSizeDialog;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Title:系统设置界面
 */
public class SystemActivity extends BaseActivity implements View.OnClickListener,DialogFragmentListener{
    private ImageView system_return;
    private RelativeLayout clear_cache;
    private TextView cache_date;
    /**
     * initDate makes one icon of each pair visible, and clicking the visible icon swaps it for its
     * partner.
     */
    private ImageView mode_open;
    private ImageView mode_close;
    private ImageView push_open;
    private ImageView push_close;
    private RelativeLayout rl_fontSizeOption;
    private TextView textViewFontSize;

    private WindowManager mWindowManager;
    /**
     * Created on the first call to night() and reused afterwards, so that day() removes the same
     * instance that was added.
     */
    private View mNightView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before initView and onResume run, because night() and day() use it.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        setContentView(R.layout.activity_system);
        initView();
        initDate();
    }

    private void initDate() {
        try {
            // If computing the size throws, the label keeps its layout text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            cache_date.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sp = getSharedPreferences("mode_switch",MODE_PRIVATE);
        // Any stored value other than "mode_open", including the "null_mode" default on first run,
        // shows the closed icon.
        String mode_tag = sp.getString("tag_mode","null_mode");

        SharedPreferences sp_push = getSharedPreferences("push_switch",MODE_PRIVATE);
        // Push is likewise shown as off unless "push_open" has been stored.
        String push_tag = sp_push.getString("tag_push","null_switch");


        if (mode_tag.equals("mode_open")){
            mode_open.setVisibility(View.VISIBLE);
        }else {
            mode_close.setVisibility(View.VISIBLE);
        }
        if (push_tag.equals("push_open")){
            push_open.setVisibility(View.VISIBLE);
        }else {
            push_close.setVisibility(View.VISIBLE);
        }
    }
    //字号设置
    private void setFontSizeTextView() {
        // An empty or unknown code falls through to the small option's name.
        final String selecdFontSizeCode = SpUtils.getInsentce().getStringValue(SpUtils.SELECTED_FONT_SIZE_OPTION, "");
        if (FontSizeOptionEnum.A_LARGE.getCode().equals(selecdFontSizeCode)){
            textViewFontSize.setText(FontSizeOptionEnum.A_LARGE.getName());
        } else if (FontSizeOptionEnum.B_MEDIUM.getCode().equals(selecdFontSizeCode)){
            textViewFontSize.setText(FontSizeOptionEnum.B_MEDIUM.getName());
        } else {
            textViewFontSize.setText(FontSizeOptionEnum.C_SMALL.getName());
        }
    }
    /**
     * Finds the FrameLayout that holds the activity content and builds a full-screen transparent
     * layout that removes itself from that frame when clicked. The method returns early if the
     * content view or a FrameLayout parent is missing.
     */
    public void showGuideView() {
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        final ViewParent parent = view.getParent();
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        final FrameLayout frameParent = (FrameLayout) parent;
        final LinearLayout linearLayout = new LinearLayout(this);
        //为这个绘制好的内容的View设置点击事件
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.color.transparency);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameParent.removeView(linearLayout);
            }
        });
    }

    private void initView() {
       cache_date = findViewById(R.id.cache_date);
       clear_cache = findViewById(R.id.clear_cache);
       clear_cache.setOnClickListener(this);
       mode_close = findViewById(R.id.mode_close);
       mode_close.setOnClickListener(this);
       mode_open = findViewById(R.id.mode_open);
       mode_open.setOnClickListener(this);
        push_close = findViewById(R.id.push_close);
        push_close.setOnClickListener(this);
        push_open = findViewById(R.id.push_open);
        push_open.setOnClickListener(this);
       system_return = findViewById(R.id.system_return);
       system_return.setOnClickListener(this);
       rl_fontSizeOption = findViewById(R.id.rl_fontSizeOption);
       rl_fontSizeOption.setOnClickListener(this);
       textViewFontSize = findViewById(R.id.textViewFontSize);
    }

    /**
     * 开启夜间模式
     */
    @Override
    public void night() {
        // The overlay takes no touches and no focus, so the screen under the tint still receives
        // input.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.BOTTOM;
        // With bottom gravity, y = 10 lifts the overlay 10 pixels off the bottom edge.
        mParams.y = 10;

        if (mNightView == null) {


            mNightView = new TextView(this);
            // Half-transparent black: alpha 0x80 on black, laid over the whole screen.
            mNightView.setBackgroundColor(0x80000000);
        }

        // addView throws if the view is already attached, for example when onResume calls night()
        // again after a click has already turned it on; the exception is swallowed, so repeated
        // calls are harmless.
        try {
            mWindowManager.addView(mNightView, mParams);
        } catch (Exception e) {
        }
    }
    /**
     * 关闭夜间模式
     */
    @Override
    public void day() {
        // removeView throws when the overlay is not attached or has never been created. This
        // happens on every resume and destroy while night mode is off, so the exception is
        // ignored.
        try {
            mWindowManager.removeView(mNightView);
        } catch (Exception e) {
        }
    }
    @Override
    protected void onResume() {
        // The flag is read again on every resume, so the overlay follows changes made elsewhere in
        // the app.
        String mode_tag = getSharedPreferences("mode_switch", MODE_PRIVATE).getString("tag_mode","null_mode");
        if (mode_tag.equals("mode_open")){
            night();
        }else {
            day();
        }
        setFontSizeTextView();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay so that it is not left attached through the WindowManager after the
        // activity is gone.
        super.onDestroy();
        // 关闭
        day();
    }

    @Override
    public void onClick(View v) {
        // Both editors are opened on every click and committed at the end, even for clicks that
        // write nothing.
        SharedPreferences sp = getSharedPreferences("mode_switch",MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        SharedPreferences sp_push = getSharedPreferences("push_switch",MODE_PRIVATE);
        SharedPreferences.Editor edit_push = sp_push.edit();

        switch (v.getId()){
            case R.id.clear_cache:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("清除缓存").setMessage("清除缓存会导致下载的内容删除，是否确定？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the whole settings screen, not only the dialog.
                                finish();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The displayed size is recomputed after clearing, so the label shows what
                        // is left.
                        DataCleanManager.clearAllCache(SystemActivity.this);
                        try {
                            String totalCacheSize = DataCleanManager.getTotalCacheSize(SystemActivity.this);
                            cache_date.setText(totalCacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();

                break;
            case R.id.system_return:
                finish();
               break;
            // Clicking the "closed" icon turns night mode on: the icons swap, the overlay is added
            // and "mode_open" is stored.
            case R.id.mode_close:
                mode_open.setVisibility(View.VISIBLE);
                mode_close.setVisibility(View.GONE);
                night();
                edit.putString("tag_mode","mode_open");
                break;
            case R.id.mode_open:
                mode_open.setVisibility(View.GONE);
                mode_close.setVisibility(View.VISIBLE);

                edit.putString("tag_mode","mode_close");
                day();
                break;
            // Clicking the "closed" push icon turns push on and sends flag 1; the opposite icon
            // sends 0.
            case R.id.push_close:
                push_open.setVisibility(View.VISIBLE);
                push_close.setVisibility(View.GONE);
                // The local flag changes whatever the server later replies.
                edit_push.putString("tag_push","push_open");
                int open_push = 1;
                pushCtrl(open_push);
                break;
            case R.id.push_open:
                push_open.setVisibility(View.GONE);
                push_close.setVisibility(View.VISIBLE);
                edit_push.putString("tag_push","push_close");
                int close_push = 0;
                pushCtrl(close_push);
                break;
            //字号选择
            case R.id.rl_fontSizeOption:
                // When the dialog closes it calls onDialogFragmentClosed, which refreshes the
                // label.
                FontSizeDialog fontSizeDialog = new FontSizeDialog();
                fontSizeDialog.show(getSupportFragmentManager(), "font_size_dialog");
                break;
        }
        // commit writes synchronously, so a flag is stored before onResume reads it again.
        edit.commit();
        edit_push.commit();
    }

    /**
     * Posts the push flag (1 on, 0 off) together with the device id. The outcome is only logged,
     * and the flag stored in onClick is not rolled back on failure.
     */
    private void pushCtrl(int pushFlag) {
        //拼接URL
        String url = Urls.APP_BASE_HOST + Urls.PUSH_SWITCH;
        PushSwitchRequestBean bean = new PushSwitchRequestBean();
        bean.setPushFlag(pushFlag);
        bean.setDeviceId(UrlParams.getDeviceId());

        Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, gson.toJson(bean));

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("GGGGGGG", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {

                Log.e("GGGGGGG", response.toString());
                // The body is closed without being read, which releases the connection.
                response.body().close();
            }
        });
    }

    /**
     * Called by the font-size dialog when it closes, so the label shows the newly chosen size.
     */
    @Override
    public void onDialogFragmentClosed() {
        setFontSizeTextView();
    }
}
