/*
 * Callback receiving a scale factor together with an x, y point.
 */
package com.valrabex.android.widget.picture.view;

public interface OnScaleListener {

    public void onScale(float scale, float x, float y);
}
