/*
 * Grid layout manager whose vertical scrolling can be switched off; setScrollEnabled sets a flag
 * that canScrollVertically combines with the grid's own answer.
 */
package com.example.bjchaoyang.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭纵向滚动的网格布局管理器，嵌在外层滚动视图里时用
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // While the flag is false, the grid reports no vertical scroll and leaves drags to the
        // outer scroller.
        return isScrollEnabled && super.canScrollVertically();
    }
}
