/*
 * Connects the views of an activity's layout to the activity's fields and click and touch
 * handlers, then undoes those links on unbind. The constructor looks up each required view in the
 * source layout and stores it in the matching field on the target. For the back button, the mode
 * label and the root layout, it keeps its own reference so that unbind can remove the listener
 * later. unbind may run only once. After it runs, the target's view fields are null.
 */
package com.valrabex.wms.android.module.biz.job;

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

public class InvReviewSingleProduceBatchActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity while the binding is active. unbind sets it to null, and this is how a
     * second unbind call is detected.
     */
    private InvReviewSingleProduceBatchActivity target;
    /**
     * The three views that get listeners are kept here, because unbind has to detach those
     * listeners after the target fields are cleared.
     */
    private View layoutLeftView;
    private View modeView;
    private View rootView;

    @SuppressLint("ClickableViewAccessibility")
    public InvReviewSingleProduceBatchActivity_ViewBinding(final InvReviewSingleProduceBatchActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws if the layout has no view with this id, so a missing id fails
        // here, when binding happens.
        layoutLeftView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        // The debouncing listener ignores fast repeat taps, so back() runs once per burst of taps.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        modeView = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
        // The view already found is cast to TextView instead of being looked up again, so one
        // lookup serves both the field and its listener.
        target.mTvMode = Utils.castView(modeView, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        modeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.changeQueryMode();
            }
        });

        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
        rootView = Utils.findRequiredView(source, R.id.layout_root, "method 'hideKeyboard'");
        // Whatever hideKeyboard returns tells the framework whether the touch was consumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        InvReviewSingleProduceBatchActivity target = this.target;
        // A second unbind call fails loudly instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutGoodsCard = null;
        target.mTvMode = null;
        target.mEtKeywords = null;

        // Removing the listeners means these views no longer reference the activity through the
        // anonymous handlers.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        modeView.setOnClickListener(null);
        modeView = null;
        rootView.setOnTouchListener(null);
        rootView = null;
    }
}
