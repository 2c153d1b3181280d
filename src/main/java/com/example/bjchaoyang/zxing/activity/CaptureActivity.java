/*
 * QR scanning screen. onResume opens the camera, and the preview starts once both the camera and
 * the preview surface exist. Each preview frame is decoded on a new background thread with one
 * shared zxing reader, one frame at a time. On success the text goes back to the caller with
 * RESULT_OK and the activity finishes; onPause releases the camera.
 */
package com.example.bjchaoyang.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览逐帧识别二维码，识别到后以 RESULT_OK 返回，文字在 extra "result" 中。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Extra key the caller reads the decoded text from.
     */
    public static final String RESULT = "result";

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private SurfaceHolder mHolder;
    /**
     * Tracked so that onResume and surfaceCreated each know whether the other half is ready.
     */
    private boolean mHasSurface;
    // 正在识别的一帧未完成前丢弃后来的帧
    private volatile boolean mDecoding;
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only QR codes are looked for, and their text is read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
        mHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // surfaceCreated is called later; the preview cannot start before then.
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no argument opens the first back-facing camera; it returns null
            // when there is none and throws when the camera cannot be opened.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e("CaptureActivity", "打开相机失败", e);
        }
        // Covers both the thrown failure and a null result.
        if (mCamera == null) {
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Rotates only the display to portrait; frames still reach onPreviewFrame unrotated.
        mCamera.setDisplayOrientation(90);
        // Read once per resume; decode relies on it matching the frame layout.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        mCamera.setPreviewCallback(this);
        // The preview starts in whichever of onResume and surfaceCreated runs second.
        if (mHasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is cleared before release so that no frame reaches a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Set to null so surfaceCreated will not use the released camera.
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // Binds the preview to the surface; an IOException is only logged and leaves no
            // preview.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("CaptureActivity", "相机预览失败", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are dropped.
        if (mDecoding) {
            return;
        }
        mDecoding = true;
        // Captured so the thread uses the size the frame had, even if onResume later reassigns
        // mPreviewSize.
        final Camera.Size size = mPreviewSize;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread on the buffer the camera delivered.
                final String text = decode(data, size.width, size.height);
                if (text == null) {
                    // On failure the flag clears so the next frame is tried; on success it stays
                    // set, so no more decoding starts before finish.
                    mDecoding = false;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT, text);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    // 预览帧（NV21）的亮度部分交给 zxing，识别不到返回 null
    private String decode(byte[] data, int width, int height) {
        // NV21 frames begin with width*height luminance bytes, which is all zxing needs. The crop
        // covers the whole frame, and false means no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        try {
            // decodeWithState uses the hints set in onCreate.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset after every attempt so that state from one frame does not carry into the next.
            mReader.reset();
        }
    }
}
