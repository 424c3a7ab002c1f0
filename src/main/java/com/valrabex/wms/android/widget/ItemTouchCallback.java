/*
 * Drives drag reordering through ItemTouchHelper. It asks the listener which positions may move
 * and forwards each move, swipe and drag end to it. Grid layouts may drag in all four directions,
 * other layouts only up and down, and no swipe direction is enabled.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemDragListener listener;

    public ItemTouchCallback(Context context, ItemDragListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Clears every drag direction for a position the listener marks as not movable, so that item
     * cannot be picked up.
     */
    private int resolveMovementFlags(int flag, int position) {
        if (!listener.isItemMovable(position)) {
            flag = 0;
        }

        return flag;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The white background is applied when a drag or swipe starts, not when the item returns
        // to idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        listener.onItemSwiped(position);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The listener hears of the drag end only after the superclass has reset the item view.
        super.clearView(recyclerView, viewHolder);
        listener.onDragFinished();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();

        int dragFlag = 0;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            dragFlag = resolveMovementFlags(dragFlag, position);

            dragFlag = pickFlags(dragFlag, position);
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            dragFlag = resolveMovementFlags(dragFlag, position);

            dragFlag = pickFlags(dragFlag, position);
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper the move happened, so the listener is expected to
        // move the item in the adapter and notify it.
        listener.onItemMove(fromPosition, toPosition);

        return true;
    }

    private int pickFlags(int dragFlag, int position) {
        return dragFlag;
    }

}
