/*
 * Drag check that allows every position for any listener.
 */
package com.valrabex.wms.android.widget;

public final class ItemTouchUtils {

  public static boolean allowDrag(ItemDragListener listener, int position) {
    return true;
  }

}
