/*
 * Binds the views of a MoveTaskSkuOffActivity layout to the activity's fields and wires three
 * listeners. Debounced taps on the left and right layouts call back() and submit(), and touches on
 * the hide_keyboard view go to hideKeyboard, whose return value decides whether the touch is
 * consumed. The constructor does every lookup against the given source view and throws if a
 * required id is missing or has the wrong type. unbind() nulls the activity's fields, detaches the
 * three listeners and may run only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * MoveTaskSkuOffActivity 视图绑定
 */
public class MoveTaskSkuOffActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and a null value marks the binding as already released.
     */
    private MoveTaskSkuOffActivity target;

    /**
     * The views carrying listeners are kept here, apart from the target's fields, so unbind can
     * detach their listeners after those fields are nulled.
     */
    private View leftView;
    private View rightView;
    private View hideKeyboardView;

    /**
     * Needed because the touch listener on hide_keyboard never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public MoveTaskSkuOffActivity_ViewBinding(final MoveTaskSkuOffActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        leftView = target.mLayoutLeft;
        // Butter Knife's debouncing listener drops rapid repeat taps, so a quick double tap does
        // not run back() twice.
        target.mLayoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        rightView = target.mLayoutRight;
        // Debounced the same way, so a double tap does not submit twice.
        target.mLayoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
        target.mTvNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_num_split, "field 'mTvNumSplit'", TextView.class);
        target.mTvMoveNum = Utils.findRequiredViewAsType(source, R.id.tv_move_num, "field 'mTvMoveNum'", TextView.class);
        target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
        target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_label_num_split, "field 'mTvLabelNumSplit'", TextView.class);
        target.mTvLabelMoveNum = Utils.findRequiredViewAsType(source, R.id.tv_label_move_num, "field 'mTvLabelMoveNum'", TextView.class);
        target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area, "field 'mTvSourceArea'", TextView.class);
        target.mTvLabelTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_label_target_area, "field 'mTvLabelTargetArea'", TextView.class);
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        // The layout id here is et_locator while the field is mEtLocatorCode, so the layout must
        // keep that id or this lookup throws.
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator, "field 'mEtLocatorCode'", ExecutableEditText.class);
        hideKeyboardView = Utils.findRequiredView(source, R.id.hide_keyboard, "method 'hideKeyboard'");
        // Returning false from hideKeyboard lets the touch pass on to the view's normal handling.
        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared at once while its fields are still nulled
        // below.
        MoveTaskSkuOffActivity target = this.target;
        // A second call to unbind ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSn = null;
        target.mTvTotalNum = null;
        target.mIvLevel = null;
        target.mTvNumSplit = null;
        target.mTvMoveNum = null;
        target.mTvLabelTotalNum = null;
        target.mTvLabelNumSplit = null;
        target.mTvLabelMoveNum = null;
        target.mTvSourceArea = null;
        target.mTvLabelTargetArea = null;
        target.mTvTargetArea = null;
        target.mRvDetailList = null;
        target.mEtLocatorCode = null;

        // Removing the listeners drops the anonymous listeners from the views, since each of them
        // holds a reference to the activity.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
