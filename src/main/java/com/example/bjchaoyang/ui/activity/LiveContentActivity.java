/*
 * Shows one live event chosen by the "id" extra. liveDetail fetches its details and shows exactly
 * one of three views: a live FLV or RTMP stream in the TXLivePlayer, a recorded replay in
 * JZVideoPlayerStandard, or a static cover image. loadContentList fetches image-and-text posts
 * page by page into a RecyclerView. Pull-to-refresh and load-more share the flag and currentpage
 * fields, which decide whether a reply replaces the list or extends it. Player events switch the
 * loading animation on and off or stop playback, and the pause and destroy callbacks release both
 * players.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.LiveConnectGson;
import com.example.bjchaoyang.GsonBean.LiveImageTextGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.live.LiveImageTextAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.LiveStatusEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveContentActivity extends BaseActivity implements ITXLivePlayListener, View.OnClickListener {
    /**
     * Tells the list callback what to do with a reply: 0 replaces the list and 1 appends to it. It
     * is set just before each request and read when the reply arrives.
     */
    private int flag = 0;
    private TXLivePlayer mLivePlayer;

    private TXCloudVideoView mPlayerView;
    private ImageView mLoadingView;
    /**
     * Overwritten by checkPlayUrl for each URL that passes validation, and then passed to
     * startPlay.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    private FrameLayout video_frame;
    /**
     * Sent as "liveId" with both the detail request and the content-list request.
     */
    private String liveId = null;
    private ImageView live_details_return,iv_detailCoverUrl;
    private TextView live_title, live_jiejian;
    private RecyclerView live_tuwen;
    private JZVideoPlayerStandard recordPlayer;
    /**
     * This same list instance is handed to the adapter, so it is changed in place and each change
     * is followed by a notify call.
     */
    private List<LiveImageTextGson.DataBean> dataList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The page number starts at 1. Refresh resets it to 1 and load-more increments it before the
     * request is sent.
     */
    private int currentpage = 1;
    private int pageSize = 10;
    private ImageView img_no_data;
    private LiveImageTextAdapter liveImageTextAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_content);
        initView();
        liveDetail();
        loadContentList();
    }

    private void initView() {
        Intent intent = getIntent();
        liveId = intent.getStringExtra("id");
        live_title = (TextView) findViewById(R.id.live_title);
        live_jiejian = (TextView) findViewById(R.id.live_jiejian);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        live_tuwen = (RecyclerView) findViewById(R.id.live_tuwen);
        // The adapter reads dataList directly, so clear/addAll in the list callback only reach the
        // screen through the notify calls made there.
        liveImageTextAdapter = new LiveImageTextAdapter(this, dataList);
        live_tuwen.setAdapter(liveImageTextAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LiveContentActivity.this);
        live_tuwen.setLayoutManager(layoutManager);
        live_details_return = (ImageView) findViewById(R.id.live_details_return);
        live_details_return.setOnClickListener(this);
        iv_detailCoverUrl = (ImageView) findViewById(R.id.iv_detailCoverUrl);
        // The player is created once here; startPlay attaches the view and listener and applies
        // the config before each playback.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
        video_frame = (FrameLayout) findViewById(R.id.video_frame);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        recordPlayer = (JZVideoPlayerStandard) findViewById(R.id.record_player);
        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 in replace mode, so the first page overwrites
                // whatever was loaded before.
                flag = 0;
                currentpage = 1;
                loadContentList();
                // The request is asynchronous, so the spinner closes as soon as the request is
                // queued, before its reply arrives.
                refreshlayout.finishRefresh();
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more switches to append mode and asks for the next page; for example, after
                // page 1 the next request sends pageNum=2.
                flag = 1;
                currentpage++;
                loadContentList();
                refreshlayout.finishLoadmore();
            }
        });
    }

    private void liveDetail() {
        String url = Urls.APP_BASE_HOST + Urls.LIVE_DETAIL;

        OkHttpUtils.get()
                .url(url)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("liveId", liveId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LiveConnectGson gson = new Gson().fromJson(response, LiveConnectGson.class);
                LiveConnectGson.DataBean data = gson.getData();
                // The views change only when the reply has code 200 and a data object; any other
                // reply leaves the layout as it was inflated.
                if (gson.getCode() == 200 && data != null) {
                    live_title.setText(data.getLiveName());
                    live_jiejian.setText(data.getLiveDesc());
                    String flvPlay = data.getFlvPlay();
                    // The branches are checked in order. A live status with a non-empty FLV URL
                    // plays the stream. Otherwise, recordFlag 1 with a replay URL plays the
                    // recording. Anything else shows the cover image. For example, a finished
                    // event with recordFlag 1 and a replay URL lands in the second branch.
                    if (data.getLiveStatus() == LiveStatusEnum.LIVING.getCode() && !TextUtils.isEmpty(flvPlay)) {
                        recordPlayer.setVisibility(View.GONE);
                        iv_detailCoverUrl.setVisibility(View.GONE);
                        video_frame.setVisibility(View.VISIBLE);
                        mPlayerView.setVisibility(View.VISIBLE);
                        startPlay(flvPlay);
                    } else if (data.getRecordFlag() != null && data.getRecordFlag() == 1 && !TextUtils.isEmpty(data.getReplayUrl())) {
                        iv_detailCoverUrl.setVisibility(View.GONE);
                        mPlayerView.setVisibility(View.GONE);
                        video_frame.setVisibility(View.VISIBLE);
                        recordPlayer.setVisibility(View.VISIBLE);
                        recordPlayer.setUp(data.getReplayUrl(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                    } else {
                        video_frame.setVisibility(View.GONE);
                        iv_detailCoverUrl.setVisibility(View.VISIBLE);
                        // An empty cover URL falls back to the bundled placeholder image.
                        if (TextUtils.isEmpty(data.getCoverUrl())) {
                            Glide.with(LiveContentActivity.this).load(R.mipmap.place).into(iv_detailCoverUrl);
                        } else {
                            Glide.with(LiveContentActivity.this).load(data.getCoverUrl()).into(iv_detailCoverUrl);
                        }
                    }

                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    private void loadContentList() {
        String url = Urls.APP_BASE_HOST + Urls.LIVE_CONTENT_LIST;
        OkHttpUtils.get()
                .url(url)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("liveId", liveId)
                .addParams("pageNum", "" + currentpage)
                .addParams("pageSize", "" + pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LiveImageTextGson gson = new Gson().fromJson(response, LiveImageTextGson.class);
                List<LiveImageTextGson.DataBean> data = gson.getData();
                // An empty page counts like a failure: nothing is added, so a short final page
                // during load-more keeps the items already shown.
                if (gson.getCode() == 200 && !(data == null) && data.size() > 0) {
                    img_no_data.setVisibility(View.GONE);
                    live_tuwen.setVisibility(View.VISIBLE);
                    if (flag == 0) {
                        dataList.clear();
                        dataList.addAll(data);
                        liveImageTextAdapter.notifyDataSetChanged();
                    } else {

                        // In append mode only the new range is announced. For example, with 10
                        // items shown and 10 more received, from is 10 and 10 items are inserted.
                        int from = dataList.size();
                        dataList.addAll(data);
                        int to = dataList.size();
                        liveImageTextAdapter.notifyItemRangeInserted(from, to - from);

                    }
                } else {

                    // The no-data image appears only while nothing is listed, so a failed later
                    // page does not hide earlier results.
                    if (dataList.isEmpty()) {
                        img_no_data.setVisibility(View.VISIBLE);
                        live_tuwen.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    private boolean checkPlayUrl(final String playUrl) {

        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp和flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp和flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean startPlay(String rtmpUrl) {
        try {
            // The loading animation starts before the URL is validated.
            startLoadingAnimation();
            if (!checkPlayUrl(rtmpUrl)) {
                return false;
            }
            // The view and listener are attached before startPlay, so events from the start of
            // playback already reach onPlayEvent.
            mLivePlayer.setPlayerView(mPlayerView);                     // 关键 player 对象与界面 view
            mLivePlayer.setPlayListener(this);
            mLivePlayer.setRenderRotation(0);
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            TXLivePlayConfig _config = new TXLivePlayConfig();
            // Turning off automatic adjustment makes the player use the fixed cache time set on
            // the next line.
            _config.setAutoAdjustCacheTime(false);
            _config.setCacheTime(5);
            mLivePlayer.setConfig(_config);

            // mPlayType was set by checkPlayUrl just above for this URL.
            mLivePlayer.startPlay(rtmpUrl, mPlayType);
        } catch (Throwable e) {
            Log.e("闪退捕获", "TXYun Exception: " + e.getStackTrace());
        }
        return true;
    }

    private void stopPlay() {
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            // The listener is cleared before stopping, so no further events from this stream reach
            // onPlayEvent.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            // The loading view's drawable must be an AnimationDrawable, or this cast throws; the
            // same holds in stopLoadingAnimation.
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_details_return:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing all videos on pause stops replay playback when the screen leaves the
        // foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        Log.d("playEventLog=>", "receive event: " + event + ", " + param.getString(TXLiveConstants.EVT_MSG));

        // Play begin and the first key frame hide the loading animation, and loading shows it
        // again. A network disconnect or the end of the stream stops playback entirely.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            stopLoadingAnimation();
        }

        // This check is separate from the chain above, so one event can both change playback and
        // show its message as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }
}
