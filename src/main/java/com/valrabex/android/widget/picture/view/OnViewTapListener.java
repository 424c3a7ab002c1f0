/*
 * Callback for a tap on a view, receiving only the ImageView.
 */
package com.valrabex.android.widget.picture.view;

import android.widget.ImageView;

public interface OnViewTapListener {

    public void onViewTap(ImageView view);
}
