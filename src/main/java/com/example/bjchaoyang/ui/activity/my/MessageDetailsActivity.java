/*
 * Shows the text of a single message, fetched from the server using the "mag_id" intent extra.
 * initView binds the views, reads the id and sets up the refresh layout. initDate then sends a GET
 * request with that id and writes the returned content into the TextView. Pull-to-refresh repeats
 * the same request, while load-more only closes its spinner.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.MagDetailsBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView msg_details_return;
    private TextView mag_details_content;
    private SmartRefreshLayout mRefreshLayout;
    private int currentpage = 1;
    private int flag = 0;
    /**
     * Message id from the intent; initView sets it, so it must run before initDate sends it as
     * msgId.
     */
    private String mag_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        initView();
        initDate();
    }

    private void initDate() {
        String url = Urls.APP_BASE_HOST + Urls.DETAIL_MSG;
        OkHttpUtils.get()
                .addParams("msgId", mag_id)
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        MagDetailsBean magDetailsBean = gson.fromJson(response, MagDetailsBean.class);
                        // The text is shown only for code 200; any other code leaves the previous
                        // content in place.
                        if (magDetailsBean.getCode() == 200) {
                            MagDetailsBean.DataBean data = magDetailsBean.getData();
                            mag_details_content.setText(data.getContent());
                        }
                    }

                    // A failed request does nothing, so the current text stays on screen.
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    private void initView() {
        msg_details_return = findViewById(R.id.msg_details_return);
        msg_details_return.setOnClickListener(this);
        mag_details_content = findViewById(R.id.mag_details_content);
        mag_details_content.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        Intent intent = getIntent();
        mag_id = intent.getStringExtra("mag_id");

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Fetches the same message again; the spinner closes at once instead of waiting
                // for the response.
                initDate();
                refreshlayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // There is nothing to page here, so load-more just closes its spinner.
                refreshlayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the return button is handled; clicks on the content view match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.msg_details_return:
                finish();
                break;
        }
    }

}
