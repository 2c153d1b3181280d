/*
 * Single-line marquee. A runnable moves the view's horizontal scroll offset by speed pixels every
 * 30 ms while the text is wider than the content area, wrapping around at both ends.
 * rescheduleWithDelay starts or restarts the loop, and detaching from the window stops it.
 */
package com.example.bjchaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行横向滚动的文字：文字比控件宽时按 speed（像素/帧，负数向左）循环滚动
 */
public class ScrollTextView extends TextView {

    private static final int FRAME_DELAY = 30;

    /**
     * The default of -1 moves the content left one pixel per frame, because offset -= speed raises
     * scrollX.
     */
    private int speed = -1;
    private int offset;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            int textWidth = (int) getPaint().measureText(getText().toString());
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // Nothing to scroll: reset and return without reposting, so the loop ends until it is
            // rescheduled.
            if (viewWidth <= 0 || textWidth <= viewWidth) {
                scrollTo(0, 0);
                return;
            }
            offset -= speed;
            // Example: view 200, text 300, speed -1. The offset climbs to 301, then jumps to -200,
            // and the text enters from the right edge again.
            if (offset > textWidth) {
                offset = -viewWidth;
            } else if (offset < -viewWidth) {
                offset = textWidth;
            }
            scrollTo(offset, 0);
            postDelayed(this, FRAME_DELAY);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 从头开始滚动，delay 毫秒后开始
     */
    public void rescheduleWithDelay(int delay) {
        // Removing the runnable first keeps a second loop from running alongside and doubling the
        // speed.
        removeCallbacks(scroller);
        offset = 0;
        scrollTo(0, 0);
        postDelayed(scroller, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep posting after the view leaves the window.
        removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }
}
