/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any
 * registry here). A FrameLayout around the content view: pulling down while the content is at its
 * top starts a refresh, pulling up while it is at its bottom starts a load-more (autoRefresh and
 * autoLoadmore do the same from code). Each calls its listener; a status line shows until
 * finishRefresh / finishLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which drags the content and shows a header or footer view while the finger
 * moves, this stub leaves the content where it is, shows only a text line, and decides only when
 * the finger lifts, by whether it travelled at least 60 dp.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private final TextView statusView;
    private final int pullDistance;
    private float downY;
    private boolean tracking;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = (int) (60 * density);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.DKGRAY);
        statusView.setBackgroundColor(0xEEF2F2F2);
        int pad = (int) (8 * density);
        statusView.setPadding(pad, pad, pad, pad);
        statusView.setVisibility(View.GONE);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the status line stays above the inflated content
        statusView.bringToFront();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        showStatus("正在刷新...", Gravity.TOP);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (state != IDLE) {
            return false;
        }
        state = LOADING;
        showStatus("正在加载...", Gravity.BOTTOM);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            statusView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            statusView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    private void showStatus(String text, int gravity) {
        statusView.setText(text);
        ((LayoutParams) statusView.getLayoutParams()).gravity = gravity;
        statusView.setVisibility(View.VISIBLE);
        statusView.bringToFront();
        statusView.requestLayout();
    }

    /** The first child that is not the status line: the scrolling content. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != statusView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = state == IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dy = ev.getY() - downY;
                    View content = content();
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (dy > slop && (content == null || !content.canScrollVertically(-1))) {
                        return true;
                    }
                    if (dy < -slop && (content == null || !content.canScrollVertically(1))) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = state == IDLE;
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dy = ev.getY() - downY;
                    if (dy >= pullDistance) {
                        autoRefresh();
                    } else if (dy <= -pullDistance) {
                        autoLoadmore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return tracking || super.onTouchEvent(ev);
        }
    }
}
