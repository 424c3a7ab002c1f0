/*
 * Wires SimpleProduceBatchSelectActivity's view fields to views found by id in the given root, and
 * routes clicks on the layout_left area to back(). Every lookup is required, so a layout missing
 * one of these ids fails at bind time with the quoted field description in the message. unbind()
 * reverses the work by nulling the fields and detaching the click listener, and it may run only
 * once.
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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class SimpleProduceBatchSelectActivity_ViewBinding implements Unbinder {

    private SimpleProduceBatchSelectActivity target;

    /**
     * Kept so that unbind can remove the listener set on the left area.
     */
    private View clickView;

    public SimpleProduceBatchSelectActivity_ViewBinding(final SimpleProduceBatchSelectActivity target, View view) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The same view serves as the mLayoutLeft field and as the click source for back().
        View clickView = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = clickView;
        this.clickView = clickView;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvProduceBatchList = Utils.findRequiredViewAsType(view, R.id.rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(view, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        SimpleProduceBatchSelectActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because target was already set to null by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvProduceBatchList = null;
        target.mLayoutGoodsCard = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
