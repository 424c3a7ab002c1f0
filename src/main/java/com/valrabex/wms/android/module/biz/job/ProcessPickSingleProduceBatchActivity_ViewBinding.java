/*
 * Connects ProcessPickSingleProduceBatchActivity to its layout: each annotated field is looked up
 * by id in the source view and assigned to the target. The layout_left view gets a click listener
 * that calls back(), and the layout_touch view gets a touch listener that calls hideKeyboard.
 * unbind clears the fields, removes both listeners and drops the target, so a second unbind
 * throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * The touch listener never calls performClick, which this annotation lets lint accept.
 */
@SuppressLint("ClickableViewAccessibility")
public class ProcessPickSingleProduceBatchActivity_ViewBinding implements Unbinder {
    private ProcessPickSingleProduceBatchActivity target;

    private View layoutLeftView;

    private View layoutTouchView;

    /**
     * Each required lookup fails at once if its id is missing from the layout or has the wrong
     * view type.
     */
    public ProcessPickSingleProduceBatchActivity_ViewBinding(final ProcessPickSingleProduceBatchActivity target, View source) {
        this.target = target;

        View view;
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'mIvLeft'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        layoutLeftView = view;
        // The debouncing listener ignores repeated clicks that come too close together, so one tap
        // calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.custom_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.sku_container, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
        target.mLayoutTouch = view;
        layoutTouchView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Whatever hideKeyboard returns decides whether the touch is consumed.
                return target.hideKeyboard(view);
            }
        });
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    }

    @Override
    public void unbind() {
        // The target is read and nulled first, so a repeated unbind fails fast instead of clearing
        // the fields twice.
        ProcessPickSingleProduceBatchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mToolbar = null;
        target.mLayoutGoodsCard = null;
        target.mLayoutTouch = null;
        target.mEtScanCode = null;

        // The listeners are removed so the views no longer keep the activity reachable after
        // unbinding.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutTouchView.setOnTouchListener(null);
        layoutTouchView = null;
    }
}
