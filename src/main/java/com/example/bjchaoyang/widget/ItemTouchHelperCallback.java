/*
 * Drag-to-reorder rules for the subscribed-channel list. Any item except the first can be dragged
 * in four directions after a long press, and each accepted move is passed to the adapter's
 * onItemMove.
 */
package com.example.bjchaoyang.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.example.bjchaoyang.adapter.SelectedRecycleAdapter;

/**
 * 已订阅频道的拖动排序：长按拖动，第一个频道固定不动
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final SelectedRecycleAdapter adapter;

    public ItemTouchHelperCallback(SelectedRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() == 0) {
            // No drag or swipe flags, so the first item can never start a drag.
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so swipe-to-dismiss is off.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (target.getAdapterPosition() == 0) {
            // Refusing any move onto position 0 keeps other items from taking the first slot.
            return false;
        }
        // Passes the adapter positions of source and target, e.g. 3 and 2 when an item is dragged
        // one slot up.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 滑动删除未开启（getMovementFlags 不给滑动方向），不会被调用
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
