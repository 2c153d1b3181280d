/*
 * Shows a floating playback window for one audio path. An ACTION_ANIM start command removes any
 * previous window, resets the player, shows a new AnimRevealFloatView and prepares the path
 * asynchronously, so playback starts once it is ready. The view's voice_control button toggles
 * pause and play and swaps its icon; any other click in the view stops and releases the player and
 * stops the service. ACTION_KILL stops the service, and onDestroy releases the player and removes
 * the window. The player and view fields are shared by the command handler, the listeners and
 * onDestroy.
 */
package com.example.bjchaoyang.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.widget.AnimRevealFloatView;

public class FloatWindowService extends Service {

    public static final String ACTION_ANIM = "action_anim";
    public static final String ACTION_KILL = "action_kill";

    public static final String TAG = "FloatWindowService";
    //播放相关引用
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private AnimRevealFloatView animRevealFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        String action = intent == null || intent.getAction() == null ? "" : intent.getAction();
        // An empty action matches no case, so a sticky restart or an intent without an action does
        // nothing here.
        switch (action) {
            case ACTION_ANIM:
                String voicePath = intent.getStringExtra("voicePath");
                showMediaPlayerFloatWindow(voicePath);
                break;

            case ACTION_KILL:
                FloatWindowService.this.stopSelf();
                break;
            default:
                break;

        }

        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which is why the action is turned into an empty string above.
        return START_STICKY;
    }

    private void showMediaPlayerFloatWindow(String voicePath) {
        // The reset returns the player to its idle state, so setDataSource can be called again for
        // the new path.
        dismissAnimRevealFloatView();
        mediaPlayer.reset();
        animRevealFloatView = new AnimRevealFloatView(this);
        initMediaPlayer(voicePath, true);
        animRevealFloatView.setClickListener(new AnimRevealFloatView.ClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the next action: play_start while paused, play_pause while
                // playing.
                if (v.getId() == R.id.voice_control) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        ((ImageView) v).setImageResource(R.mipmap.play_start);
                    } else {
                        mediaPlayer.start();
                        ((ImageView) v).setImageResource(R.mipmap.play_pause);
                    }
                } else {
                    // After this the field is null, and onDestroy sees that and skips a second
                    // release.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    FloatWindowService.this.stopSelf();
                }
            }
        });
        animRevealFloatView.show();
    }

    /**
     * Sets the source and prepares without blocking. When autoPlayOnPrepared is true, the prepared
     * callback starts playback and shows the pause icon. On completion the player is reset and
     * this method runs again with false, so the track is prepared again but waits for a tap on
     * voice_control. Errors such as an unreadable path are caught and only printed.
     */
    private void initMediaPlayer(final String voicePath, final boolean autoPlayOnPrepared) {
            try {
                mediaPlayer.setDataSource(voicePath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (autoPlayOnPrepared) {
                            mediaPlayer.start();
                            animRevealFloatView.getVoice_control().setImageResource(R.mipmap.play_pause);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // setDataSource in the call below only works on a player that has been
                        // reset to idle.
                        mediaPlayer.reset();
                        animRevealFloatView.getVoice_control().setImageResource(R.mipmap.play_start);
                        initMediaPlayer(voicePath, false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void onDestroy() {
        // 关闭、ACTION_KILL 或系统结束服务时都停止播放并释放播放器
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        dismissAnimRevealFloatView();
        super.onDestroy();
    }

    /**
     * Does nothing when no window exists; clearing the field stops a later call from removing the
     * same view twice.
     */
    private void dismissAnimRevealFloatView() {
        if (animRevealFloatView != null) {
            animRevealFloatView.remove();
            animRevealFloatView = null;
        }
    }
}
