/*
 * Runs FloatWindowService for one voice URL under Robolectric and inspects the floating view it
 * adds to the window manager and the MediaPlayer it holds. Each test opens the player through
 * FloatWindowParamManager, checks that this starts the service with ACTION_ANIM and the voice
 * path, and builds the service from that same intent. One test toggles play and pause with the
 * control icon and then closes. The other sends ACTION_KILL. Both expect the player released, the
 * service stopped by itself and the view gone after destroy.
 */
package com.example.bjchaoyang.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.widget.FloatWindowParamManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating voice player shows, plays, pauses and resumes, and stops on close or kill. */
public class FloatWindowServiceTest extends AppTestBase {

    /**
     * Never fetched over the network; ShadowMediaPlayer answers from the media info registered
     * before each test.
     */
    private static final String VOICE = "http://127.0.0.1/voice/news-88.mp3";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void voiceAndPermission() {
        // Registers a 60000 ms duration with a 0 ms preparation delay, so preparing completes at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Grants the overlay permission so the service may add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Finds the floating window by its voice_control child. It returns null once that view has
     * been removed.
     */
    private View floatView() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.voice_control) != null) {
                return v;
            }
        }
        return null;
    }

    private ServiceController<FloatWindowService> open() {
        FloatWindowParamManager.openVoicePlayerWindow(app, VOICE);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.ACTION_ANIM, start.getAction());
        assertEquals(VOICE, start.getStringExtra("voicePath"));
        // create then startCommand(0, 1) delivers the first start with startId 1. Idling the main
        // looper runs whatever the service posted.
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void playsPausesResumesAndClosePlayerStops() {
        ServiceController<FloatWindowService> controller = open();
        // Reads the private mediaPlayer field by reflection.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        ImageView control = floatView().findViewById(R.id.voice_control);
        assertTrue(player.isPlaying());
        // The control shows play_pause while playing and play_start while paused, checked through
        // the resource each drawable was created from.
        assertEquals(R.mipmap.play_pause, shadowOf(control.getDrawable()).getCreatedFromResId());
        control.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play_start, shadowOf(control.getDrawable()).getCreatedFromResId());
        control.performClick();
        assertTrue(player.isPlaying());

        floatView().findViewById(R.id.voice_close).performClick();
        // END is the MediaPlayer state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Under Robolectric stopSelf only records the stop, so the test runs destroy itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertNull(floatView());
    }

    @Test
    public void killStopsThePlayback() {
        ServiceController<FloatWindowService> controller = open();
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        // Reuses the same controller with a new intent, delivered as startId 2.
        controller.withIntent(new Intent(app, FloatWindowService.class).setAction(FloatWindowService.ACTION_KILL)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(floatView());
    }
}
