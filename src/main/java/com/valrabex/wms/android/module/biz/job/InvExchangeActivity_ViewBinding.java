/*
 * Binds the exchange activity's views by id from the given root view into its fields and wires the
 * handlers its annotations declare: the back area, the submit area and both tab labels through
 * debounced click listeners, and the content area through a plain touch listener. The
 * required-view helpers fail during construction when an id is missing or has the wrong type,
 * naming the field or method in the message. unbind reverses every field assignment and listener
 * and may run only once.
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

public class InvExchangeActivity_ViewBinding implements Unbinder {
    private InvExchangeActivity target;

    private View leftLayoutView;
    private View rightLayoutView;
    private View sourceTabView;
    private View targetTabView;
    private View keyboardTouchView;

    /**
     * The suppression covers the touch listener set below, which does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public InvExchangeActivity_ViewBinding(InvExchangeActivity target, View toolbarView) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(toolbarView, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View vwLeft = Utils.findRequiredView(toolbarView, R.id.ll_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = vwLeft;
        leftLayoutView = vwLeft;
        // Debounced listener: rapid repeat clicks are dropped, so back and submit do not fire
        // twice from one burst of taps.
        vwLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View vwClick) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(toolbarView, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(toolbarView, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View vwRight = Utils.findRequiredView(toolbarView, R.id.ll_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = vwRight;
        rightLayoutView = vwRight;
        vwRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View vwClick) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(toolbarView, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvLabelSourceLocator = Utils.findRequiredViewAsType(toolbarView, R.id.tv_label_source_locator, "field 'mTvLabelSourceLocator'", TextView.class);
        target.mTvSourceLocator = Utils.findRequiredViewAsType(toolbarView, R.id.tv_source_locator, "field 'mTvSourceLocator'", TextView.class);
        target.mViewHighlightSourceLocator = Utils.findRequiredView(toolbarView, R.id.view_highlight_source_locator, "field 'mViewHighlightSourceLocator'");
        target.mTvLabelTargetLocator = Utils.findRequiredViewAsType(toolbarView, R.id.tv_label_target_locator, "field 'mTvLabelTargetLocator'", TextView.class);
        target.mTvTargetLocator = Utils.findRequiredViewAsType(toolbarView, R.id.tv_target_locator, "field 'mTvTargetLocator'", TextView.class);
        target.mViewHighlightTargetLocator = Utils.findRequiredView(toolbarView, R.id.view_highlight_target_locator, "field 'mViewHighlightTargetLocator'");
        target.mRvSourceInvList = Utils.findRequiredViewAsType(toolbarView, R.id.rv_source_inv_list, "field 'mRvSourceInvList'", RecyclerView.class);
        target.mRvTargetInvList = Utils.findRequiredViewAsType(toolbarView, R.id.rv_target_inv_list, "field 'mRvTargetInvList'", RecyclerView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(toolbarView, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);

        // Both tab labels go to the same changeTab method, which tells them apart by the clicked
        // view's id.
        sourceTabView = Utils.findRequiredView(toolbarView, R.id.tv_source, "method 'changeTab'");
        sourceTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View vwClick) {
                target.changeTab(vwClick);
            }
        });
        targetTabView = Utils.findRequiredView(toolbarView, R.id.tv_target, "method 'changeTab'");
        targetTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View vwClick) {
                target.changeTab(vwClick);
            }
        });
        keyboardTouchView = Utils.findRequiredView(toolbarView, R.id.ll_content, "method 'hideKeyboard'");
        // A plain touch listener, not debounced, so every touch event, including moves and
        // releases, reaches hideKeyboard.
        keyboardTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind throws instead of clearing the fields again.
        InvExchangeActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mToolbar = null;
        t.mLayoutLeft = null;
        t.mIvLeft = null;
        t.mTvTitle = null;
        t.mLayoutRight = null;
        t.mTvRight = null;
        t.mTvLabelSourceLocator = null;
        t.mTvSourceLocator = null;
        t.mViewHighlightSourceLocator = null;
        t.mTvLabelTargetLocator = null;
        t.mTvTargetLocator = null;
        t.mViewHighlightTargetLocator = null;
        t.mRvSourceInvList = null;
        t.mRvTargetInvList = null;
        t.mEtLocatorCode = null;

        // Listeners are removed from the held views so they no longer reach the activity after
        // unbinding.
        leftLayoutView.setOnClickListener(null);
        leftLayoutView = null;
        rightLayoutView.setOnClickListener(null);
        rightLayoutView = null;
        sourceTabView.setOnClickListener(null);
        sourceTabView = null;
        targetTabView.setOnClickListener(null);
        targetTabView = null;
        keyboardTouchView.setOnTouchListener(null);
        keyboardTouchView = null;
    }
}
