package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

import java.io.File;

/**
 * 自动拍照：倒计时 mCountdownSeconds 秒后由相机拍下照片，写到 photoPath，成功时返回 RESULT_OK
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;
    private String photoPath; // 照片保存地址
    private int countdown; // 剩余秒数
    private TextView tvCountdown;
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                tvCountdown.setText(String.valueOf(countdown));
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                tvCountdown.setText("拍照");
                takePicture();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        photoPath = getIntent().getStringExtra("photoPath");
        String voiceCommand = getIntent().getStringExtra("mVoiceCommand");
        countdown = getIntent().getIntExtra("mCountdownSeconds", 3);
        TextView tvTip = (TextView) findViewById(R.id.tv_camera_tip);
        tvTip.setText(TextUtils.isEmpty(voiceCommand) ? "倒计时结束后自动拍照"
                : "说“" + voiceCommand + "”或等待倒计时结束自动拍照");
        tvCountdown = (TextView) findViewById(R.id.tv_camera_countdown);
        handler.post(tick);
    }

    // 唤起相机拍下照片，写到 photoPath
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(photoPath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            setResult(resultCode == RESULT_OK && new File(photoPath).exists() ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
