/*
 * Package-private receiver for MultiTouchHelper's scale, drag and fling callbacks.
 */
package com.valrabex.android.widget.picture.view;

interface TransformListener {

    public void onScale(float scaleFactor, float focusX, float focusY);

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
