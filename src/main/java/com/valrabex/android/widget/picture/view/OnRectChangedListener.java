/*
 * Callback receiving a RectF each time a rectangle change is reported.
 */
package com.valrabex.android.widget.picture.view;

import android.graphics.RectF;

public interface OnRectChangedListener {

    public void onRectChanged(RectF rect);
}
