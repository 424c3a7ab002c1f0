/*
 * Connects the activity's view fields to views in the layout and attaches three listeners: the
 * back area and the locate button call back() and locate() through debounced clicks, and touches
 * on the root layout call hideKeyboard. Each view with a listener is also kept in a field, so
 * unbind can detach the listener and clear every field once the screen is done.
 */
package com.valrabex.wms.android.module.biz.job;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binding is done in the constructor; unbind undoes it once.
 */
public class InvTransferOnCheckLocatorActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private InvTransferOnCheckLocatorActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View layoutLeftView;

    private View locateView;

    private View hideKeyboardView;

    /**
     * The lint suppression covers the root touch listener, which has no matching performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public InvTransferOnCheckLocatorActivity_ViewBinding(
        InvTransferOnCheckLocatorActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws with the given description when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // DebouncingOnClickListener drops clicks that come in too quickly after one another, so
        // back() is not run twice from one tap.
        view.setOnClickListener(
            new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.back();
                }
            });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        target.mTvNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_num_split, "field 'mTvNumSplit'", TextView.class);
        target.mTvOffNum = Utils.findRequiredViewAsType(source, R.id.tv_off_num, "field 'mTvOffNum'", TextView.class);
        target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
        target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_label_num_split, "field 'mTvLabelNumSplit'", TextView.class);
        target.mTvLabelOffNum = Utils.findRequiredViewAsType(source, R.id.tv_label_off_num, "field 'mTvLabelOffNum'", TextView.class);
        target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, R.id.layout_source_area, "field 'mLayoutSourceArea'", LinearLayout.class);
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
        target.mLayoutTargetArea = Utils.findRequiredViewAsType(source, R.id.layout_target_area, "field 'mLayoutTargetArea'", LinearLayout.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
        // The same view is found once and then cast to ImageView for the field, and also kept for
        // its click listener.
        target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
        locateView = view;
        view.setOnClickListener(
            new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.locate();
                }
            });
        // The root layout is bound only for its touch listener, so there is no activity field for
        // it.
        view = Utils.findRequiredView(source, R.id.layout_root, "method 'hideKeyboard'");
        hideKeyboardView = view;
        view.setOnTouchListener(
            new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The activity returns false, so the touch is not consumed and children still
                    // receive it.
                    return target.hideKeyboard(v);
                }
            });
    }

    @Override
    public void unbind() {
        InvTransferOnCheckLocatorActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mTvSn = null;
        target.mIvLevel = null;
        target.mTvTotalNum = null;
        target.mTvNumSplit = null;
        target.mTvOffNum = null;
        target.mTvLabelTotalNum = null;
        target.mTvLabelNumSplit = null;
        target.mTvLabelOffNum = null;
        target.mLayoutSourceArea = null;
        target.mTvTargetArea = null;
        target.mLayoutTargetArea = null;
        target.mRvDetailList = null;
        target.mEtLocatorCode = null;
        target.mIvLocate = null;
        // Listeners are removed so the views no longer hold references to the activity after
        // unbinding.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        locateView.setOnClickListener(null);
        locateView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
