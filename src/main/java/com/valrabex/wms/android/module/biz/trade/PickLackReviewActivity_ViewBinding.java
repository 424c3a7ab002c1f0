/*
 * Connects the activity's toolbar, title, right button and goods card fields to their views, and
 * wires the left and right layouts to back() and submit(). The constructor fills the target's
 * fields and keeps both clickable views. unbind() nulls the target's fields and removes the two
 * listeners, so it can be called once per binding.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PickLackReviewActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind(), which marks this binding as already cleared.
     */
    private PickLackReviewActivity target;
    /**
     * Both clickable views are kept so unbind() can detach their listeners.
     */
    private View leftView;
    private View rightView;

    public PickLackReviewActivity_ViewBinding(PickLackReviewActivity target, View view) {
        this.target = target;
        // ButterKnife's findRequiredView calls fail with the given description when the id is
        // missing from the layout.
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View leftView = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = leftView;
        this.leftView = leftView;
        // The debouncing listener drops taps that come before the previous click has been
        // released, so a quick double tap calls back() once.
        leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View rightView = Utils.findRequiredView(view, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = rightView;
        this.rightView = rightView;
        // Taps on the right layout run submit(), which the activity also triggers from the
        // secondary key by performClick.
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(view, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        PickLackReviewActivity target = this.target;
        if (target == null) {
            // A second unbind() call throws because the target was cleared by the first.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mToolbar = null;
            target.mLayoutLeft = null;
            target.mIvLeft = null;
            target.mTvTitle = null;
            target.mLayoutRight = null;
            target.mTvRight = null;
            target.mLayoutGoodsCard = null;
            // Removing the listeners stops the views from keeping a reference to the activity
            // through the anonymous listeners.
            this.leftView.setOnClickListener(null);
            this.leftView = null;
            this.rightView.setOnClickListener(null);
            this.rightView = null;
        }
    }
}
