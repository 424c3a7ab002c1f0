/*
 * Binds StockInSingleSkuActivity's fields to views in the given layout, failing through
 * findRequiredView if any of them is absent. It wires the left title button's click to back(),
 * using a debouncing listener, and the root layout's touch to hideKeyboard. unbind clears every
 * field and both listeners, and throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInSingleSkuActivity_ViewBinding implements Unbinder {
    private StockInSingleSkuActivity target;

    /**
     * These two views are kept only so that unbind can detach their listeners.
     */
    private View view2131296744;

    private View view2131296959;

    @SuppressLint("ClickableViewAccessibility")
    public StockInSingleSkuActivity_ViewBinding(StockInSingleSkuActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        view2131296744 = view;
        // A debouncing listener drops rapid repeat clicks, so back() is not run twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", android.widget.ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", android.widget.TextView.class);
        target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
        target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'mEtBarCode'", com.valrabex.wms.android.widget.ExecutableEditText.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", com.valrabex.android.widget.goodscard.GoodsCardView.class);
        view = Utils.findRequiredView(source, R.id.layout_root, "method 'hideKeyboard'");
        view2131296959 = view;
        // The touch result from hideKeyboard is returned unchanged, so its false lets the touch
        // continue to other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.hideKeyboard(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StockInSingleSkuActivity target = this.target;
        // A second unbind fails here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mEtBarCode = null;
        target.mLayoutGoodsCard = null;

        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296959.setOnTouchListener(null);
        view2131296959 = null;
    }
}
