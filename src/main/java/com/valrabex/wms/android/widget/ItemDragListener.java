/*
 * Callbacks for dragging list items: whether a position may move, and reports of moves, swipes and
 * the end of a drag.
 */
package com.valrabex.wms.android.widget;

public interface ItemDragListener {

    boolean isItemMovable(int position);

    void onItemMove(int fromPosition, int toPosition);

    void onDragFinished();

    void onItemSwiped(int position);

}
