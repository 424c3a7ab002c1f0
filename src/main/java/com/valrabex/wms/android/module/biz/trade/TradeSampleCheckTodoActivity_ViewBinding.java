/*
 * Connects TradeSampleCheckTodoActivity to its layout. Each annotated field is looked up by id in
 * source and assigned on target. The back area's debounced clicks call back(), and touches on
 * layout_container call hideKeyboard. The two views that carry listeners are kept in this object,
 * so unbind can detach them after clearing the target's fields; unbind works once and throws on
 * any later call.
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

public class TradeSampleCheckTodoActivity_ViewBinding implements Unbinder {
    private TradeSampleCheckTodoActivity target;

    /**
     * Kept so unbind can remove the back click listener.
     */
    private View view2131296744;

    private View view2131296959;

    @SuppressLint("ClickableViewAccessibility")
    public TradeSampleCheckTodoActivity_ViewBinding(final TradeSampleCheckTodoActivity target,
            View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        view2131296744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
        // Fetched as a plain View with no type check, so any view class is accepted at
        // layout_empty.
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        // findRequiredViewAsType checks the class, so a view at et_bill_code that is not an
        // ExecutableEditText throws here.
        target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.et_bill_code, "field 'mEtBillCode'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, R.id.layout_container, "method 'hideKeyboard'");
        view2131296959 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's hideKeyboard always returns false, so the touch is never consumed
                // by this listener.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        TradeSampleCheckTodoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvTradeList = null;
        target.mLayoutEmpty = null;
        target.mTvEmpty = null;
        target.mEtBillCode = null;

        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        // Removing the touch listener stops later touches from reaching an activity whose fields
        // are now null.
        view2131296959.setOnTouchListener(null);
        view2131296959 = null;
    }
}
