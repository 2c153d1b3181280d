/*
 * Rotating text view built on ViewSwitcher's two child views. setData stores the items and binds
 * the first one, and startPlay schedules a runnable that every 3 s binds the next item into the
 * hidden child and switches to it. setSwitcherLayout must come first, since its factory creates
 * the children.
 */
package com.example.bjchaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下轮播的文字：每项用 setSwitcherLayout 给出的布局显示，第 0 个子 TextView 显示标签，
 * 第 1 个显示文字；startPlay 起每隔几秒换下一项，stopPlay 停止
 */
public class TextSwitcherView extends ViewSwitcher {

    private static final int INTERVAL = 3000;

    private final List<SwitcherItem> data = new ArrayList<>();
    /**
     * Index into data of the item currently on screen.
     */
    private int index;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one item nothing switches, but the loop keeps rescheduling while
            // playing.
            if (data.size() > 1) {
                // Wraps around; e.g. with 3 items, index 2 goes back to 0.
                index = (index + 1) % data.size();
                // 按 getDisplayedChild 取下一个子 View，与 showNext 所换的一致
                bind(getChildAt((getDisplayedChild() + 1) % getChildCount()), data.get(index));
                showNext();
            }
            if (playing) {
                // Reposting only while playing lets stopPlay end the loop.
                postDelayed(this, INTERVAL);
            }
        }
    };

    public TextSwitcherView(Context context) {
        super(context);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitcherLayout(final int layoutId) {
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                // Inflated with the switcher as parent but not attached, so the layout's params
                // are kept; the ViewSwitcher adds the view itself.
                return LayoutInflater.from(getContext()).inflate(layoutId, TextSwitcherView.this, false);
            }
        });
        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    }

    /**
     * Copies the items into its own list, so later changes to the caller's list do not show here.
     */
    public void setData(List<SwitcherItem> items) {
        data.clear();
        data.addAll(items);
        index = 0;
        // Before setSwitcherLayout there is no current view, so the first item stays unbound until
        // a switch binds one.
        if (!data.isEmpty() && getCurrentView() != null) {
            bind(getCurrentView(), data.get(0));
        }
    }

    public void startPlay() {
        // Stopping first keeps repeated calls from queuing two runnables.
        stopPlay();
        playing = true;
        postDelayed(next, INTERVAL);
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(next);
    }

    private void bind(View view, SwitcherItem item) {
        // The layout root must be a ViewGroup whose first two children are TextViews; otherwise
        // the casts throw.
        ViewGroup group = (ViewGroup) view;
        TextView tag = (TextView) group.getChildAt(0);
        tag.setText(item.getTag());
        tag.setVisibility(item.getTag() == null || item.getTag().isEmpty() ? GONE : VISIBLE);
        ((TextView) group.getChildAt(1)).setText(item.getTitle());
    }
}
