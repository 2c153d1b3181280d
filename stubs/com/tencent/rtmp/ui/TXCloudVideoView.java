/*
 * Stand-in for Tencent LiteAV's video view (com.tencent.rtmp.ui, not served by any registry here).
 * A black FrameLayout; while a TXLivePlayer plays into it, it shows the stream address it plays.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private final TextView frame;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        frame = new TextView(context);
        frame.setTextColor(Color.LTGRAY);
        frame.setGravity(Gravity.CENTER);
        frame.setVisibility(View.GONE);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows what is being played (called by TXLivePlayer). */
    public void showPlaying(String url, int rotation) {
        frame.setText("直播中\n" + url);
        frame.setRotation(rotation);
        frame.setVisibility(View.VISIBLE);
    }

    /** Turns the shown picture (called by TXLivePlayer). */
    public void setContentRotation(int rotation) {
        frame.setRotation(rotation);
    }

    /** Blanks the view (called by TXLivePlayer). */
    public void clearFrame() {
        frame.setText("");
        frame.setVisibility(View.GONE);
    }

    /** Releases the view when its screen ends. */
    public void onDestroy() {
        clearFrame();
        removeAllViews();
    }
}
