/*
 * Tests the photo-with-background flow. open grants camera and storage permissions, starts
 * SelectBackgroundActivity for topic "cyty" with the shooting settings, waits for the "1/3"
 * counter and taps the select button. In automatic mode the picker starts CameraActivity, which
 * fires the system capture intent after its countdown or on hearing the voice command. In manual
 * mode the picker fires the capture intent itself and sends the photo through
 * ImageLoadingActivity. shoot and picture play the device camera by writing a PNG where the intent
 * asks, sharePage drains started intents until the result page appears, and storedPhoto checks the
 * single photo record the backend kept.
 */
package com.example.bjchaoyang.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectBackgroundActivityTest extends DetailTestBase {

    /**
     * Kept so a test can recreate the picker and reach the new instance through screen.get().
     */
    private ActivityController<SelectBackgroundActivity> screen;

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots from the first test; each test has its own storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    /**
     * A one-second countdown keeps the automatic path short; "1/3" means the first of three
     * backgrounds is showing before the select button is tapped.
     */
    private SelectBackgroundActivity open(boolean automatic) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SelectBackgroundActivity.class).putExtra("topicCode", "cyty")
                .putExtra("mIsTakenAutomatically", automatic).putExtra("mVoiceCommand", "茄子")
                .putExtra("mCountdownSeconds", 1);
        screen = Robolectric.buildActivity(SelectBackgroundActivity.class, intent).setup();
        SelectBackgroundActivity activity = screen.get();
        waitFor(() -> "1/3".contentEquals(((TextView) activity.findViewById(R.id.tv_num_activity_select)).getText()));
        activity.findViewById(R.id.btn_activity_selected).performClick();
        return activity;
    }

    /** The device camera: writes a picture where it was asked to and answers RESULT_OK. */
    private static void shoot(Activity asker) throws IOException {
        // Takes the next start-for-result, which must be the image capture action; any other start
        // fails here.
        ShadowActivity.IntentForResult capture = shadowOf(asker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        picture(capture.intent);
        // Delivers RESULT_OK with an empty data intent, as a camera does when it has written to
        // the requested output.
        shadowOf(asker).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    /** Writes a picture where the camera intent asks for it (EXTRA_OUTPUT, or CameraActivity's photoPath). */
    private static void picture(Intent capture) throws IOException {
        // The system capture intent names an output Uri; CameraActivity's intent has none and
        // carries photoPath instead.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = output == null ? new File(capture.getStringExtra("photoPath"))
                : new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 80 by 60 bitmap saved as PNG gives a non-empty file, which storedPhoto's fileSize
            // check relies on.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The result page the upload opens, skipping the camera intents started before it. */
    private Intent sharePage(Activity activity) {
        // One-element array so the polling lambda can hand back what it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every started intent and keeps any whose component is
            // WebViewActivity; camera and edit intents are thrown away along the way.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private JsonObject storedPhoto() {
        // Exactly one photo record, so each test uploads once before reading it.
        assertEquals(1, backend.store.list("photos").size());
        JsonObject photo = backend.store.list("photos").get(0).getAsJsonObject();
        assertEquals("cyty", photo.get("topicCode").getAsString());
        // The first background's item is 2001; the recreate test expects 2002 for the second.
        assertEquals("2001", photo.get("itemNo").getAsString());
        assertTrue(photo.get("fileSize").getAsInt() > 0);
        return photo;
    }

    @Test
    public void automaticShotThroughCameraScreenUploadsAndOpensSharePage() throws IOException {
        SelectBackgroundActivity activity = open(true);
        // Automatic mode goes through CameraActivity first rather than straight to the system
        // camera.
        ShadowActivity.IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        // The tip shows the voice command handed down from the picker.
        assertTrue(((TextView) camera.findViewById(R.id.tv_camera_tip)).getText().toString().contains("茄子"));
        // 1100 ms outlasts the one-second countdown, after which the camera screen has started the
        // capture that shoot takes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shoot(camera);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // Hands the camera screen's result back to the picker with null data; the picker then
        // uploads and opens the share page.
        shadowOf(activity).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        Intent share = sharePage(activity);
        JsonObject photo = storedPhoto();
        // The automatic path's share link ends in the device id; the manual path checked below has
        // no such suffix.
        assertEquals(Urls.SHARE_PHOTO_LINK + photo.get("id").getAsString() + "&deviceId=" + UrlParams.getDeviceId(),
                share.getStringExtra("serverweburl"));
        assertEquals(photo.get("url").getAsString(), share.getStringExtra("imgUrl"));
    }

    @Test
    public void cameraScreenShootsOnceOnHearingTheVoiceCommand() throws IOException {
        // Recording permission lets CameraActivity create the speech recognizer read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SelectBackgroundActivity activity = open(true);
        Intent toCamera = shadowOf(activity).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A final result without 茄子 starts no capture.
        recognizer.triggerOnResults(VoiceSearchActivityTest.heard("你好"));
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        // A partial result that merely contains the command is enough; two seconds covers the
        // countdown that follows.
        recognizer.triggerOnPartialResults(VoiceSearchActivityTest.heard("一二三茄子"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shoot(camera);
        // After the shot no second capture is started, so hearing the command shoots once.
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void manualShotGoesThroughEditScreenWithItsTopicAndItem() throws IOException {
        SelectBackgroundActivity activity = open(false);
        // In manual mode the capture intent is started by the picker itself.
        shoot(activity);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageLoadingActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen carries the chosen background's item number.
        assertEquals("2001", edit.getStringExtra("itemNo"));

        ImageLoadingActivity loading = Robolectric.buildActivity(ImageLoadingActivity.class, edit).setup().get();
        // Confirming on the edit screen uploads and then opens the share page.
        loading.findViewById(R.id.btn_positive).performClick();
        Intent share = sharePage(loading);
        assertEquals(Urls.SHARE_PHOTO_LINK + storedPhoto().get("id").getAsString(), share.getStringExtra("serverweburl"));
    }

    @Test
    public void photoAndBackgroundOutliveTheScreensBeingRemadeWhileTheCameraIsOpen() throws IOException {
        SelectBackgroundActivity activity = open(false);
        ViewPager pager = activity.findViewById(R.id.vp_activity_select);
        // Jumps to the second background without animation, so the counter is already on it.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false); // the second background
        // Notes the photo Uri before the picker is destroyed.
        Uri photo = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The new instance gets the camera result with request code 101 directly, so it must
        // restore both the photo path and the background from saved state.
        screen.recreate();
        screen.get().onActivityResult(101, Activity.RESULT_OK, null);
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("2002", edit.getStringExtra("itemNo"));
        // The path is also the failure message; matching the last segment tolerates any folder
        // prefix.
        assertTrue(edit.getStringExtra("imgPath"), edit.getStringExtra("imgPath").endsWith("/" + photo.getLastPathSegment()));
        // The remade screen shows the second background again.
        waitFor(() -> "2/3".contentEquals(((TextView) screen.get().findViewById(R.id.tv_num_activity_select)).getText()));

        // the edit screen's retake, remade the same way, goes on with the new photo
        ActivityController<ImageLoadingActivity> loading = Robolectric.buildActivity(ImageLoadingActivity.class, edit).setup();
        loading.get().findViewById(R.id.btn_negative).performClick();
        Uri retake = shadowOf(loading.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        loading.recreate();
        // Retake answers with request code 562 to the remade edit screen.
        loading.get().onActivityResult(562, Activity.RESULT_OK, null);
        // imgPath is private, so it is read through reflection.
        String imgPath = ReflectionHelpers.getField(loading.get(), "imgPath");
        assertTrue(imgPath, imgPath.endsWith("/" + retake.getLastPathSegment()));
    }

    @Test
    public void refusedOrEmptyUploadToastsAndLeavesNoWorkerStuck() throws IOException {
        // A 500 error from the upload must show "500" as the toast.
        backend.on(Urls.TAKE_PHOTO, call -> {
            throw new Backend.ApiError(500, "合成失败");
        });
        SelectBackgroundActivity automatic = open(true);
        Intent toCamera = shadowOf(automatic).getNextStartedActivityForResult().intent;
        // Writes the photo without building CameraActivity and returns its result to the picker
        // directly.
        picture(toCamera);
        shadowOf(automatic).receiveResult(toCamera, Activity.RESULT_OK, null);
        waitFor(() -> "500".equals(ShadowToast.getTextOfLatestToast()));

        SelectBackgroundActivity manual = open(false);
        shoot(manual);
        ImageLoadingActivity loading = Robolectric.buildActivity(ImageLoadingActivity.class,
                shadowOf(manual).getNextStartedActivity()).setup().get();
        // An empty upload reply must toast 失败; a later 500 is checked on the same screen.
        backend.on(Urls.TAKE_PHOTO, call -> new byte[0]);
        loading.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        backend.on(Urls.TAKE_PHOTO, call -> {
            throw new Backend.ApiError(500, "合成失败");
        });
        loading.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> "500".equals(ShadowToast.getTextOfLatestToast()));
        // no upload worker is left waiting in a looper of its own
        assertFalse(Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getName().startsWith("OkHttp")
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().endsWith("loop"))));
    }
}
