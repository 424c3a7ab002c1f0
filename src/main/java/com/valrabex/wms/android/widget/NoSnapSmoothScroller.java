/*
 * Smooth scroller that leaves its target view aligned with the start edge of the parent, both
 * horizontally and vertically, since -1 is LinearSmoothScroller's snap-to-start preference.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class NoSnapSmoothScroller extends LinearSmoothScroller {

    public NoSnapSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }

}
