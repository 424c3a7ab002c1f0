/*
 * Connects ExceptionPrintTradeActivity's annotated fields to the views in its layout and routes
 * taps on three of them to its methods. The constructor looks up every view by id and, for the
 * clickable ones, also attaches a listener and keeps the view so unbind can detach it later.
 * unbind reverses all of this and may run only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExceptionPrintTradeActivity_ViewBinding implements Unbinder {
    private ExceptionPrintTradeActivity target;

    /**
     * These three fields are kept only so unbind can remove the click listeners installed in the
     * constructor.
     */
    private View leftLayoutView;
    private View continueView;
    private View restartView;

    public ExceptionPrintTradeActivity_ViewBinding(ExceptionPrintTradeActivity target, View source) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        // findRequiredView throws with this description when the id is missing; castView checks
        // the type separately, so the same view can be both stored in the field and given a
        // listener.
        View layoutView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(layoutView, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        this.leftLayoutView = layoutView;
        // DebouncingOnClickListener drops rapid repeat taps; a tap here reaches back and closes
        // the activity.
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mRvExceptionList = Utils.findRequiredViewAsType(source, R.id.rv_exception_list, "field 'mRvExceptionList'", RecyclerView.class);
        // The local layoutView is reused for each clickable view, which is why each one is saved
        // into its own field right after lookup.
        layoutView = Utils.findRequiredView(source, R.id.tv_continue_working, "field 'mTvContinueWorking' and method 'continueWorking'");
        target.mTvContinueWorking = Utils.castView(layoutView, R.id.tv_continue_working, "field 'mTvContinueWorking'", TextView.class);
        this.continueView = layoutView;
        // A tap on continue reaches continueWorking and from there submitContinueWorking.
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.continueWorking();
            }
        });
        layoutView = Utils.findRequiredView(source, R.id.tv_restart_printing, "field 'mTvRestartPrinting' and method 'restartPrinting'");
        target.mTvRestartPrinting = Utils.castView(layoutView, R.id.tv_restart_printing, "field 'mTvRestartPrinting'", TextView.class);
        this.restartView = layoutView;
        // A tap on restart reaches restartPrinting and from there submitRestartPrinting.
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.restartPrinting();
            }
        });
    }

    @Override
    public void unbind() {
        ExceptionPrintTradeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw.
        this.target = null;

        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mLayoutRight = null;
        target.mToolbar = null;
        target.mTvSummary = null;
        target.mRvExceptionList = null;
        target.mTvContinueWorking = null;
        target.mTvRestartPrinting = null;

        // Each listener holds the activity through target, so it is removed before the view
        // reference is dropped.
        leftLayoutView.setOnClickListener(null);
        leftLayoutView = null;
        continueView.setOnClickListener(null);
        continueView = null;
        restartView.setOnClickListener(null);
        restartView = null;
    }
}
