/*
 * Finds each required view of the activity layout and assigns it to the matching activity field.
 * It routes clicks on the left layout to back() through a debouncing listener. unbind nulls every
 * field, detaches that listener and clears its own target. A second unbind throws
 * IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class TradeDetailLocActivity_ViewBinding implements Unbinder {
    private TradeDetailLocActivity target;

    private View viewLayoutLeft;

    public TradeDetailLocActivity_ViewBinding(final TradeDetailLocActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The left layout is also kept in a local field so unbind can still reach it after the
        // activity's field is cleared.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing listener keeps a rapid double tap from calling back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutTrade = Utils.findRequiredView(source, R.id.layout_trade, "field 'mLayoutTrade'");
        target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TradeDetailLocActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutTrade = null;
        target.mTvSn = null;
        target.mTvStatus = null;
        target.mRvDetailList = null;

        // The listener is removed through the saved view, because mLayoutLeft on the activity has
        // already been nulled above.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
    }
}
