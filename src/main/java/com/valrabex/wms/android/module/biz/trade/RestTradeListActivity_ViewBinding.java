/*
 * Connects RestTradeListActivity to its layout. The constructor finds nine views by ID and stores
 * them in the activity's fields, wiring only the back area to the activity's back method with a
 * debounced click listener. unbind clears those fields and that listener and may run just once; a
 * second call throws because target is already null.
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

public class RestTradeListActivity_ViewBinding implements Unbinder {
    private RestTradeListActivity target;

    /**
     * Kept so that unbind can remove the back listener, the only listener this binding sets.
     */
    private View viewLeftLayout;

    public RestTradeListActivity_ViewBinding(final RestTradeListActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.main_left_layout, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLeftLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.main_iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.main_tv_title, "field 'mTvTitle'", TextView.class);
        // The right layout is bound without a listener; the activity hides it in initData.
        target.mLayoutRight = Utils.findRequiredView(source, R.id.main_right_layout, "field 'mLayoutRight'");
        target.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.trade_tv_wave_no, "field 'mTvWaveNo'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.trade_tv_total_num, "field 'mTvTotalNum'", TextView.class);
        target.mTvExaminedNum = Utils.findRequiredViewAsType(source, R.id.trade_tv_examined_num, "field 'mTvExaminedNum'", TextView.class);
        target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.trade_rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RestTradeListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvWaveNo = null;
        target.mTvTotalNum = null;
        target.mTvExaminedNum = null;
        target.mRvTradeList = null;

        // Removing the listener drops the anonymous class that captures the activity, so the view
        // no longer keeps it reachable.
        viewLeftLayout.setOnClickListener(null);
        viewLeftLayout = null;
    }
}
