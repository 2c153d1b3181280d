/*
 * Shows every channel from the server in a four-column grid and always returns result code 99 to
 * the caller. Tapping a channel puts its code in the "switchChannel" extra, and back or the return
 * button return no extra. The edit button opens SelectActivity with request code 99. When that
 * page reports NEED_REFRESH, its Intent is passed on unchanged as this page's result, so the
 * caller tells the cases apart by extras.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.UnSelectedRecycleAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.widget.SpaceItemDecoration;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelActivity extends BaseActivity {

    private RecyclerView mRecycleAllChannel;
    private List<ChannelGson.DataBean> mAllChannelList = new ArrayList<>();
    private UnSelectedRecycleAdapter mAllChannelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);
        initView();
        initData();
    }

    private void initView() {
        mRecycleAllChannel = (RecyclerView) findViewById(R.id.recycle_all_channel);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecycleAllChannel.setLayoutManager(manager);
        // The list is recreated before the adapter is built, so the adapter, the click handler and
        // initData all share this one instance.
        mAllChannelList = new ArrayList<>();
        mAllChannelAdapter = new UnSelectedRecycleAdapter(this, mAllChannelList);
        mRecycleAllChannel.setAdapter(mAllChannelAdapter);
        mRecycleAllChannel.addItemDecoration(new SpaceItemDecoration(8));
        mAllChannelAdapter.setOnItemClickListener(new UnSelectedRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UnSelectedRecycleAdapter.MyViewHolder holder, int pos) {
                // pos indexes the shared list, so it matches the adapter's rows only while that
                // list is changed in place.
                String channelCode = mAllChannelList.get(pos).getChannelCode();
                close(channelCode);
            }

            @Override
            public void onItemLongClickListener(UnSelectedRecycleAdapter.MyViewHolder viewHolder, int pos) {

            }
        });
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(null);
            }
        });
        // 编辑订阅频道：频道编辑页要求刷新时，把它的结果交回首页
        findViewById(R.id.tv_edit_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SelectChannelActivity.this, SelectActivity.class), 99);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must be 99 and the result must carry NEED_REFRESH set to true;
        // otherwise the user stays on this page.
        if (requestCode == 99 && data != null && data.getBooleanExtra("NEED_REFRESH", false)) {
            setResult(99, data);
            finish();
        }
    }

    private void initData() {
        // Sends the device type and id as query parameters and the access token as a header; a
        // failed request is only logged and the grid stays empty.
        OkHttpUtils.get().url(Urls.APP_BASE_HOST + Urls.ALL_CHANNELS).addParams("deviceType", UrlParams.getDeviceType()).addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("allChannels", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ChannelGson channelGson = new Gson().fromJson(response, ChannelGson.class);
                // A null parse or a reply without data (e.g. an expired token) leaves the list
                // unchanged, but the adapter is still notified.
                if (channelGson != null && channelGson.getData() != null) {
                    // Appends rather than replaces, so the list holds one copy of the data for
                    // each successful reply.
                    mAllChannelList.addAll(channelGson.getData());
                }
                mAllChannelAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onBackPressed() {
        close(null);
    }

    /**
     * A null channel code sends back a result with no extra; the result code is 99 either way.
     */
    private void close(String switchChannel) {
        Intent intent = new Intent();
        if (switchChannel != null) {
            intent.putExtra("switchChannel", switchChannel);
        }
        setResult(99, intent);
        finish();
    }
}
