/*
 * Builds the "My" screen. onResume reads the token to decide the logged-in state, shows the cached
 * name and avatar at once, then refreshes them from the user-detail endpoint. onClick opens some
 * entries directly and sends the rest through a token check that redirects to the login page.
 * Logout posts to the server and, on success or failure, clears the local login info on the UI
 * thread and closes the page. The state all these steps share is the token from UrlParams and the
 * cached profile in SpUtils.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.UserDateBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.util.SpUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

/**
 * 我的: 头像和昵称, 各个"我的"页面的入口, 退出登录。未登录时头像和需登录的入口都去登录页。
 */
public class MyPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are looked up once in initView and updated on every resume.
     */
    private ImageView my_head;
    private TextView my_name;
    private View my_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page);
        initView();
    }

    private void initView() {
        my_head = findViewById(R.id.my_head);
        my_name = findViewById(R.id.my_name);
        my_logout = findViewById(R.id.my_logout);
        // Each id here gets this activity as its click listener; an id handled in onClick but
        // missing here never reacts to taps.
        int[] clickable = {R.id.my_return, R.id.my_head, R.id.my_name, R.id.my_personal, R.id.my_collect,
                R.id.my_broadcast_apply, R.id.my_footprint, R.id.my_apply, R.id.my_message, R.id.my_opinion,
                R.id.my_system, R.id.my_score, R.id.my_logout};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 先显示登录时保存的昵称和头像, 再以用户详情刷新 (个人资料改过后回到这里即显示新的)
        boolean loggedIn = !"null".equals(UrlParams.getToken());
        my_logout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (!loggedIn) {
            my_name.setText("点击登录");
            my_head.setImageResource(R.mipmap.default_header);
            // Returning here skips the profile request, so no request is sent without a token.
            return;
        }
        // Cached values appear immediately; the response below may replace them when it arrives.
        showUser(SpUtils.getInsentce().getNickName(), SpUtils.getInsentce().getLoginImg());
        OkHttpUtils.get()
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + Urls.DETAIL_USER_INFO)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        UserDateBean userDateBean = new Gson().fromJson(response, UserDateBean.class);
                        // Only code 200 with non-null data updates the views; any other response
                        // leaves the cached name and avatar shown.
                        if (userDateBean.getCode() == 200 && userDateBean.getData() != null) {
                            showUser(userDateBean.getData().getNickName(), userDateBean.getData().getHeadPic());
                        }
                    }

                    // Errors are ignored, so the cached profile stays on screen.
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    /**
     * Empty or literal "null" values count as missing: the name becomes empty and the avatar falls
     * back to default_header. Otherwise Glide loads the picture URL.
     */
    private void showUser(String nickName, String headPic) {
        my_name.setText("null".equals(nickName) || TextUtils.isEmpty(nickName) ? "" : nickName);
        if ("null".equals(headPic) || TextUtils.isEmpty(headPic)) {
            my_head.setImageResource(R.mipmap.default_header);
        } else {
            Glide.with(this).load(headPic).into(my_head);
        }
    }

    @Override
    public void onClick(View v) {
        // Return, opinion, system and logout return inside the switch and need no login; the other
        // entries set target and fall through to the token check.
        Class<?> target = null;
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                return;
            case R.id.my_opinion:
                startActivity(new Intent(this, OpinionActivity.class));
                return;
            case R.id.my_system:
                startActivity(new Intent(this, SystemActivity.class));
                return;
            case R.id.my_logout:
                logout();
                return;
            case R.id.my_head:
            case R.id.my_name:
            case R.id.my_personal:
                target = PersonalDataActivity.class;
                break;
            case R.id.my_collect:
                target = CollectActivity.class;
                break;
            case R.id.my_broadcast_apply:
                target = AiBroadcastApplyHisActivity.class;
                break;
            case R.id.my_footprint:
                target = FootprintActivity.class;
                break;
            case R.id.my_apply:
                target = ApplyActivity.class;
                break;
            case R.id.my_message:
                target = MessageActivity.class;
                break;
            case R.id.my_score:
                target = IntegralistActivity.class;
                break;
        }
        // Example: tapping my_collect while the token is "null" opens LoginaActivity instead of
        // CollectActivity.
        if ("null".equals(UrlParams.getToken())) {
            startActivity(new Intent(this, LoginaActivity.class));
            return;
        }
        Intent intent = new Intent(this, target);
        // Only the score page gets an extra: the score store URL with the common parameters
        // appended.
        if (target == IntegralistActivity.class) {
            intent.putExtra("sc_list", Urls.SCORE_STORE + UrlParams.getCommonUrlParamStr(true, true));
        }
        startActivity(intent);
    }

    /**
     * 退出登录: 通知服务端作废令牌, 不论结果如何都清除本地登录信息
     */
    private void logout() {
        // The body is an empty JSON object; the token goes in the accessToken header.
        Request request = new Request.Builder()
                .url(Urls.APP_BASE_HOST + Urls.LOGOUT)
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        // enqueue runs the call and its callback off the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                afterLogout();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closing the body releases the connection; the response content is never read.
                response.body().close();
                afterLogout();
            }
        });
    }

    private void afterLogout() {
        // OkHttp callbacks arrive on a background thread, so clearing the login info and finishing
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpUtils.getInsentce().clearUserLoginInfo(MyPageActivity.this);
                finish();
            }
        });
    }
}
