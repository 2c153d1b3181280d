/*
 * Lists the user's message notifications in a RecyclerView, fetched from the server page by page
 * with eight items per page. initView builds the loading dialog, the adapter over the shared list
 * load, and the pull-to-refresh and load-more listeners. initDate sends one GET request, and its
 * callback either replaces or appends to load depending on flag, which the listeners set before
 * each call. Tapping an item hides its unread dot and opens MessageDetailsActivity with the
 * message id. onCreate must call initView before initDate, because the callback uses the list,
 * adapter and views created there.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.MsgNotificationBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.me.MessageNotificAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView msg_notification_return;
    private RecyclerView msg_notification_recy;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page number sent as pageNum; it starts at 1 and only the refresh listener resets it.
     */
    private int currentpage = 1;
    /**
     * 0 means the next response replaces the list and 1 means it is appended; the callback reads
     * it when the response arrives, not when the request is sent.
     */
    private int flag = 0;
    private MessageNotificAdapter messageNotificAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and never reassigned, so the
     * adapter always sees the same object.
     */
    private List<MsgNotificationBean.DataBean> load;
    private ImageView img_no_data;
    private LoadingDailog loadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initDate(currentpage);
    }

    private void initView() {
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        loadingDailog.show();

        msg_notification_return = findViewById(R.id.msg_notification_return);
        msg_notification_return.setOnClickListener(this);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        msg_notification_recy = findViewById(R.id.msg_notification_recy);
        msg_notification_recy.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        msg_notification_recy.setLayoutManager(linearLayoutManager);
        load = new ArrayList<>();
        messageNotificAdapter = new MessageNotificAdapter(load, this);
        msg_notification_recy.setAdapter(messageNotificAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1 in replace mode, so a refresh discards all earlier pages.
                flag = 0;
                currentpage = 1;
                initDate(currentpage);
                // The spinner closes right after the request is sent, not when the response
                // arrives.
                refreshlayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // The counter advances before the request; for example, after two load-mores the
                // request asks for pageNum 3.
                currentpage++;
                initDate(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
    }

    /**
     * The parameter shadows the field, so the page sent is whatever value the caller passes.
     */
    private void initDate(int currentpage) {
        String url = Urls.APP_BASE_HOST + Urls.MY_MSG;
        OkHttpUtils.get()
                .addParams("pageNum", "" + currentpage)
                .addParams("pageSize", "8")
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        if (loadingDailog != null){
                            loadingDailog.dismiss();
                        }
                        Gson gson = new Gson();
                        MsgNotificationBean msgNotificationBean = gson.fromJson(response, MsgNotificationBean.class);
                        // Only a code of 200 with at least one item changes the list.
                        if (msgNotificationBean.getCode() == 200 && msgNotificationBean.getData() != null && msgNotificationBean.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            msg_notification_recy.setVisibility(View.VISIBLE);
                            // Replace mode clears and refills the list, then redraws every row.
                            if (flag == 0) {
                                load.clear();
                                load.addAll(msgNotificationBean.getData());
                                messageNotificAdapter.notifyDataSetChanged();
                            } else {
                                // size and newSize are the list lengths before and after the append,
                                // e.g. 8 and 16 when a second full page arrives.
                                int size = load.size();
                                load.addAll(msgNotificationBean.getData());
                                int newSize = load.size();
                                // Only the new rows are announced, so the existing rows keep their
                                // state and scroll position.
                                messageNotificAdapter.notifyItemRangeInserted(size, newSize - size);
                            }
                        }else if (load.isEmpty()){
                            img_no_data.setVisibility(View.VISIBLE);
                            msg_notification_recy.setVisibility(View.GONE);
                        }

                        // The listener is set again on every response; it reads load at click
                        // time, so each position maps to the current list.
                        messageNotificAdapter.setOnClickItem(new MessageNotificAdapter.OnClickItem() {
                            @Override
                            public void OnClickListion(View view, int postion) {
                                // A readFlag of 0 marks the message unread; its dot is hidden
                                // directly in the tapped row view without changing the list data.
                                if (load.get(postion).getReadFlag() == 0) {
                                    View viewById = view.findViewById(R.id.mag_dian);
                                    viewById.setVisibility(View.INVISIBLE);
                                }
                                Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
                                // Sent as the extra that MessageDetailsActivity reads to fetch the
                                // message body.
                                intent.putExtra("mag_id", load.get(postion).getId());
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure only closes the dialog; the list and the page counter
                        // stay as they were.
                        if (loadingDailog != null){
                            loadingDailog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_notification_return:
                finish();
                break;
        }
    }
}
