/*
 * Item decoration that gives every item the same space in pixels on all four sides.
 */
package com.example.bjchaoyang.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目四周留出相同的间距（像素）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The spaces of neighbouring items add up, so gaps between items are twice the gap at the
        // list edges.
        outRect.set(space, space, space, space);
    }
}
