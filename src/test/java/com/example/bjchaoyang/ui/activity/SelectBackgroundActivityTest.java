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
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectBackgroundActivityTest extends DetailTestBase {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots from the first test; each test has its own storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    private SelectBackgroundActivity open(boolean automatic) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SelectBackgroundActivity.class).putExtra("topicCode", "cyty")
                .putExtra("mIsTakenAutomatically", automatic).putExtra("mVoiceCommand", "茄子")
                .putExtra("mCountdownSeconds", 1);
        SelectBackgroundActivity activity = Robolectric.buildActivity(SelectBackgroundActivity.class, intent).setup().get();
        waitFor(() -> "1/3".contentEquals(((TextView) activity.findViewById(R.id.tv_num_activity_select)).getText()));
        activity.findViewById(R.id.btn_activity_selected).performClick();
        return activity;
    }

    /** The device camera: writes a picture where it was asked to and answers RESULT_OK. */
    private static void shoot(Activity asker) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(asker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(asker).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    /** The result page the upload opens, skipping the camera intents started before it. */
    private Intent sharePage(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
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
        assertEquals(1, backend.store.list("photos").size());
        JsonObject photo = backend.store.list("photos").get(0).getAsJsonObject();
        assertEquals("cyty", photo.get("topicCode").getAsString());
        assertEquals("2001", photo.get("itemNo").getAsString());
        assertTrue(photo.get("fileSize").getAsInt() > 0);
        return photo;
    }

    @Test
    public void automaticShotThroughCameraScreenUploadsAndOpensSharePage() throws IOException {
        SelectBackgroundActivity activity = open(true);
        ShadowActivity.IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        assertTrue(((TextView) camera.findViewById(R.id.tv_camera_tip)).getText().toString().contains("茄子"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shoot(camera);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        shadowOf(activity).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        Intent share = sharePage(activity);
        JsonObject photo = storedPhoto();
        assertEquals(Urls.SHARE_PHOTO_LINK + photo.get("id").getAsString() + "&deviceId=" + UrlParams.getDeviceId(),
                share.getStringExtra("serverweburl"));
        assertEquals(photo.get("url").getAsString(), share.getStringExtra("imgUrl"));
    }

    @Test
    public void cameraScreenShootsOnceOnHearingTheVoiceCommand() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SelectBackgroundActivity activity = open(true);
        Intent toCamera = shadowOf(activity).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(VoiceSearchActivityTest.heard("你好"));
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        recognizer.triggerOnPartialResults(VoiceSearchActivityTest.heard("一二三茄子"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shoot(camera);
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void manualShotGoesThroughEditScreenWithItsTopicAndItem() throws IOException {
        SelectBackgroundActivity activity = open(false);
        shoot(activity);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageLoadingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2001", edit.getStringExtra("itemNo"));

        ImageLoadingActivity loading = Robolectric.buildActivity(ImageLoadingActivity.class, edit).setup().get();
        loading.findViewById(R.id.btn_positive).performClick();
        Intent share = sharePage(loading);
        assertEquals(Urls.SHARE_PHOTO_LINK + storedPhoto().get("id").getAsString(), share.getStringExtra("serverweburl"));
    }
}
