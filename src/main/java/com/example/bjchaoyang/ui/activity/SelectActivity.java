/*
 * Lets the user edit their news channel subscriptions in two four-column grids: subscribed
 * channels on top and the rest below. Each grid is filled by its own GET request, sent with device
 * parameters and an access token, and the two replies can arrive in either order, so each tap
 * handler first checks that the other grid's adapter exists. Taps move a channel between
 * mSelectedDatas and mUnselectedDatas through the adapters' addData and removeData, and the finish
 * button posts the selected channel codes as JSON. Leaving by the back key or the return icon sets
 * result code 99 with a NEED_REFRESH extra from RESPONSE_NEED_REFRESH.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.SaveUserGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.SelectedRecycleAdapter;
import com.example.bjchaoyang.adapter.UnSelectedRecycleAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.fragment.HomeNewFragment;
import com.example.bjchaoyang.widget.ItemTouchHelperCallback;
import com.example.bjchaoyang.widget.SpaceItemDecoration;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity {

    private RecyclerView mRecycleSelected;
    private RecyclerView mRecycleUnSelected;
    /**
     * Both lists are replaced whole by the server's data once their replies arrive; a reply
     * without data leaves the initial empty list in place.
     */
    private List<ChannelGson.DataBean> mSelectedDatas = new ArrayList<>();
    private List<ChannelGson.DataBean> mUnselectedDatas = new ArrayList<>();
    private SelectedRecycleAdapter mSelectedAdatper;
    private UnSelectedRecycleAdapter mUnSelectedAdatper;
    private TextView mFinished;
    private ItemTouchHelper mItemTouchHelper;
    private ImageView tv_return;

    /**
     * Set only by showAllDeleteIcons and hideAllDeleteIcons, and read through the public getter
     * below.
     */
    private boolean isDeleteIconsShow = false;
    /**
     * Becomes true when a loaded channel is missing from HomeNewFragment.listChannelCode, when a
     * channel is added from the lower grid, or when a save gets any reply; nothing here sets it
     * back to false after onCreate.
     */
    private boolean RESPONSE_NEED_REFRESH;

    public boolean isDeleteIconsShow() {
        return isDeleteIconsShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        RESPONSE_NEED_REFRESH = false;
        // initView must run first, because initData's listeners and callbacks use the views it
        // looks up; in the other order the setOnClickListener calls would hit null fields.
        initView();
        initData();
    }

    private void initView() {
        mRecycleSelected = (RecyclerView) findViewById(R.id.recycle_selected);
        // Only the selected grid gets its layout manager here; the unselected grid gets one in its
        // own response callback.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecycleSelected.setLayoutManager(layoutManager);

        mRecycleUnSelected = (RecyclerView) findViewById(R.id.recycle_unselected);

        mFinished = (TextView) findViewById(R.id.tv_select_finish);

        tv_return = (ImageView) findViewById(R.id.tv_return);
    }

    // 初始化数据
    private void initData() {

        String url_selected = Urls.APP_BASE_HOST + Urls.USER_CHANNELS;
        OkHttpUtils
                .get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addParams("appVersion", UrlParams.getAppVersion())
                .addHeader("accessToken", UrlParams.getToken())
                .url(url_selected)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load is only logged, so mSelectedAdatper stays null; taps in
                        // the lower grid then do nothing and the finish button shows the failure
                        // toast.
                        Log.e("GGGGGGGGG", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {

                        ChannelGson channelGson = new Gson().fromJson(response, ChannelGson.class);
                        // An empty reply or a null data field keeps the existing list, which
                        // starts empty. The adapter is still built, so the grid shows no items
                        // rather than failing.
                        if (channelGson != null && channelGson.getData() != null) {
                             mSelectedDatas = channelGson.getData();
                        }

                        //判断新闻是否需要刷新 ----------------------- BEGIN
                        for (ChannelGson.DataBean dataBean : mSelectedDatas) {
                            if (!HomeNewFragment.listChannelCode.contains(dataBean.getChannelCode())) {
                                RESPONSE_NEED_REFRESH = true;
                                break;
                            }
                        }
                        //-------------------------------------------- END

                        mSelectedAdatper = new SelectedRecycleAdapter(SelectActivity.this, mSelectedDatas);
                        // initData runs once per creation, so this decoration is added to the grid
                        // only once.
                        mRecycleSelected.setAdapter(mSelectedAdatper);
                        mSelectedAdatper.notifyDataSetChanged();
                        mRecycleSelected.addItemDecoration(new SpaceItemDecoration(8));

                        // 将第一个顶部Item的焦点和点击事件屏蔽
                        View view_topStatic = mRecycleSelected.getChildAt(0);
                        if (view_topStatic != null) {
                            view_topStatic.setFocusable(false);
                            view_topStatic.setClickable(false);
                        }

                        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mSelectedAdatper);
                        // The drag behaviour comes from ItemTouchHelperCallback, which is given
                        // the same adapter that the taps modify.
                        mItemTouchHelper = new ItemTouchHelper(callback);
                        //将recycleview和itemtouchhelper绑定
                        mItemTouchHelper.attachToRecyclerView(mRecycleSelected);

                        //设置item的单击事件
                        mSelectedAdatper.setOnItemClickListener(new SelectedRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClickListener(SelectedRecycleAdapter.MyViewHolder viewHolder,
                                                            int pos) {
                                // Only channels with customizable == 1 can leave the selected
                                // list, and "全部" never can, even when customizable. Any other tap
                                // does nothing, as does any tap before the unselected list arrives.
                                if (mUnSelectedAdatper != null && mSelectedDatas.get(pos).getCustomizable() == 1 &&
                                        !mSelectedDatas.get(pos).getChannelName().equals("全部")) {
                                    // The channel is read with get(pos) before removeData(pos)
                                    // runs, so the tapped channel is the one handed to the lower
                                    // grid, placed at index mUnselectedDatas.size(), the end of
                                    // that list.
                                    mUnSelectedAdatper.addData(mSelectedDatas.get(pos), mUnselectedDatas.size());
                                    mSelectedAdatper.removeData(pos);
                                }

                            }

                            @Override
                            public void onItemLongClickListener(SelectedRecycleAdapter.MyViewHolder viewHolder,
                                                                int pos) {
                            }
                        });

                        //点击删除图标时候的监听
                        mSelectedAdatper.setOnDeleteIconClickListener(new SelectedRecycleAdapter.OnDeleteIconClickListener() {
                            @Override
                            public void onDeleteIconClick(int pos) {
                                // Same rule as the item tap, so the delete icon and a plain tap
                                // move channels under the same conditions.
                                if (mUnSelectedAdatper != null && mSelectedDatas.get(pos).getCustomizable() == 1 &&
                                        !mSelectedDatas.get(pos).getChannelName().equals("全部")) {
                                    mUnSelectedAdatper.addData(mSelectedDatas.get(pos), mUnselectedDatas.size());
                                    mSelectedAdatper.removeData(pos);
                                }
                            }
                        });
                    }
                });

        // This request does not wait for the first one, so the two callbacks can finish in either
        // order.
        String url_unselected = Urls.APP_BASE_HOST + Urls.CHANNEL_UNSELECTED;
        OkHttpUtils
                .get()
                .url(url_unselected)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addParams("appVersion", UrlParams.getAppVersion())
                .addHeader("accessToken", UrlParams.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("GGGGGGGGG", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {

                        ChannelGson channelGson = new Gson().fromJson(response, ChannelGson.class);
                        // An empty reply or a null data field leaves the unselected list as it
                        // was, which starts empty.
                        if (channelGson != null && channelGson.getData() != null) {
                             mUnselectedDatas = channelGson.getData();
                        }

                        // The layout manager is set only here, so the lower grid has none until
                        // this reply arrives.
                        mRecycleUnSelected.setLayoutManager(new GridLayoutManager(SelectActivity.this, 4));
                        mUnSelectedAdatper = new UnSelectedRecycleAdapter(SelectActivity.this, mUnselectedDatas);
                        mRecycleUnSelected.setAdapter(mUnSelectedAdatper);
                        mUnSelectedAdatper.notifyDataSetChanged();
                        mRecycleUnSelected.addItemDecoration(new SpaceItemDecoration(8));

                        mUnSelectedAdatper.setOnItemClickListener(new UnSelectedRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(UnSelectedRecycleAdapter.MyViewHolder holder, int pos) {
                                // 已订阅频道还没取到时无处可加，点击不生效
                                if (mSelectedAdatper == null) {
                                    return;
                                }
                                // The channel is appended at the end of the selected list and then
                                // removed from this grid.
                                mSelectedAdatper.addData(mUnselectedDatas.get(pos), mSelectedDatas.size());
                                mUnSelectedAdatper.removeData(pos);

                                // Adding a channel always marks the result for refresh, while
                                // moving one out of the selected grid does not.
                                RESPONSE_NEED_REFRESH = true;
                            }

                            @Override
                            public void onItemLongClickListener(UnSelectedRecycleAdapter.MyViewHolder viewHolder, int pos) {

                            }
                        });
                    }
                });

        /**
         * 点击完成按钮时候调用接口，将用户订阅列表保存
         **/
        mFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserChannel();
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result as onBackPressed, so the caller gets the same extra whichever way
                // the user leaves.
                Intent intent = new Intent();
                intent.putExtra("NEED_REFRESH", RESPONSE_NEED_REFRESH);
                setResult(99, intent);
                finish();
            }
        });
    }

    /**
     * 点击返回的时候调用，返回是否需要刷新
     **/
    @Override
    public void onBackPressed() {
        // super is not called; setResult must come before finish so that the extra reaches the
        // caller.
        Intent intent = new Intent();
        intent.putExtra("NEED_REFRESH", RESPONSE_NEED_REFRESH);
        setResult(99, intent);
        finish();
    }

    /**
     * This sends only the channel codes, in the current order of mSelectedDatas. An empty list is
     * still posted as an empty newChannels array. Nothing is posted while the user's channels have
     * not loaded, so a failed load cannot overwrite them.
     */
    private void saveUserChannel() {
        if (mSelectedAdatper == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        SaveUserGson saveUserGson = new SaveUserGson();
        List<SaveUserGson.NewChannelsBean> listGson = new ArrayList<>();

        // One bean per selected channel, in grid order: two selected channels a and b give two
        // beans, a first, with only the code copied.
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            SaveUserGson.NewChannelsBean newChannelsBean = new SaveUserGson.NewChannelsBean();
            newChannelsBean.setChannelCode(mSelectedDatas.get(i).getChannelCode());

            listGson.add(newChannelsBean);
        }
        saveUserGson.setNewChannels(listGson);

        Gson gson = new Gson();
        String json = gson.toJson(saveUserGson);

        String url_saveUserChannel = Urls.APP_BASE_HOST + Urls.SAVE_CHANNEL;
        // enqueue runs both callbacks off the main thread, so every toast below is posted through
        // runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url_saveUserChannel)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("GGGGGGG", String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                // The flag is set for any server reply, before the body is parsed, so a 403 or
                // failed save still asks the caller to refresh; only a network failure leaves it
                // alone.
                RESPONSE_NEED_REFRESH = true;

                FeedBackHuiGson saveUserHui = new Gson().fromJson(result, FeedBackHuiGson.class);
                // An empty body parses to null, which is mapped to code 0 and so falls into the
                // failed-save branch.
                int code = saveUserHui != null ? saveUserHui.getCode() : 0;
                // The server code picks the message: 200 means saved, 403 means the login token
                // expired, and anything else, an empty body included, is reported as a failed save.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (code == 403) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectActivity.this, "登录用户token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Walks only the child views the grid currently holds, pairing child i with
     * mSelectedDatas.get(i), and shows the delete icon only where that channel is customizable and
     * not "全部". Example: a first child named "全部" with customizable 1 keeps its icon hidden.
     */
    private void showAllDeleteIcons() {
        int childCount = mRecycleSelected.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view_item = mRecycleSelected.getChildAt(i);
            if (mSelectedDatas.get(i).getCustomizable() == 1
                    && !("全部".equals(mSelectedDatas.get(i).getChannelName())))
            {
                ImageView delelteIcon = (ImageView) view_item.findViewById(R.id.delelte);
                delelteIcon.setVisibility(View.VISIBLE);
            }

        }
        isDeleteIconsShow = true;
    }

    /**
     * Hides the icon on every held child without checking the channel, and uses INVISIBLE so each
     * icon keeps its layout space.
     */
    private void hideAllDeleteIcons() {
        int childCount = mRecycleSelected.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view_item = mRecycleSelected.getChildAt(i);
            ImageView delelteIcon = (ImageView) view_item.findViewById(R.id.delelte);
            delelteIcon.setVisibility(View.INVISIBLE);
        }
        isDeleteIconsShow = false;
    }

    /**
     * The lower grid's items use the same R.id.delelte view for their icon; every held child shows
     * it, and isDeleteIconsShow is left unchanged.
     */
    private void showAllAddIcons() {
        int childCount = mRecycleUnSelected.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view_item = mRecycleUnSelected.getChildAt(i);
            ImageView delelteIcon = (ImageView) view_item.findViewById(R.id.delelte);
            delelteIcon.setVisibility(View.VISIBLE);
        }
    }

}
