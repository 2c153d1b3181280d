/*
 * Checks voice search. With recording permission the screen starts a zh-CN recognizer. The first
 * recognized phrase becomes the keywords of a SearchActivity start that carries the caller's
 * "type", and the screen then finishes. On a recognition error it shows a retry prompt and starts
 * nothing until voice_start is tapped. heard is package-visible and the camera tests use it to
 * build recognizer bundles too.
 */
package com.example.bjchaoyang.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceSearchActivityTest extends AppTestBase {

    private VoiceSearchActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceSearchActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup().get();
    }

    /**
     * Puts the words, in order, under RESULTS_RECOGNITION, as a recognizer reports ranked
     * candidates.
     */
    static Bundle heard(String... words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return results;
    }

    @Test
    public void wordsHeardAreSearchedWithTheCallersType() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceSearchActivity activity = open("4");
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("zh-CN", recognizer.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));

        // Two candidates; only the first becomes the search keywords.
        recognizer.triggerOnResults(heard("朝阳公园 夜跑", "朝阳公园"));

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("朝阳公园 夜跑", search.getStringExtra("keywords"));
        assertEquals("4", search.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorAsksAgainAndATapListensAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceSearchActivity activity = open("0");
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        // A no-match error shows the retry prompt and starts no search.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("没有听清，请点击重新说", ((TextView) activity.findViewById(R.id.voice_state)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The tap starts listening again; the next result is delivered through the same shadow
        // recognizer.
        activity.findViewById(R.id.voice_start).performClick();
        recognizer.triggerOnResults(heard("地铁"));
        assertEquals("地铁", shadowOf(activity).getNextStartedActivity().getStringExtra("keywords"));
    }
}
