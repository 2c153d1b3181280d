/*
 * Shows the signed-in user's profile and lets the user edit the nickname, sex and address and save
 * them to the server. onCreate loads the profile with a GET and fills the text views. Each editor
 * writes only to local state: the name and sex popups change their labels, and the address screen
 * returns a value into the address field. userSave() reads those labels and the field back and
 * posts them as JSON, so the labels are the shared state between editing and saving. Sex is mapped
 * both ways: "1" ↔ 男, "2" ↔ 女.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.UpdateUserBean;
import com.example.bjchaoyang.GsonBean.UserDateBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView personal_data_return;
    private TextView user_save;
    private LinearLayout update_name,update_sex;
    /**
     * Each open of the name or sex editor builds a new popup into these fields, and the popup's
     * buttons dismiss whichever popup the field holds at that time.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindowSex;
    private TextView user_name;
    private TextView user_sex;
    private TextView user_phone;
    private LinearLayout update_address;
    private TextView user_address;
    /**
     * This is the request code passed to startActivityForResult and checked in onActivityResult,
     * so results from other screens are ignored.
     */
    public static final int  REQ_UPDATE_ADDRESS = 99;
    /**
     * The extra name under which the current address is sent to the address editor;
     * onActivityResult reads the returned address under the same literal string.
     */
    public static final String  EXTRA_KEY_ADDRESS_INFO = "addressInfo";
    /**
     * 用户地址
     */
    private String address ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initView();
        // Runs after initView because the response handler writes into the views that initView
        // looks up.
        getUserInfo();
    }

    private void initView() {
        personal_data_return = findViewById(R.id.personal_data_return);
        personal_data_return.setOnClickListener(this);
        user_save = findViewById(R.id.user_save);
        user_save.setOnClickListener(this);
        update_name = findViewById(R.id.update_name);
        update_name.setOnClickListener(this);
        update_sex = findViewById(R.id.update_sex);
        update_sex.setOnClickListener(this);
        user_name = findViewById(R.id.user_name);
        user_sex = findViewById(R.id.user_sex);
        user_phone = findViewById(R.id.user_phone);
        user_address = findViewById(R.id.address);
        update_address = findViewById(R.id.update_address);
        update_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_data_return:
                finish();
                break;
            case R.id.user_save:
                userSave();
                break;
            case R.id.update_name:
                updateName();
                break;
            case R.id.update_address:
                updateAddress();
                break;
            case R.id.update_sex:

                updateSex();
                break;
        }
    }

    private void getUserInfo() {
        //拼接URL
        String url = Urls.APP_BASE_HOST + Urls.DETAIL_USER_INFO;
        OkHttpUtils.get()
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Nothing is shown unless the reply code is 200; in that case data is read
                        // for every field.
                        UserDateBean userDateBean = gson.fromJson(response, UserDateBean.class);

                        if (userDateBean.getCode() == 200) {
                            user_name.setText(userDateBean.getData().getNickName());
                            // Only the string "2" shows 女; "1", null or any other value shows 男.
                            if ("2".equals(userDateBean.getData().getSex())){
                                user_sex.setText("女");

                            } else {
                                user_sex.setText("男");

                            }
                            // A null or empty phone number shows the placeholder "无".
                            user_phone.setText(TextUtils.isEmpty(userDateBean.getData().getTelephone())? "无":
                                    userDateBean.getData().getTelephone());
                            // The raw server value is kept in the address field, so the "无"
                            // placeholder on the label never reaches userSave or the address
                            // editor.
                            address = userDateBean.getData().getAddress();
                            user_address.setText(!TextUtils.isEmpty(address) ? address : "无");
                        }
                    }
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });

    }


    /**
     * 更新个人信息
      */
    private void userSave(){
        //拼接URL
        String url = Urls.APP_BASE_HOST + Urls.EDIT_USER_INFO;

        UpdateUserBean bean = new UpdateUserBean();
        // The nickname comes from the label that the name popup updates, so an unsaved popup edit
        // is still picked up here.
        bean.setNickName(user_name.getText().toString());

        // This is the reverse of the display mapping: 男 sends "1", and any other label text sends
        // "2".
        if (user_sex.getText().toString().equals("男")){
            bean.setSex("1");
        }else {
            bean.setSex("2");
        }

        // The address is read from the field, not the label; for example, an empty server address
        // with the label showing "无" is sent back empty.
        bean.setAddress(address);
        Gson gson = new Gson();


        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, gson.toJson(bean));

        Request request = new Request.Builder()
                //拼接url,上传服务器
                .url(url)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {

                // This runs on OkHttp's background thread, so the toast below is posted with
                // runOnUiThread.
                String s = response.body().string();
                Gson gson = new Gson();

                // A non-200 code, an empty body or one that is not JSON, or a failed call, shows
                // nothing.
                FeedBackHuiGson reply;
                try {
                    reply = gson.fromJson(s, FeedBackHuiGson.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // gson returns null for an empty body, so the null check keeps getCode from being
                // called on nothing.
                if (reply != null && reply.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonalDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

        //修改性别
    private void updateSex() {
        // The layout is inflated fresh on every open, and the click listeners at the end are bound
        // to this new instance.
        View inflate = LayoutInflater.from(this).inflate(R.layout.update_sex_pop, null);
        TextView update_sex_nan = inflate.findViewById(R.id.update_sex_nan);
        TextView update_sex_nv = inflate.findViewById(R.id.update_sex_nv);
        TextView update_sex_qx = inflate.findViewById(R.id.update_sex_qx);
        // 需要指定宽度和高度
        popupWindowSex = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        //设置点击外边消失
        popupWindowSex.setOutsideTouchable(true);

        // Dims the whole activity window while the popup is open; the dismiss listener sets it
        // back to 1.
        setBackgroundAlpha(0.5f);//透明度，0.0-1.0
        // A transparent background is set so that the popup has a background drawable, which
        // outside-touch dismissal relies on.
        popupWindowSex.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindowSex.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is anchored to the view with id fu and sits at the bottom edge of the screen.
        popupWindowSex.showAtLocation((View) findViewById(R.id.fu), Gravity.BOTTOM, 0, 0);
        popupWindowSex.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop消失时,恢复成原来透明度
                setBackgroundAlpha(1f);
            }
        });

        //事件
        //取消
        update_sex_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSex.dismiss();
            }
        });

        //男
        update_sex_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label changes; the server learns the new value when the save button
                // runs userSave.
                user_sex.setText("男");
                popupWindowSex.dismiss();
            }
        });
        //女
        update_sex_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_sex.setText("女");

                popupWindowSex.dismiss();
            }
        });
    }
        //修改昵称
    private void updateName() {
        // If the input method reports itself active, the soft keyboard is toggled with
        // HIDE_NOT_ALWAYS before the name popup is shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.update_name_pop, null);
        EditText update_name_et = inflate.findViewById(R.id.update_name_et);
        TextView update_name_qd = inflate.findViewById(R.id.update_name_qd);
        TextView update_name_qx = inflate.findViewById(R.id.update_name_qx);
        // 需要指定宽度和高度
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置点击外边消失
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed at once, while the popup itself appears only when the delayed show
        // below runs.
        setBackgroundAlpha(0.5f);//透明度，0.0-1.0
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //延迟50毫秒弹出
        Handler handler = new Handler();
        // The show is posted to run on the main thread 50 ms later, after the keyboard toggle
        // above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.fu), Gravity.CENTER, 0, 0);
            }
        },50);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop消失时,恢复成原来透明度
                setBackgroundAlpha(1f);
            }
        });
        //事件
        //取消

        update_name_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //确定
        update_name_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input keeps the popup open and shows a toast, so the user can correct it
                // in place.
                String str = update_name_et.getText().toString().trim();
                if (!notBlankAndMatchRegexONE(str)) {

                    Toast.makeText(PersonalDataActivity.this, "输入的格式不正确", Toast.LENGTH_SHORT).show();
                } else {

                    // A valid name only updates the label; userSave sends it later.
                    user_name.setText(str);
                    popupWindow.dismiss();
                }
            }
        });
    }
    /**
     * 修改地址
     */
    private void updateAddress(){
        // The current raw address is passed in so the editor can start from it; the reply comes
        // back through onActivityResult.
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra(EXTRA_KEY_ADDRESS_INFO, address);
        startActivityForResult(intent, REQ_UPDATE_ADDRESS);
    }
    /**
     * 更新地址 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor (any result other than RESULT_OK) leaves both the field and the label
        // unchanged. A matching result is expected to carry its data intent.
        if(requestCode == REQ_UPDATE_ADDRESS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The same key as EXTRA_KEY_ADDRESS_INFO. The field is updated as well as the label,
            // so that a later save sends the new address.
            address = bundle.getString("addressInfo");
            user_address.setText(address);
        }
    }

    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view; 0.5 is used while
        // a popup is open and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Returns true only when the text matches the allowed character set and its weighted length is
     * between 2 and 16. The caller passes trimmed text, so str is never null here.
     */
    public boolean notBlankAndMatchRegexONE(String str) {

        String pettenType = "^[\\u4e00-\\u9fa5a-zA-Z\\d_]{1,}$";
        boolean isMatch = str.matches(pettenType);
        boolean notBlank = false;

        if (isMatch) {
            // After the regex, every character outside 0x00–0xff is a Chinese character, so each
            // one counts as two. For example, "张三ab" becomes "aaaaab", with length 6.
            str = str.replaceAll("[^\\x00-\\xff]", "aa");//双字节字符替换为两个字符，一个中文按两个字符计
            // Examples: "李" weighs 2 and passes, "a" weighs 1 and fails, and nine Chinese
            // characters weigh 18 and fail.
            if (str.length() < 2 || str.length() > 16) {//规定长度不小于2不大于16，也就是汉字最小长度1最大长度8
                notBlank = false;
            } else {
                notBlank = true;
            }
        } else {
            notBlank = false;
        }
        return notBlank;
    }


}
