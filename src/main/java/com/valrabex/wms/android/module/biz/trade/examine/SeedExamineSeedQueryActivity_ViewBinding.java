/*
 * Binds the activity's views with ButterKnife. The constructor looks up each required view in
 * source, assigns it to the activity's field and attaches two listeners: a debounced click on the
 * left layout that calls back, and a touch on the root that calls hideKeyboard. unbind reverses
 * this.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class SeedExamineSeedQueryActivity_ViewBinding implements Unbinder {

    /**
     * Nulled in unbind; a null value marks the bindings as released.
     */
    private SeedExamineSeedQueryActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View layoutLeftView;

    /**
     * The root view has no activity field and is kept only to detach its touch listener.
     */
    private View rootView;

    /**
     * Attaching a touch listener to the root triggers a lint accessibility check, which this
     * annotation suppresses.
     */
    @SuppressLint("ClickableViewAccessibility")
    public SeedExamineSeedQueryActivity_ViewBinding(SeedExamineSeedQueryActivity target, View source) {
        this.target = target;
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        // The description names both the field and the method, so an error for a missing view
        // mentions both users.
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        layoutLeftView = view;
        // The debouncing listener filters rapid repeated clicks before calling back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        target.mLayoutGoodsCardNew = Utils.findRequiredViewAsType(source, R.id.layout_goods_card_new, "field 'mLayoutGoodsCardNew'", GoodsCardView.class);
        target.mRvSeedList = Utils.findRequiredViewAsType(source, R.id.rv_seed_list, "field 'mRvSeedList'", RecyclerView.class);
        target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", LinearLayout.class);
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_root, "method 'hideKeyboard'");
        rootView = view2;
        view2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes on the activity's result, which is false, so the touch is not consumed.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        SeedExamineSeedQueryActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvLeft = null;
            target.mTvLeft = null;
            target.mLayoutLeft = null;
            target.mTvTitle = null;
            target.mIvRight = null;
            target.mTvRight = null;
            target.mLayoutRight = null;
            target.mToolbar = null;
            target.mTvEmpty = null;
            target.mLayoutEmpty = null;
            target.mLayoutGoodsCardNew = null;
            target.mRvSeedList = null;
            target.mLayoutResult = null;
            target.mEtScanCode = null;
            // Listeners are detached so the views no longer hold the activity.
            layoutLeftView.setOnClickListener(null);
            layoutLeftView = null;
            rootView.setOnTouchListener(null);
            rootView = null;
        }
    }
}
