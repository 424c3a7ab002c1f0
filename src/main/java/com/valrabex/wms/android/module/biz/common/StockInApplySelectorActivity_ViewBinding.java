/*
 * Implements ButterKnife's Unbinder for StockInApplySelectorActivity. The constructor finds the
 * toolbar, the header views and the list by id, assigns them to the activity's fields, and routes
 * clicks on the left header area to back through a debouncing listener. unbind nulls the fields,
 * detaches that listener and throws if called twice.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInApplySelectorActivity_ViewBinding implements Unbinder {
    private StockInApplySelectorActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field is nulled.
     */
    private View leftView;

    public StockInApplySelectorActivity_ViewBinding(StockInApplySelectorActivity target, View source) {
        this.target = target;

        Toolbar viewToolbar
                = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbar = viewToolbar;
        // The description names both the field and the back method, for the error thrown when the
        // view is missing.
        View viewLayoutLeft
                = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = viewLayoutLeft;
        leftView = viewLayoutLeft;
        // Debounced, so a burst of taps does not call back again before the first click is
        // handled.
        viewLayoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        ImageView viewIvLeft
                = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mIvLeft = viewIvLeft;
        TextView viewTvTitle
                = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTitle = viewTvTitle;
        View viewLayoutRight
                = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
        target.mLayoutRight = viewLayoutRight;
        TextView viewTvRight
                = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvRight = viewTvRight;
        RecyclerView viewRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
        target.mRvTradeList = viewRvTradeList;
    }

    @Override
    public void unbind() {
        StockInApplySelectorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a repeat call hits the exception above.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mRvTradeList = null;

        // Removing the listener drops the view's reference to the activity.
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
