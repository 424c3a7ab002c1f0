/*
 * Connects the toolbar, the back area, the title, the goods card and the scan field of
 * PickSingleProduceBatchActivity to their views. It also connects the back area to back and a
 * touch layer to hideKeyboard. Each view is looked up as required, so a missing id or a wrong type
 * makes the lookup fail. unbind nulls the activity's fields and removes both listeners, and a
 * second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickSingleProduceBatchActivity_ViewBinding implements Unbinder {
    private PickSingleProduceBatchActivity target;

    /**
     * Only the two views that carry listeners are kept, so unbind can detach them.
     */
    private View layoutLeftView;
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public PickSingleProduceBatchActivity_ViewBinding(PickSingleProduceBatchActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // The same view is stored on the activity and wired to back, with debouncing against rapid
        // repeat taps.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);

        // layout_touch has no activity field; only its touch listener is set.
        view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
        hideKeyboardView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns hideKeyboard's result unchanged, so the activity decides whether the
                // touch is consumed.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        PickSingleProduceBatchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before anything else, so a repeated unbind fails the check above.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutGoodsCard = null;
        target.mEtScanCode = null;

        // The anonymous listeners hold the activity, so removing them lets the activity be
        // collected even if the views live on.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
