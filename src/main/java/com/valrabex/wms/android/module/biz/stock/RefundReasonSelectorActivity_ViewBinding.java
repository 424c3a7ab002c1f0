/*
 * Connects RefundReasonSelectorActivity's six view fields to views under the source view and
 * routes clicks on the back area to back(). Only that view is kept in layoutLeftView, because it
 * is the only one with a listener to remove. unbind nulls the six fields and detaches that
 * listener, and throws IllegalStateException if called again.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RefundReasonSelectorActivity_ViewBinding implements Unbinder {
    private RefundReasonSelectorActivity target;

    private View layoutLeftView;

    public RefundReasonSelectorActivity_ViewBinding(final RefundReasonSelectorActivity target, View source) {
        this.target = target;

        View view;
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        // Found untyped and then cast, so the field gets a LinearLayout while layoutLeftView keeps
        // the plain View for unbind.
        target.mLayoutLeft = Utils.castView(view, 2131296744, "field 'mLayoutLeft'", LinearLayout.class);
        layoutLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.back();
                }
            });
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        // Bound without a listener; the activity only hides this area.
        target.mLayoutRight = Utils.findRequiredViewAsType(source, 2131296861, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        target.mRvList = Utils.findRequiredViewAsType(source, 2131297107, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RefundReasonSelectorActivity refundReasonSelectorActivity = this.target;
        if (refundReasonSelectorActivity != null) {
            // Nulling target first marks the binding as used, so a second unbind skips this block
            // and reaches the throw.
            this.target = null;
            refundReasonSelectorActivity.mIvLeft = null;
            refundReasonSelectorActivity.mLayoutLeft = null;
            refundReasonSelectorActivity.mTvTitle = null;
            refundReasonSelectorActivity.mLayoutRight = null;
            refundReasonSelectorActivity.mToolbar = null;
            refundReasonSelectorActivity.mRvList = null;
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
