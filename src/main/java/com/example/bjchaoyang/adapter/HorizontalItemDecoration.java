/*
 * Item decoration for horizontal RecyclerViews that puts a fixed gap to the left of every item
 * except the first.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表条目之间留 8dp 间隔（首项前不留）
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalItemDecoration(Context context) {
        // Converts 8dp to pixels once. At density 3.0 this is 24px; the cast truncates any
        // fraction, so 1.33 × 8 = 10.64 becomes 10.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, so the row starts flush. A view with no adapter position (-1,
        // for example while it is being removed) still gets the gap.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
