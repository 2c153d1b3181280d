/*
 * Shows either the user's saved news or a broadcast-apply list as a paged, pull-to-refresh list,
 * chosen by the query type given to newInstance. The type is stored in the fragment arguments and
 * read back in onCreate. onCreateView then builds the views and loads page 1, and the refresh and
 * load-more listeners change currentpage and flag before asking again. The response callback uses
 * flag to replace or append rows in load, the list behind the adapter. Tapping a row builds a
 * detail-screen intent whose URL depends on the row's news type.
 */
package com.example.bjchaoyang.ui.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.adapter.news.MessageListAdapter;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.util.SpUtils;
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

public class CollectMessageFragment extends Fragment {

    private RecyclerView recyclerView_collect;
    private MessageListAdapter messageListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Number of rows asked for per page.
     */
    private int pageSize = 20;
    private int currentpage = 1;
    private List<MessageListGson.DataBean> load;
    /**
     * 0 makes the next response replace the rows, and 1 makes it append them.
     */
    private int flag = 0;
    private ImageView img_no_data;
    /**
     * Passed to the adapter in initView, so setPhotoGalleryView must be called before the view is
     * created for the adapter to receive it.
     */
    private GalleryView photoGalleryView;
    /**
     * Null selects the saved-list endpoint. Any other value selects the broadcast-apply endpoint
     * and is sent as queryType.
     */
    private String broadcastApplyQueryType;

    //创建fragment实例的时候传入参数
    public static CollectMessageFragment newInstance(String broadcastApplyQueryType) {
        // Passing null still stores the key, and onCreate reads it back as null, which picks the
        // saved-news list.
        CollectMessageFragment newMessageFragment = new CollectMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("broadcastApplyQueryType", broadcastApplyQueryType);
        newMessageFragment.setArguments(bundle);
        return newMessageFragment;
    }

    public void setPhotoGalleryView(GalleryView photoGalleryView) {
        this.photoGalleryView = photoGalleryView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, so the fragment has to be created
        // through newInstance.
        broadcastApplyQueryType = getArguments().getString("broadcastApplyQueryType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the activity list layout, which supplies the same refresh, list and no-data
        // views.
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        initView(view);
        MyCollect(currentpage);
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView_collect = (RecyclerView) view.findViewById(R.id.recyclerView_collect);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);

        recyclerView_collect.setLayoutManager(new LinearLayoutManager(getActivity()));

        load = new ArrayList<>();
        messageListAdapter = new MessageListAdapter(photoGalleryView, load,getContext());
        recyclerView_collect.setAdapter(messageListAdapter);

        messageListAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
            @Override
            public void OnClickListion(View view, int postion) {
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                //跳转详情
                String id = load.get(postion).getId();
                int newsType = load.get(postion).getNewsType();

                // For example, a row with newsType 1 and id "7" gets details = NEWS_DETAIL +
                // "?targetId=7". A type other than 1, 2 or 3 adds no details extra, but the id,
                // time and title extras below are still added.
                switch (newsType) {
                    case 1://图文新闻
                        intent.putExtra("details",
                                Urls.NEWS_DETAIL + "?" +
                                        "targetId=" + id
                        );
                        break;
                    case 2://图集新闻
                        intent.putExtra("details",
                                Urls.NEWS_TUJI_DETAIL + "?" +
                                        "targetId=" + id + "&newsType=2&currentIndex=0"
                        );
                        break;
                    case 3://视频新闻
                        intent.putExtra("details",
                                Urls.VIDEO_DETAIL + "?" + "targetId=" + id
                        );
                        // Video news also carries the video channel code.
                        intent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                        break;
                }

                intent.putExtra("message_id", id);
                //回显标题  图片  时间
                if (load.get(postion).getImgList() != null && !load.get(postion).getImgList().isEmpty()) {
                    intent.putExtra("message_img", load.get(postion).getImgList().get(0).getUrl());
                }
                intent.putExtra("messge_time", load.get(postion).getNewsTime());
                intent.putExtra("message_title", load.get(postion).getTitle());

                startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                MyCollect(currentpage);
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                currentpage = currentpage + 1;
                MyCollect(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
    }

    private void MyCollect(int currentpage) {

        // The token is read from SpUtils and sent as the accessToken header.
        String token = SpUtils.getInsentce().getToken();
        String url;
        // Uses the same rule as the field: null queries the saved list, and any other value
        // queries the broadcast-apply list.
        if (broadcastApplyQueryType == null) {
            url = Urls.APP_BASE_HOST + Urls.USER_COLLECT_LIST;
        } else {
            url = Urls.APP_BASE_HOST + Urls.USER_BROADCAST_APPLY_LIST;
        }

        OkHttpUtils.get()
                .url(url)
                .addHeader("accessToken", token)
                .addParams("targetType", "1")//1：新闻，2：活动
                .addParams("queryType", broadcastApplyQueryType == null ? null : broadcastApplyQueryType)
                .addParams("pageNum", "" + currentpage)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        MessageListGson messageListGson = gson.fromJson(response, MessageListGson.class);
                        // Code 200 with non-empty data changes the rows, and code 200 with none
                        // clears them on a refresh. Other responses leave the list untouched.
                        if (messageListGson.getCode() == 200 && messageListGson.getData() != null && messageListGson.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);

                            recyclerView_collect.setVisibility(View.VISIBLE);
                            //当下拉刷新的时候
                            if (flag == 0) {
                                load.clear();
                                load.addAll(messageListGson.getData());
                                messageListAdapter.notifyDataSetChanged();
                            } else {
                                // Appending notifies only the new rows. With 20 shown and 20
                                // received, the adapter is told that 20 items were inserted at
                                // position 20.
                                int itemCount = load.size();
                                load.addAll(messageListGson.getData());
                                messageListAdapter.notifyItemRangeInserted(itemCount, load.size() - itemCount);
                            }
                        } else {
                            // The empty image shows only if the list holds no rows.
                            if (flag == 0 && messageListGson.getCode() == 200) {
                                load.clear();
                                messageListAdapter.notifyDataSetChanged();
                            }
                            if (load.isEmpty()) {
                                img_no_data.setVisibility(View.VISIBLE);

                                recyclerView_collect.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

}
