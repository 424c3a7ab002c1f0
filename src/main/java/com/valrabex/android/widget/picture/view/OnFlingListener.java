/*
 * Callback receiving a fling's two motion events and velocities, returning a boolean.
 */
package com.valrabex.android.widget.picture.view;

import android.view.MotionEvent;

public interface OnFlingListener {

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
