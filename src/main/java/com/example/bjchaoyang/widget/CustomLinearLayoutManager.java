/*
 * Linear layout manager that can stop scrolling in both directions; one flag, set by
 * setScrollEnabled, is combined into both canScroll checks.
 */
package com.example.bjchaoyang.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭滑动的 LinearLayoutManager，嵌在外层滚动布局里的列表用它停掉自身滑动
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal scrolling is switched off too, so the same flag also works for horizontal
        // lists.
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
