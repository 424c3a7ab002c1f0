/*
 * Binds the views of ReplenishTaskSkuOffScanActivity's layout into the activity's fields and wires
 * its click and touch handlers, following ButterKnife's Unbinder contract. The constructor looks
 * up each view in source by resource id and fails at once if one is missing. It also keeps the
 * three views that carry listeners, so that unbind can detach those listeners later. unbind clears
 * the activity's fields and listeners and may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class ReplenishTaskSkuOffScanActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private ReplenishTaskSkuOffScanActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; the activity's own fields
     * are cleared separately.
     */
    private View layoutLeftView;
    private View layoutRightView;
    /**
     * The touch target has no field on the activity, so this reference is the only way to reach it
     * again in unbind.
     */
    private View hideKeyboardTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public ReplenishTaskSkuOffScanActivity_ViewBinding(ReplenishTaskSkuOffScanActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View layoutLeft = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        this.layoutLeftView = layoutLeft;
        // The debouncing listener drops a second click that arrives while the first is still being
        // handled, so a fast double tap calls back() once.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        View layoutRight = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'confirm'");
        target.mLayoutRight = layoutRight;
        this.layoutRightView = layoutRight;
        layoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
        target.mRvReplenishDetailList = Utils.findRequiredViewAsType(source, 2131297131, "field 'mRvReplenishDetailList'", RecyclerView.class);
        target.mEtBarCode = Utils.findRequiredViewAsType(source, 2131296383, "field 'mEtBarCode'", ExecutableEditText.class);
        // This view is looked up only to attach the touch listener; no activity field receives it.
        View hideKeyboard = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        this.hideKeyboardTouchView = hideKeyboard;
        // Whatever target.hideKeyboard returns is passed back as the consumed flag, so returning
        // false lets the touch continue to the view's normal handling.
        hideKeyboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReplenishTaskSkuOffScanActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws rather than clearing
        // things twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvLocator = null;
        target.mRvReplenishDetailList = null;
        target.mEtBarCode = null;

        // The anonymous listeners capture target, so they are removed here to stop the views from
        // keeping the activity reachable after unbinding.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
        this.layoutRightView.setOnClickListener(null);
        this.layoutRightView = null;
        this.hideKeyboardTouchView.setOnTouchListener(null);
        this.hideKeyboardTouchView = null;
    }
}
