/*
 * Starts Chinese speech recognition as soon as the screen opens, shows prompts and partial text in
 * voice_state, and on a final non-empty result passes that text to toSearch, which opens the
 * search screen and closes this one. Stored searches are listed once each as tappable words that
 * take the same path. A missing microphone permission is requested, and listening resumes from the
 * permission callback. The voice_start button restarts a session, and the recognizer is destroyed
 * with the activity.
 */
package com.example.bjchaoyang.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.homeseach.HistorySearchAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.util.DaoUtils;
import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音搜索: listens through the platform speech recognizer and hands the words heard to
 * SearchActivity as `keywords`, with the `type` this screen was opened with. Past searches are
 * shown in the voice style of HistorySearchAdapter; a tap searches that word.
 */
public class VoiceSearchActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_RECORD_AUDIO = 1;

    /**
     * Passed through unchanged to SearchActivity; it is null when the opener gave none.
     */
    private String type;
    private TextView voice_state;
    private SpeechRecognizer speechRecognizer;
    /**
     * Holds each stored name once, in the order first met. The adapter and the click handler both
     * read this list, so positions line up.
     */
    private List<String> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        type = getIntent().getStringExtra("type");

        voice_state = findViewById(R.id.voice_state);
        findViewById(R.id.voice_start).setOnClickListener(this);
        findViewById(R.id.voice_cancle).setOnClickListener(this);

        // Duplicates are dropped by name: stored rows a, b, a give the list a, b.
        for (HistoryBean bean : DaoUtils.getDaoUtils().LoadAll()) {
            if (!historyList.contains(bean.getName())) {
                historyList.add(bean.getName());
            }
        }
        RecyclerView voice_history_list = findViewById(R.id.voice_history_list);
        // Row direction with wrapping lays the words out left to right and breaks to a new line as
        // each line fills.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        voice_history_list.setLayoutManager(manager);
        HistorySearchAdapter historyAdapter = new HistorySearchAdapter(this, historyList, 2);
        historyAdapter.setOnItemClickListener(new HistorySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toSearch(historyList.get(position));
            }
        });
        voice_history_list.setAdapter(historyAdapter);

        // Created before startListening is first called, because both it and the voice_start click
        // use this recognizer.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                voice_state.setText("请说出您要搜索的内容");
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
                voice_state.setText("正在识别...");
            }

            @Override
            public void onError(int error) {
                voice_state.setText("没有听清，请点击重新说");
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the top candidate is used, trimmed; a missing, empty or blank result asks
                // the user to try again instead of searching.
                if (words != null && !words.isEmpty() && !TextUtils.isEmpty(words.get(0).trim())) {
                    toSearch(words.get(0).trim());
                } else {
                    voice_state.setText("没有听清，请点击重新说");
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                // The first partial candidate is shown live so the user can see what is being
                // heard.
                ArrayList<String> words = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (words != null && !words.isEmpty()) {
                    voice_state.setText(words.get(0));
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        startListening();
    }

    //开始听写，先要有录音权限
    private void startListening() {
        // When the permission is missing, the request is sent and nothing else happens here;
        // onRequestPermissionsResult calls back in once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer.startListening(intent);
        // Shows the prompt at once rather than waiting for onReadyForSpeech.
        voice_state.setText("请说出您要搜索的内容");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startListening();
            } else {
                // On denial no listening starts; a later voice_start tap goes through
                // startListening and asks again.
                voice_state.setText("请允许使用麦克风后再试");
            }
        }
    }

    //识别出的文字交给搜索页
    private void toSearch(String words) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("keywords", words);
        intent.putExtra("type", type);
        startActivity(intent);
        // finish removes this screen, so going back from the results skips the voice page.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_start:
                // Cancelling any running session first lets startListening begin a fresh one.
                speechRecognizer.cancel();
                startListening();
                break;
            case R.id.voice_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer together with the activity.
        speechRecognizer.destroy();
        super.onDestroy();
    }
}
