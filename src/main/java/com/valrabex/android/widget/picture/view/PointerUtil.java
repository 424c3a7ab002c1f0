package com.valrabex.android.widget.picture.view;

import android.view.MotionEvent;

/**
 * Reads the pointer index packed into a MotionEvent action.
 */
class PointerUtil {

    static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
