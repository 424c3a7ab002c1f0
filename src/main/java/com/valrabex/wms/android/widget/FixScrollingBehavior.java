/*
 * Scrolling-view behaviour that, on each app bar change, also sets the child's bottom padding to
 * the app bar's total scroll range plus its top. It reports a change when either the standard
 * layout or that padding changed.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    public FixScrollingBehavior() {
        super();
    }

    public FixScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a scroll range of 200 and a top of -50 give 150; when fully collapsed (top -200)
     * the result is 0.
     */
    private int getHeaderOffset(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency is cached and reused on later calls.
        if (null == appBarLayout) {
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        int headerOffset = getHeaderOffset(appBarLayout);
        boolean offsetChanged = headerOffset != child.getPaddingBottom();
        if (offsetChanged) {
            child.setPadding(child.getPaddingLeft(), child
                    .getPaddingTop(), child.getPaddingRight(), headerOffset);
            child.requestLayout();
        }

        return offsetChanged || changed;
    }

}
