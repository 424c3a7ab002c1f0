/*
 * Finds the views of the InvPropConvertTodoActivity layout by id and stores them in the activity's
 * fields. It also routes clicks on four panels to back, submit, chooseOwner and chooseMoveOnMode,
 * and touches on the root layout to hideKeyboard. unbind clears every field, then removes each
 * listener through this class's own references to those views. The constructor must run with the
 * activity's content view before any field is used, and unbind may run once.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvPropConvertTodoActivity_ViewBinding implements Unbinder {

    private InvPropConvertTodoActivity target;

    /**
     * The five views that receive listeners, kept here so unbind can still reach them after the
     * activity's fields are cleared.
     */
    private View leftView;
    private View rightView;
    private View ownerView;
    private View moveOnModeView;
    private View touchView;

    /**
     * The lint check for a touch listener that does not call performClick is suppressed for the
     * root touch handler.
     */
    @SuppressLint("ClickableViewAccessibility")
    public InvPropConvertTodoActivity_ViewBinding(InvPropConvertTodoActivity target, View source) {
        this.target = target;

        // When an id is missing or has the wrong type, the lookup fails with an error naming the
        // description string.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        this.leftView = target.mLayoutLeft;
        // The debouncing listener drops rapid repeat clicks, so back runs once per burst of taps.
        this.leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        this.rightView = target.mLayoutRight;
        // submit is routed through the same debouncing, which keeps a double tap from calling it
        // twice in a row.
        this.rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutSkuDetail = Utils.findRequiredView(source, R.id.layout_sku_detail, "field 'mLayoutSkuDetail'");
        target.mLayoutOwner = Utils.findRequiredView(source, R.id.layout_stock_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
        this.ownerView = target.mLayoutOwner;
        this.ownerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseOwner();
            }
        });
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_stock_owner, "field 'mTvOwner'", TextView.class);
        target.mLayoutMoveOnMode = Utils.findRequiredView(source, R.id.layout_move_on_mode, "field 'mLayoutMoveOnMode' and method 'chooseMoveOnMode'");
        this.moveOnModeView = target.mLayoutMoveOnMode;
        this.moveOnModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseMoveOnMode();
            }
        });
        target.mTvMoveOnMode = Utils.findRequiredViewAsType(source, R.id.tv_move_on_mode, "field 'mTvMoveOnMode'", TextView.class);
        target.mLayoutLocator = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator'");
        target.mLayoutNum = Utils.findRequiredView(source, R.id.layout_num, "field 'mLayoutNum'");
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        target.mLayoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_operation, "field 'mEtLocatorCode'", ExecutableEditText.class);

        // The root view has no field in the activity; this reference is the only one held.
        this.touchView = Utils.findRequiredView(source, R.id.layout_activity_root, "method 'hideKeyboard'");
        this.touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The boolean from hideKeyboard is returned as the touch result; true consumes the
                // event.
                return target.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {
        InvPropConvertTodoActivity target = this.target;
        // A second unbind fails here, because target is set to null just below on the first call.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding on to views after unbind.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutSkuDetail = null;
        target.mLayoutOwner = null;
        target.mTvOwner = null;
        target.mLayoutMoveOnMode = null;
        target.mTvMoveOnMode = null;
        target.mLayoutLocator = null;
        target.mLayoutNum = null;
        target.mTvNum = null;
        target.mRvDetailList = null;
        target.mLayoutEdit = null;
        target.mEtLocatorCode = null;

        // The activity fields are already null by this point, so the stored references are the
        // only way to remove these listeners.
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.ownerView.setOnClickListener(null);
        this.ownerView = null;
        this.moveOnModeView.setOnClickListener(null);
        this.moveOnModeView = null;
        // The root view had a touch listener, not a click listener, so that is the one removed.
        this.touchView.setOnTouchListener(null);
        this.touchView = null;
    }
}
