/*
 * Binds SimpleTradeListActivity's six view fields by id from the given root, and routes clicks on
 * the layout_left area to back(). The left area is fetched once, cast to LinearLayout for the
 * field and kept as clickView, so unbind() can detach its listener after nulling every field. A
 * missing id or a wrong view type fails at bind time, and a second unbind throws.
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

public class SimpleTradeListActivity_ViewBinding implements Unbinder {

    private SimpleTradeListActivity target;

    private View clickView;

    public SimpleTradeListActivity_ViewBinding(final SimpleTradeListActivity target, View view) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        View clickView = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        // castView fails, naming the field, if the view at layout_left is not a LinearLayout.
        target.mLayoutLeft = Utils.castView(clickView, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        this.clickView = clickView;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SimpleTradeListActivity target = this.target;
        // Guards against unbinding twice; target is cleared right after this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mToolbar = null;
        target.mRvList = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
