/*
 * Wires the TradeSampleCheckActivity layout into the activity's fields and hooks three views to
 * activity methods, then undoes all of it in unbind. The constructor finds each view by id in
 * source and stores it on target. The left and right header areas forward debounced clicks to
 * back() and submit(), and the container forwards touches to hideKeyboard. The three views that
 * carry listeners are also kept in this object's own fields, so unbind can detach them after
 * nulling the target's fields. unbind works once; any later call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class TradeSampleCheckActivity_ViewBinding implements Unbinder {
    private TradeSampleCheckActivity target;

    /**
     * Holds the layout_left view so unbind can still remove its click listener after the
     * activity's own field has been nulled.
     */
    private View view2131296744;

    private View view2131296861;

    private View view2131296959;

    @SuppressLint("ClickableViewAccessibility")
    public TradeSampleCheckActivity_ViewBinding(final TradeSampleCheckActivity target,
            View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws if the id is absent from source, and its message names both the
        // field and the method, so a layout without layout_left fails at bind time rather than on
        // the first tap.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        view2131296744 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a
        // burst of taps on the back area calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
        // layout_container has no field on the activity; it is looked up only to attach the touch
        // listener.
        view = Utils.findRequiredView(source, R.id.layout_container, "method 'hideKeyboard'");
        view2131296959 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Whatever hideKeyboard returns tells Android whether the touch was consumed by
                // this listener.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        TradeSampleCheckActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of working
        // on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvTradeNo = null;
        target.mTvNum = null;
        target.mTvDelivery = null;
        target.mTvExpressNo = null;
        target.mTvTradeType = null;
        target.mRvList = null;
        target.mEtScanCode = null;

        // The listeners capture target, so removing them stops later clicks or touches from
        // calling into an activity whose view fields are now null.
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131296959.setOnTouchListener(null);
        view2131296959 = null;
    }
}
