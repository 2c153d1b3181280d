/*
 * Takes one photo without a tap: a one-second countdown runs from the mCountdownSeconds extra (3
 * if absent), and when a spoken mVoiceCommand is given, speech recognition listens at the same
 * time. Whichever comes first, the countdown reaching zero or a recognition result containing the
 * command, calls takePicture. Its taken flag lets it act only once, and it stops both the
 * countdown and the recognizer. The system camera writes to photoPath through the app's
 * FileProvider, and the activity finishes with RESULT_OK only if the camera reported success and
 * the file exists.
 */
package com.example.bjchaoyang.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 自动拍照：倒计时 mCountdownSeconds 秒后，或倒计时中听到口令 mVoiceCommand 时，由相机拍下照片，
 * 写到 photoPath，成功时返回 RESULT_OK
 */
public class CameraActivity extends BaseActivity {

    /**
     * Separate request codes keep the camera result and the microphone permission result apart.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_RECORD_AUDIO = 2;
    private String photoPath; // 照片保存地址
    private int countdown; // 剩余秒数
    private TextView tvCountdown;
    private String voiceCommand; // 拍照口令，如“茄子”
    private SpeechRecognizer speechRecognizer;
    /**
     * Set on the first takePicture call; a later call from the other trigger returns at once.
     */
    private boolean taken; // 已拍照，口令与倒计时只拍一次
    /**
     * Created on the main thread, so the countdown runs on the UI thread and can update the views.
     */
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The number is shown before the decrement. With countdown 3 the screen shows 3, 2 and
            // 1 one second apart, and the fourth run, about three seconds in, finds 0 and takes
            // the picture. A countdown of 0 takes it on the first run.
            if (countdown > 0) {
                tvCountdown.setText(String.valueOf(countdown));
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                takePicture();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        photoPath = getIntent().getStringExtra("photoPath");
        voiceCommand = getIntent().getStringExtra("mVoiceCommand");
        countdown = getIntent().getIntExtra("mCountdownSeconds", 3);
        TextView tvTip = (TextView) findViewById(R.id.tv_camera_tip);
        tvTip.setText(TextUtils.isEmpty(voiceCommand) ? "倒计时结束后自动拍照"
                : "说“" + voiceCommand + "”或等待倒计时结束自动拍照");
        tvCountdown = (TextView) findViewById(R.id.tv_camera_countdown);
        // Posting queues the first tick on the handler, which then reschedules itself each second.
        handler.post(tick);
        // Without a command, only the countdown can trigger the photo.
        if (!TextUtils.isEmpty(voiceCommand)) {
            listenForCommand();
        }
    }

    //倒计时中听口令，先要有录音权限
    private void listenForCommand() {
        // Without the permission, the request is sent and listening starts later from
        // onRequestPermissionsResult; until then only the countdown can take the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        // Final so the listener can restart recognition with the same intent. Partial results are
        // requested so the command can be matched while the user is still speaking.
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onResults(Bundle results) {
                // A final result that holds the command takes the photo. Otherwise a new session
                // starts, but only while no photo has been taken, so listening does not go on
                // during or after the camera.
                if (heard(results)) {
                    takePicture();
                } else if (!taken) {
                    // 说的不是口令，倒计时未完就接着听
                    speechRecognizer.startListening(intent);
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                // Partial results let the command be caught before the recognizer finishes;
                // takePicture's guard makes a later final match harmless.
                if (heard(partialResults)) {
                    takePicture();
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        speechRecognizer.startListening(intent);
    }

    private boolean heard(Bundle results) {
        // Matching is by substring over every candidate: with the command 茄子, a candidate 好的茄子
        // matches. A missing list counts as no match.
        ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words != null) {
            for (String word : words) {
                if (word.contains(voiceCommand)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Listening starts only if the permission was granted and no photo has been taken yet; a
        // denial leaves the countdown running on its own.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && !taken) {
            listenForCommand();
        }
    }

    // 唤起相机拍下照片，写到 photoPath
    private void takePicture() {
        if (taken) {
            return;
        }
        taken = true;
        // Stopping the countdown and cancelling recognition keep either one from firing again
        // while the camera is open.
        handler.removeCallbacks(tick);
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        tvCountdown.setText("拍照");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is handed to the camera as a content URI from the FileProvider registered under
        // the package name plus ".fileprovider".
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(photoPath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A cancelled camera and a file that was not written both yield RESULT_CANCELED.
            setResult(resultCode == RESULT_OK && new File(photoPath).exists() ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps the countdown from starting the camera after this screen is
        // gone.
        handler.removeCallbacks(tick);
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }
}
