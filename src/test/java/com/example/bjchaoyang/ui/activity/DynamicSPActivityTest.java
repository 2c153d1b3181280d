/*
 * Builds DynamicSPActivity in Robolectric and follows where it hands on. Without the launchGuide
 * flag it shows a consent dialog, whose link, cancel and agree paths are checked. Once setGuide
 * has set the flag, it shows the carousel entry as an image with a counting skip label, or as a
 * video. Each test shapes the carousel reply through backend.on or by editing the store's
 * carousels rows. It then reads the next started intent, isFinishing and the skip label. Advancing
 * the main looper by six seconds checks that no delayed start fires after the screen has been
 * left.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.widget.FullVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy consent on first run, the splash carousel (image or video) afterwards. */
public class DynamicSPActivityTest extends AppTestBase {

    /**
     * Sets the flag that the agree path leaves behind, so these tests start at the carousel
     * without the dialog.
     */
    private void setGuide() {
        RuntimeEnvironment.getApplication().getSharedPreferences("launchGuide", Context.MODE_PRIVATE)
                .edit().putBoolean("guide", true).commit();
    }

    @Test
    public void privacyDialogLinkCancelAndAgree() {
        DynamicSPActivity first = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_1);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the dialog text must open ServiceWebActivity, with the legal
        // contract link in the serverweburl extra.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent legal = shadowOf(first).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals(Urls.LEGAL_CONTRACT_LINK, legal.getStringExtra("serverweburl"));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());

        // A fresh screen is used for the agree path, because the first one is finishing after
        // cancel.
        DynamicSPActivity second = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Intent guide = shadowOf(second).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide screen is built from the very intent that was started. The flag must already
        // be true when it opens, and its enter button leads to MainActivity.
        WelcomeGuideActivity welcome = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        assertTrue(welcome.getSharedPreferences("launchGuide", Context.MODE_PRIVATE).getBoolean("guide", false));
        welcome.findViewById(R.id.tv_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashImageCountsDownAndSkips() {
        setGuide();
        DynamicSPActivity activity = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        TextView jump = activity.findViewById(R.id.tv_jump_over);

        // The label reaching 4s shows the countdown is ticking. Skipping then starts MainActivity
        // with launchAppFlag true and finishes the splash.
        waitFor(() -> "跳过 4s".equals(jump.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_bynamic_sp).getVisibility());
        jump.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("launchAppFlag", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipBeforeTheCarouselReplyStartsNothingMore() {
        setGuide();
        // The latch holds the carousel reply until the skip has been tapped, so the reply arrives
        // after the screen has already handed on.
        CountDownLatch tapped = new CountDownLatch(1);
        backend.on(Urls.CAROUSEL, call -> {
            try {
                tapped.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            JsonObject splash = new JsonObject();
            splash.addProperty("imageUrl", "img/banner1.png");
            JsonArray data = new JsonArray();
            data.add(splash);
            return data;
        });
        DynamicSPActivity activity = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        TextView jump = activity.findViewById(R.id.tv_jump_over);
        // The label is read before the reply comes. It must be unchanged afterwards, which shows
        // the late reply started no countdown.
        String label = jump.getText().toString();
        jump.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapped.countDown();
        waitFor(() -> true);
        // Six seconds of looper time would let any countdown started by the late reply run out and
        // start a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(label, jump.getText().toString());
    }

    @Test
    public void backDuringTheImageSplashOpensNothingLater() {
        setGuide();
        DynamicSPActivity activity = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        TextView jump = activity.findViewById(R.id.tv_jump_over);
        waitFor(() -> "跳过 4s".equals(jump.getText().toString()));
        // Back during the countdown must stop it, so nothing is started in the six seconds that
        // follow.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashVideoPlaysMutedWithAudioToggleThenGoesHome() {
        setGuide();
        // Clearing imageUrl and setting linkUrl on the useType 4 row turns the entry into a video.
        // The view's path is that link added to backend.url().
        JsonObject splash = backend.store.first("carousels", c -> "4".equals(c.get("useType").getAsString()));
        splash.addProperty("imageUrl", "");
        splash.addProperty("linkUrl", "video/splash.mp4");
        DynamicSPActivity activity = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        FullVideoView video = activity.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = Shadow.extract(video);
        waitFor(() -> shadowVideo.getVideoPath() != null);
        assertEquals(backend.url() + "video/splash.mp4", shadowVideo.getVideoPath());
        assertEquals(View.VISIBLE, video.getVisibility());

        // The duration is set before prepare; with 3000 ms the skip label is expected to reach 2s.
        shadowVideo.setDuration(3000);
        MediaPlayer player = new MediaPlayer();
        shadowVideo.getOnPreparedListener().onPrepared(player);
        shadowVideo.getOnPreparedListener().onPrepared(player); // prepared again on a return from the background
        // The volume must still be 0 after the second prepare, so a return from the background
        // does not unmute the video.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        ImageView audio = activity.findViewById(R.id.audio_switch);
        assertEquals(View.VISIBLE, audio.getVisibility());
        // One tap sets the volume to 1 and swaps the switch's image to audio_open.
        audio.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(R.mipmap.audio_open, shadowOf(audio.getDrawable()).getCreatedFromResId());
        TextView jump = activity.findViewById(R.id.tv_jump_over);
        waitFor(() -> "跳过 2s".equals(jump.getText().toString()));

        // When the video completes, the screen hands on to MainActivity with launchAppFlag true.
        shadowVideo.getOnCompletionListener().onCompletion(player);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("launchAppFlag", false));
    }

    @Test
    public void emptyOrFailedCarouselGoesStraightHome() {
        setGuide();
        // Removing the useType 4 rows from the back keeps the indexes of rows not yet visited
        // valid.
        JsonArray carousels = backend.store.list("carousels");
        for (int i = carousels.size() - 1; i >= 0; i--) {
            if ("4".equals(carousels.get(i).getAsJsonObject().get("useType").getAsString())) {
                carousels.remove(i);
            }
        }
        // With no entry left, the screen finishes and starts MainActivity with launchAppFlag true.
        DynamicSPActivity empty = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        waitFor(empty::isFinishing);
        assertTrue(shadowOf(empty).getNextStartedActivity().getBooleanExtra("launchAppFlag", false));

        // An empty body and an HTML error page cannot be read as the carousel JSON, yet each must
        // still lead to MainActivity.
        for (String body : new String[] {"", "<html>502 Bad Gateway</html>"}) {
            backend.on(Urls.CAROUSEL, call -> body.getBytes());
            DynamicSPActivity unreadable = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
            waitFor(unreadable::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(unreadable).getNextStartedActivity().getComponent().getClassName());
        }

        // With the base host on port 1 of the loopback address the request fails to connect, and
        // the screen must still go home.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        DynamicSPActivity failed = Robolectric.buildActivity(DynamicSPActivity.class).setup().get();
        waitFor(failed::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }
}
