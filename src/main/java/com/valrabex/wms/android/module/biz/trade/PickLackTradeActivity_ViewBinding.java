/*
 * Connects PickLackTradeActivity's annotated fields and handlers to views from a layout root. The
 * constructor looks up each required view by id, stores it in the activity, and attaches debounced
 * click listeners for the left, right and locator layouts and a touch listener for the content
 * wrapper. Views with listeners are also kept here so unbind can detach them. Unbind nulls the
 * activity's fields and listeners, and can run only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickLackTradeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value here marks the bindings as already cleared.
     */
    private PickLackTradeActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View layoutLocatorView;
    private View contentWrapperView;

    @SuppressLint("ClickableViewAccessibility")
    public PickLackTradeActivity_ViewBinding(PickLackTradeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, so every listed view must exist.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'ignore'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // The debouncing listener drops rapid repeat clicks, which adds to submit's own loading
        // guard on the right button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ignore();
            }
        });
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
        target.mLayoutLocator = view;
        layoutLocatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseLocator();
            }
        });
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mRvLackTradeList = Utils.findRequiredViewAsType(source, R.id.rv_lack_trade_list, "field 'mRvLackTradeList'", RecyclerView.class);
        target.mLayoutLocatorFilter = Utils.findRequiredView(source, R.id.layout_locator_filter, "field 'mLayoutLocatorFilter'");
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        // The content wrapper is not stored in the activity; it is looked up only to attach the
        // touch handler.
        view = Utils.findRequiredView(source, R.id.content_wrapper, "method 'hideKeyboard'");
        contentWrapperView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns the activity's result, which is always false, so the touch continues to
                // the wrapper and its children.
                return target.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {
        PickLackTradeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSummary = null;
        target.mLayoutLocator = null;
        target.mTvLocator = null;
        target.mRvLackTradeList = null;
        target.mLayoutLocatorFilter = null;
        target.mEtLocatorCode = null;

        // The listeners are detached so that the views no longer call back into the activity after
        // unbinding.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        layoutLocatorView.setOnClickListener(null);
        layoutLocatorView = null;
        contentWrapperView.setOnTouchListener(null);
        contentWrapperView = null;
    }
}
