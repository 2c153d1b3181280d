/*
 * Stand-in for Flexbox's FlexboxLayoutManager (com.google.android.flexbox; served only in AndroidX
 * builds, which cannot sit beside the support library). A RecyclerView.LayoutManager that lays the
 * items out left to right in rows (FlexDirection.ROW, packed to the start), starts a new row when
 * an item does not fit (FlexWrap.WRAP), gives every item of a row the row's height
 * (AlignItems.STRETCH), and scrolls vertically when the rows are taller than the list.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Flexbox, which binds only the items in view, fill binds and measures every item on each
 * layout or scroll step and recycles the off-screen rows afterward.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Any value still gives rows left to right, scrolled vertically, where Flexbox would turn or
     * reverse the main axis.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    /**
     * Stored but never read: rows always pack to the start, where Flexbox could center or spread
     * them.
     */
    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        fill(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            scrollOffset = target;
            detachAndScrapAttachedViews(recycler);
            fill(recycler, state);
        }
        return consumed;
    }

    /** Lays out every item in rows, then lets go of the rows outside the visible part. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int x = left;
        int lineHeight = 0;
        List<View> line = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            boolean wraps = flexWrap == FlexWrap.WRAP;
            if (wraps && !line.isEmpty() && x + width > right) {
                layoutLine(line, left, top, lineHeight);
                top += lineHeight;
                line.clear();
                x = left;
                lineHeight = 0;
            }
            line.add(child);
            x += width;
            lineHeight = Math.max(lineHeight, outerHeight(child));
        }
        layoutLine(line, left, top, lineHeight);
        contentHeight = top + lineHeight - getPaddingTop();
        int max = Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        if (scrollOffset > max && getHeight() > 0) {
            int shift = scrollOffset - max;
            scrollOffset = max;
            offsetChildrenVertical(shift);
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) < 0 || (getHeight() > 0 && getDecoratedTop(child) > getHeight())) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private void layoutLine(List<View> line, int left, int top, int lineHeight) {
        int x = left;
        int y = top - scrollOffset;
        for (View child : line) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Values other than STRETCH leave each item at its line's top, so FLEX_END, CENTER and
            // BASELINE all act as Flexbox's FLEX_START.
            if (alignItems == AlignItems.STRETCH && outerHeight(child) < lineHeight) {
                int innerHeight = lineHeight - lp.topMargin - lp.bottomMargin
                        - getTopDecorationHeight(child) - getBottomDecorationHeight(child);
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(innerHeight, View.MeasureSpec.EXACTLY));
            }
            int width = outerWidth(child);
            layoutDecoratedWithMargins(child, x, y, x + width, y + outerHeight(child));
            x += width;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }
}
