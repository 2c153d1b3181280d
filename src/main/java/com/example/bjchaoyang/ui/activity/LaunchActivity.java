/*
 * Shows the launch layout, then asks the server for two system parameters by code in one GET
 * request and saves each returned code/value pair through SpUtils. It then opens DynamicSPActivity
 * and finishes itself in each handled case: when building the request throws, when the request
 * fails, when the reply is not JSON, and after saving. Saved values are keyed by the parameter
 * code, so a later launch overwrites the earlier values.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.example.bjchaoyang.GsonBean.SysParameterListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // 初始化app主色调
        try {
            // Only errors raised while building and queueing the request land in this catch;
            // failures during the call itself arrive later in onError, which also moves on.
            initAppMainColor();
        } catch (Exception e) {
            Log.e(ContentValues.TAG, "onCreate:initAppMainColor异常" , e);
            showSPActivity();
        }
    }

    private void initAppMainColor() {
        // Both keys travel in one comma-separated "code" value, so a single reply can carry an
        // entry for each key.
        OkHttpUtils.get()
                .addParams("code", "blackOrWhriteSwitchParam,ACTIVITY_MENU_SWITCH")
                .url(Urls.APP_BASE_HOST + Urls.GET_SYS_PARAMETER_BY_CODE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(ContentValues.TAG, "onError: " + e.getMessage());
                        showSPActivity();
                    }

                    @Override
                    public void onResponse(String response) {
                        SysParameterListGson gson = null;
                        try {
                            gson = new Gson().fromJson(response, SysParameterListGson.class);
                        } catch (JsonSyntaxException e) {
                            // 非 JSON 的回复与空回复一样不存参数，照常进入下一页
                        }
                        // A failed parse leaves gson null, and data is then null too; the check
                        // below needs code 200 and a non-null list before anything is saved.
                        List<SysParameterListGson.DataBean> data = gson != null ? gson.getData() : null;
                        if (gson != null && gson.getCode() == 200 && !(data == null)) {


                            for (SysParameterListGson.DataBean dataBean : data) {
                                // Entries with no code are skipped because the code is the storage
                                // key; a null value is still stored.
                                if (dataBean == null || TextUtils.isEmpty(dataBean.getCode())) {
                                    continue;
                                }
                                SpUtils.getInsentce().setStringValue(dataBean.getCode(), dataBean.getValue(), true);
                            }
                        }
                        showSPActivity();
                    }
                });
    }

    /**
     * Finishing removes the launch screen from the back stack, so Back on the next screen does not
     * return here.
     */
    private void showSPActivity() {
        startActivity(new Intent(this, DynamicSPActivity.class));
        finish();
    }
}
