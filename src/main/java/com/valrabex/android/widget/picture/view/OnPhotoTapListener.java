/*
 * Callback for a tap on a photo, given the ImageView and x, y.
 */
package com.valrabex.android.widget.picture.view;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    public void onPhotoTap(ImageView view, float x, float y);
}
