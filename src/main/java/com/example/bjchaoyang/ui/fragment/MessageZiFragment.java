/*
 * Shows one channel's news list with pull-to-refresh and load-more, fetching ten items per page
 * from the news-list endpoint for the code in the ziXunCode argument. A single list, load, backs
 * the adapter. flag 0 makes a response replace it and flag 1 makes it append. currentpage tracks
 * the last page requested and steps back when a load-more fails or returns nothing. Tapping a row
 * opens DetailsActivity with a URL chosen by the item's news type.
 */
package com.example.bjchaoyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.adapter.news.MessageListAdapter;
import com.example.bjchaoyang.alivoice.HttpRequest;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;
import java.util.List;

public class MessageZiFragment extends Fragment {

    private RecyclerView message_big_recy;
    private ImageView img_no_data;
    private MessageListAdapter messageListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private int currentpage = 1;//当前页
    private GalleryView photoGalleryView;
    /**
     * Set by the refresh and load-more listeners and by setUserVisibleHint before each request: 0
     * replaces the rows, 1 appends.
     */
    private int flag = 0;
    private String deviceType;
    /**
     * Created in initView and given to the adapter. Responses change it in place and then notify
     * the adapter.
     */
    private List<MessageListGson.DataBean> load;

    /**
     * The framework recreates fragments through a no-argument constructor; in that case
     * photoGalleryView stays null.
     */
    public MessageZiFragment(){}

    public MessageZiFragment(GalleryView  photoGalleryView) {
        this.photoGalleryView = photoGalleryView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_zi, container, false);
        initView(view);
        // Always starts from page 1. setUserVisibleHint also loads page 1 each time the tab
        // becomes visible once its view exists.
        initData(1); // 每个频道初始化页码都是1，当切换频道时这里需要重新进行数据拉取
        return view;
    }

    private void initData(int currentpage) {
        // Reads the key that HomeNewFragment puts in the arguments.
        String channelCode = getArguments().getString("ziXunCode");
        Log.d("news/newsList", "initData: channelCode="+channelCode);
        String url = Urls.APP_BASE_HOST + Urls.NEWS_LIST;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())//消息列表接口
                .addParams("channelCode", HttpRequest.doUrlEncode(channelCode))
                .addParams("pageNum", currentpage + "")
                .addParams("pageSize", "10")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // 加载更多失败时退回页码，下次重新请求这一页
                        if (flag == 1) {
                            MessageZiFragment.this.currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        MessageListGson messageListGson = new Gson().fromJson(response, MessageListGson.class);
                        // Only a 200 code with a non-empty data list counts as a loaded page.
                        if (messageListGson.getCode() == 200 && messageListGson.getData() != null && messageListGson.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            message_big_recy.setVisibility(View.VISIBLE);
                            if (flag == 0) {
                                load.clear();
                                load.addAll(messageListGson.getData());
                                messageListAdapter.notifyDataSetChanged();
                            } else {
                                // For example, with 10 rows loaded and page 2 returning 10 more,
                                // begin is 10 and end is 20, so 10 rows are inserted at position
                                // 10.
                                int begin = load.size();
                                load.addAll(messageListGson.getData());
                                int end = load.size();
                                messageListAdapter.notifyItemRangeInserted(begin, end - begin);
                            }
                            // Set again on each successful response. It reads load at click time,
                            // so it sees the current rows.
                            messageListAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                                @Override
                                public void OnClickListion(View view, int postion) {
                                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                                    String message_id = load.get(postion).getId();
                                    // News types other than 1 and 2 leave the details extra unset.
                                    switch (load.get(postion).getNewsType()) {
                                        case 1://普通文章：被跳转到详情页
                                            intent.putExtra("details", Urls.NEWS_DETAIL + "?targetId=" + message_id);//文章类型
                                            break;
                                        case 2://图集帖：被跳转到美图详情页
                                            intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + message_id + "&newsType=2&currentIndex=0");//帖子类型
                                            break;
                                    }
                                    intent.putExtra("message_id", message_id);
                                    // Only the first image is passed, and only if the list has
                                    // one.
                                    if (load.get(postion).getImgList() != null && !load.get(postion).getImgList().isEmpty()) {
                                        intent.putExtra("message_img", load.get(postion).getImgList().get(0).getUrl());
                                    }
                                    intent.putExtra("messge_time", load.get(postion).getNewsTime());
                                    intent.putExtra("message_title", load.get(postion).getTitle());
                                    intent.putExtra("fromChannel", channelCode);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // 加载更多没有取到数据时同样退回页码
                            if (flag == 1) {
                                MessageZiFragment.this.currentpage--;
                            }
                            // The no-data image appears only when no rows are loaded, so an empty
                            // load-more keeps the existing rows visible.
                            if (load.isEmpty()) {
                                img_no_data.setVisibility(View.VISIBLE);
                                message_big_recy.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    public void initView(View view) {
        img_no_data = view.findViewById(R.id.img_no_data);
        message_big_recy = view.findViewById(R.id.message_big_recy);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        message_big_recy.setLayoutManager(linearLayoutManager);
        deviceType = UrlParams.getDeviceType();
        load = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                initData(currentpage);
                // The refresh indicator closes as soon as the request is sent, not when the
                // response arrives.
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {//上拉加载
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // The page number advances before the request is sent. A failed or empty page steps it back.
                currentpage++;
                initData(currentpage);
                // As with refresh, the load-more indicator closes before the response arrives.
                refreshlayout.finishLoadmore();
            }
        });
        // The adapter shares the same load list that initData fills.
        messageListAdapter = new MessageListAdapter(photoGalleryView,load,getContext());//创建MessageListAdapter
        message_big_recy.setAdapter(messageListAdapter);//设置适配器
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 视图还没创建时不请求，onCreateView会拉取第1页
        if (isVisibleToUser && getView() != null) {
            // 重新从第1页开始，替换而不是追加
            flag = 0;
            currentpage = 1;
            initData(1);
        }
        // The request is sent before the superclass records the new visibility.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
