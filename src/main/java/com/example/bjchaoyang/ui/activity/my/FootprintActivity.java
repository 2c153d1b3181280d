/*
 * A "footprint" list of items the user has viewed, filtered by one date and paged 20 at a time.
 * The date text in foot_time is the filter. It starts as today. The picker or the TextWatcher on
 * that field changes it, and every change reloads from page 1. The request sends that date with
 * the page and the access token. A refresh replaces the rows and a load-more appends to them, as
 * chosen by flag. Tapping a row opens DetailsActivity with a detail page address built from the
 * item's news type and id.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.TimePickerView;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterfootprint;
import com.example.bjchaoyang.adapter.news.MessageListAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 足迹
 */
public class FootprintActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView RecyclerView_footprit;
    private ImageView foot_return;
    private RecyclerViewAdapterfootprint recyclerViewAdapterfootprint;
    /**
     * load is the same list given to MessageListAdapter, so the click handler reads rows by their
     * adapter position.
     */
    private List<MessageListGson.DataBean> load;
    private TextView foot_time;
    private ImageView foot_date;
    private ImageView img_no_data;
    private LoadingDailog loadingDailog;
    private int currentpage=1;
    /**
     * 0 means the next response replaces the rows and 1 means it appends them. The refresh, the
     * load-more, the date watcher and onResume each set it before calling initData.
     */
    private int flag = 0;
    private GalleryView photoGalleryView;
    private MessageListAdapter messageListAdapter;

    /**
     * Keeps the last picked date so the picker opens on it next time.
     */
    Calendar calendarSelected = Calendar.getInstance();
    /**
     * Taken once when the activity is created, and used as the latest date the picker allows.
     */
    Calendar calendarNow = Calendar.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint);
        initView();

        initData(currentpage);
    }

    private void initData(int currentpage) {
        String url = Urls.APP_BASE_HOST + Urls.USER_VIEW_LIST;
        OkHttpUtils
                .get()
                .addParams("pageNum", "" + currentpage)
                .addParams("pageSize", "20")
                .addParams("date", foot_time.getText().toString())
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if(loadingDailog!=null){
                            loadingDailog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if(loadingDailog!=null){
                            loadingDailog.dismiss();
                        }
                        Gson gson = new Gson();
                        MessageListGson maingson = gson.fromJson(response, MessageListGson.class);
                        // A reply counts as data only if the code is 200 and the list is
                        // non-empty. Otherwise the else branch runs.
                        if (maingson.getCode() == 200 && maingson.getData()!= null && maingson.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            RecyclerView_footprit.setVisibility(View.VISIBLE);
                            if(flag==0){
                                load.clear();
                                load.addAll(maingson.getData());
                                messageListAdapter.notifyDataSetChanged();
                            }else{
                                // Example: 20 rows shown and the next page adds 20, so the insert
                                // is reported at position 20 with a count of 20.
                                int positonIndex = load.size();
                                load.addAll(maingson.getData());
                                int total_num =  load.size();
                                messageListAdapter.notifyItemRangeInserted(positonIndex,total_num - positonIndex);
                            }

                        } else {
                            // A date with no views shows the placeholder, because the date watcher
                            // clears load before the request.
                            if(load.isEmpty()){
                                img_no_data.setVisibility(View.VISIBLE);
                                RecyclerView_footprit.setVisibility(View.GONE);

                            }
                        }

                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.foot_return:
                finish();
                break;
            // Only the calendar icon opens the picker. foot_time also has this listener, but it
            // has no case in this switch, so clicking the text does nothing.
            case R.id.foot_date:
                showDate();
                break;

        }
    }


    //时间选择器弹窗

    private void showDate() {

        // Picking a date writes it into foot_time. That fires the TextWatcher, which reloads from
        // page 1 for the new date.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                foot_time.setText(getTime(date));
                calendarSelected.setTime(date);

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setRangDate(null, calendarNow)
                .isCenterLabel(false)
                .build();

        // Opens on the last picked date, or on the time the activity was created if nothing has
        // been picked yet.
        pvTime.setDate(calendarSelected);
        pvTime.show();
    }

    private void initView() {
        LoadingDailog.Builder loadBuilder=new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true);
        loadingDailog = loadBuilder.create();
        loadingDailog.show();

        foot_date = findViewById(R.id.foot_date);
        foot_date.setOnClickListener(this);
        foot_time = findViewById(R.id.foot_time);
        foot_time.setOnClickListener(this);
        mRefreshLayout=(SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView_footprit = findViewById(R.id.RecyclerView_footprit);
        img_no_data = findViewById(R.id.img_no_data);

        foot_return = findViewById(R.id.foot_return);
        photoGalleryView = findViewById(R.id.photo_gallery_view);
        foot_return.setOnClickListener(this);

        RecyclerView_footprit.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        load = new ArrayList<MessageListGson.DataBean>();
        // The shared gallery view goes to the adapter so that item images can open in it.
        messageListAdapter = new MessageListAdapter(photoGalleryView,load, FootprintActivity.this);
        RecyclerView_footprit.setAdapter(messageListAdapter);

        messageListAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
            @Override
            public void OnClickListion(View view, int postion) {
                Intent intent = new Intent(FootprintActivity.this, DetailsActivity.class);
                String id = load.get(postion).getId();
                //针对不同的新闻类型跳转不同的h5
                int newsType = load.get(postion).getNewsType();
                // Types 1 and 2 lead to news pages and type 3 to a video page, which also gets the
                // video channel code. Any other type adds no "details" extra.
                switch (newsType){
                    case 1:
                        intent.putExtra("details", Urls.NEWS_DETAIL+"?targetId="+id);
                        break;
                    case 2:
                        intent.putExtra("details", Urls.NEWS_TUJI_DETAIL+"?targetId="+id+"&newsType=2&currentIndex=0");
                        break;
                    case 3:
                        intent.putExtra("details", Urls.VIDEO_DETAIL+"?targetId="+id);
                        intent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                        break;
                }

                intent.putExtra("message_id", id);
                // The first image is sent only when the list exists and is not empty. Otherwise
                // "message_img" is left out.
                if(load.get(postion).getImgList() != null && !load.get(postion).getImgList().isEmpty()){
                    intent.putExtra("message_img", load.get(postion).getImgList().get(0).getUrl());
                }
                intent.putExtra("messge_time", load.get(postion).getNewsTime());
                intent.putExtra("message_title", load.get(postion).getTitle());
                startActivity(intent);
            }
        });

        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                initData(currentpage);
                refreshlayout.finishRefresh();
            }
        });
        //加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();

            }
        });
        // Today's date is set before the watcher is attached, so this first setText does not start
        // a reload.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = sdf.format(curDate);
        foot_time.setText(date);
        foot_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
            @Override
            public void afterTextChanged(Editable s) {
                // A date change restarts at page 1 and clears the old rows before the request,
                // and the response replaces the list.
                flag = 0;
                currentpage=1;
                load.clear();
                messageListAdapter.notifyDataSetChanged();
                initData(currentpage);
            }
        });

    }

    /**
     * Uses the same yyyy-MM-dd pattern as the initial date, so picked dates and the default date
     * have the same text form.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, and again on each return from the details screen,
        // reloading from page 1 so that the reply replaces the rows.
        super.onResume();
        //查询足迹
        flag = 0;
        currentpage = 1;
        initData(currentpage);
    }
}
