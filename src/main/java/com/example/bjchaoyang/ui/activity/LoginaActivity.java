/*
 * Logs a user in by phone number and SMS code. A tap on the get-code button checks the number and
 * asks the server to send a code. A tap on commit checks the number and code, posts them with the
 * device id and type as JSON, and on a 200 reply with data saves the token and profile into the
 * login SharedPreferences before leaving. The redirectUrl and newsId extras, read in initView,
 * decide which page backToAsker reopens after a successful login, and newsId is also stored with
 * the login info.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.LoginGson;
import com.example.bjchaoyang.GsonBean.MobileLoginBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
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
 * 手机号登录: 手机号 → 获取验证码 → 验证码 → 登录, 登录信息写入 login_info。
 * 由 H5 发起时带 redirectUrl (登录后打开该页面) 或 newsId (登录后重新打开该资讯)。
 */
public class LoginaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView login_return;
    private EditText login_phone;
    private EditText login_code;
    private TextView login_get_code;
    private Button login_commit;
    /**
     * When both extras are set, redirectUrl takes precedence in backToAsker.
     */
    private String redirectUrl;
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        login_return = findViewById(R.id.login_return);
        login_return.setOnClickListener(this);
        login_phone = findViewById(R.id.login_phone);
        login_code = findViewById(R.id.login_code);
        login_get_code = findViewById(R.id.login_get_code);
        login_get_code.setOnClickListener(this);
        login_commit = findViewById(R.id.login_commit);
        login_commit.setOnClickListener(this);

        redirectUrl = getIntent().getStringExtra("redirectUrl");
        newsId = getIntent().getStringExtra("newsId");
    }

    @Override
    public void onClick(View v) {
        // The return button leaves without logging in and without opening any page.
        switch (v.getId()) {
            case R.id.login_return:
                finish();
                break;
            case R.id.login_get_code:
                sendVerifyCode();
                break;
            case R.id.login_commit:
                mobileLogin();
                break;
        }
    }

    //获取验证码
    private void sendVerifyCode() {
        String phone = login_phone.getText().toString().trim();
        // Accepts exactly 11 digits starting with 1: 13800000000 passes, while a 10-digit number
        // or one starting with 2 is rejected before any request is made.
        if (!phone.matches("^1\\d{10}$")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.get()
                .url(Urls.APP_BASE_HOST + Urls.VerifyCode)
                .addParams("telephone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LoginaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply's code decides the toast: 200 shows the sent message, and
                        // anything else shows the server's msg.
                        FeedBackHuiGson hui = new Gson().fromJson(response, FeedBackHuiGson.class);
                        Toast.makeText(LoginaActivity.this, hui.getCode() == 200 ? "验证码已发送" : hui.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //手机号登录
    private void mobileLogin() {
        String phone = login_phone.getText().toString().trim();
        String code = login_code.getText().toString().trim();
        // Same phone rule as sendVerifyCode, checked again because the field can change after a
        // code was sent.
        if (!phone.matches("^1\\d{10}$")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only emptiness is checked here; whether the code is correct is left to the server.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        MobileLoginBean bean = new MobileLoginBean();
        bean.setTelephone(phone);
        bean.setVerifyCode(code);
        bean.setDeviceId(UrlParams.getDeviceId());
        bean.setDeviceType(UrlParams.getDeviceType());

        // Sent as a JSON body built from MobileLoginBean, unlike the parameter-based GET used for
        // the code.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(bean));
        Request request = new Request.Builder()
                .url(Urls.APP_BASE_HOST + Urls.MOBILE_LOGIN)
                .post(body)
                .build();
        // 回调在 OkHttp 的工作线程, 界面改动交给 runOnUiThread
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read and parsed on the worker thread, and only the resulting object
                // crosses to the UI thread, which is why it is final.
                final LoginGson loginGson = new Gson().fromJson(response.body().string(), LoginGson.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both code 200 and a data block. Saving comes before
                        // backToAsker so the page opened next can find the new login info.
                        if (loginGson.getCode() == 200 && loginGson.getData() != null) {
                            saveLoginInfo(loginGson.getData());
                            Toast.makeText(LoginaActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            backToAsker();
                            finish();
                        } else {
                            // 验证码错误等: 显示服务端的说明
                            Toast.makeText(LoginaActivity.this, loginGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void saveLoginInfo(LoginGson.DataBean data) {
        // The keys are the SpUtils login-info constants, and the login method is fixed to mobile
        // for this screen.
        SharedPreferences.Editor editor = SpUtils.getInsentce().getUserLoginInfoSP().edit();
        editor.putString(SpUtils.LOGIN_INFO_KEY_TOKEN, data.getToken());
        editor.putString(SpUtils.LOGIN_INFO_KEY_USER_ID, data.getUserId());
        editor.putString(SpUtils.LOGIN_INFO_KEY_TELEPHONE, data.getTelephone());
        editor.putString(SpUtils.LOGIN_INFO_KEY_NICKNAME, data.getNickName());
        editor.putString(SpUtils.LOGIN_INFO_KEY_LOGIN_METHOD, "mobile");
        editor.putString(SpUtils.LOGIN_INFO_KEY_LOGIN_IMG, data.getHeadPic());
        // An empty newsId leaves any stored news id as it was.
        if (!TextUtils.isEmpty(newsId)) {
            editor.putString(SpUtils.NEWS_ID, newsId);
        }
        // commit writes synchronously, so the values are stored before the next activity starts.
        editor.commit();
    }

    /**
     * 回到要求登录的页面: redirectUrl 带上登录参数重新打开, newsId 重新打开该资讯详情
     */
    private void backToAsker() {
        if (!TextUtils.isEmpty(redirectUrl)) {
            Intent intent = new Intent(this, ServiceWebActivity.class);
            // The first argument tells getCommonUrlParamStr whether redirectUrl still lacks a
            // query string: it is true for a url without '?' and false for one that has a '?'.
            intent.putExtra("serverweburl", redirectUrl + UrlParams.getCommonUrlParamStr(!redirectUrl.contains("?"), true));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(newsId)) {
            Intent intent = new Intent(this, DetailsActivity.class);
            // The news detail page is rebuilt from the NEWS_DETAIL url with targetId set to
            // newsId, and the same id is passed as message_id.
            intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + newsId);
            intent.putExtra("message_id", newsId);
            startActivity(intent);
        }
    }
}
