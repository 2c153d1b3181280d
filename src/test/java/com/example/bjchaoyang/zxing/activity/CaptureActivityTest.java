/*
 * Drives the page's native bridge under Robolectric: each test calls
 * JavaScriptInterface.changeActivity as the page's script would, checks the activity started for a
 * result, plays that activity's outcome back into the page, and checks the javascript: URL the
 * WebView then loads. The scan test runs a real CaptureActivity and feeds its shadow camera a
 * generated QR preview frame, while the picture test answers the camera intent with a bitmap
 * directly.
 */
package com.example.bjchaoyang.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.NoTitleWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's scanQrcode and picture requests come back to the page as JS calls. */
public class CaptureActivityTest extends AppTestBase {

    private Activity page;
    private WebView web;
    private JavaScriptInterface bridge;

    @Before
    public void openPage() {
        // Granted before setup, since the scan test later builds CaptureActivity, which uses the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTitleWebViewActivity.class);
        intent.putExtra("serverweburl", Urls.NEW_TIMES_CENTER + "?from=bjchyapp&deviceType=android");
        page = Robolectric.buildActivity(NoTitleWebViewActivity.class, intent).setup().get();
        web = page.findViewById(R.id.web_webview);
        // Taken from the shadow WebView under the name the page registers, so tests call the
        // native methods directly instead of running script.
        bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("registerBjcyAppForJS");
    }

    @Test
    public void scannedQrCodeTextGoesBackToThePage() throws Exception {
        bridge.changeActivity("{\"type\":\"scanQrcode\"}");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(11002, request.requestCode);
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // The preview size of CaptureActivity's own camera sets the frame size, because an NV21
        // frame's byte layout depends on width and height.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The quote marks in the text check that the page escapes them in the JavaScript string it
        // builds.
        shadowOf(camera).invokePreviewCallback(qrFrame("https://h5.example/sign?id=7&name=\"a\"", size.width, size.height));
        waitFor(capture::isFinishing);

        // Hands CaptureActivity's result code and intent to the page as the answer to its original
        // request.
        shadowOf(page).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Expected: the text as a double-quoted argument, with each of its quote marks preceded by
        // a backslash.
        assertEquals("javascript:getQrcodeFromApp(\"https://h5.example/sign?id=7&name=\\\"a\\\"\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void takenPictureGoesBackToThePage() {
        bridge.changeActivity("{\"type\":\"picture\"}");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Intent result = new Intent();
        result.putExtra("data", photo);
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, result);
        // /9j/ is how the opening bytes FF D8 FF of a JPEG look in base64, so the 4x3 bitmap must
        // come back encoded as JPEG.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getPictureFromApp('data:image/jpeg;base64,/9j/"));
    }

    /** A camera preview frame (NV21) showing the QR code of text in its middle. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a width*height luma plane followed by interleaved chroma of half that size; for
        // example, 640x480 gives 307200 + 153600 = 460800 bytes, with white luma and neutral 0x80
        // chroma as the background.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // Centres the code, so the preview must be at least as large as the matrix or left and top
        // go negative; for example, 640x480 with a 300x300 matrix gives left 170 and top 90.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // A dark module sets only its luma byte to black, and chroma stays neutral.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
