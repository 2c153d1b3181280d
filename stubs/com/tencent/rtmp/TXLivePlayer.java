/*
 * Stand-in for Tencent LiteAV's live player (com.tencent.rtmp, not served by any registry here; no
 * stream can be decoded here). It records what it is asked to play (getPlayUrl, getPlayType,
 * isPlaying, for a test), shows it on the bound TXCloudVideoView and reports the play events to
 * its listener on the main thread: PLAY_EVT_RCV_FIRST_I_FRAME, then PLAY_EVT_PLAY_BEGIN after
 * startPlay.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private int renderRotation;
    private int renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private String playUrl;
    private int playType = -1;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
        if (playerView != null) {
            playerView.setContentRotation(rotation);
        }
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /** Starts playing url; 0 on success, -1 without a URL, -2 for an unknown play type. */
    public int startPlay(String url, int type) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        if (type != PLAY_TYPE_LIVE_RTMP && type != PLAY_TYPE_LIVE_FLV) {
            return -2;
        }
        main.removeCallbacksAndMessages(null);
        playUrl = url;
        playType = type;
        playing = true;
        if (playerView != null) {
            playerView.showPlaying(url, renderRotation);
        }
        report(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "渲染首个视频数据包(IDR)");
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "视频播放开始");
        return 0;
    }

    /** Stops playing; clearLastFrame also blanks the view. Events not yet delivered are dropped. */
    public int stopPlay(boolean clearLastFrame) {
        main.removeCallbacksAndMessages(null);
        playing = false;
        if (clearLastFrame && playerView != null) {
            playerView.clearFrame();
        }
        return 0;
    }

    /** Nothing is ever recorded here: -1, "not recording". */
    public int stopRecord() {
        return -1;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public TXLivePlayConfig getConfig() {
        return config;
    }

    private void report(final int event, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_MSG, message);
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
