/*
 * Connects the scan activity's toolbar parts, locator and inventory text views, pick-detail list
 * and scan field to its fields. A click on the left toolbar area calls back(), and touches on the
 * touch layout call hideKeyboard. The two views that carry listeners are kept so that unbind can
 * detach the listeners after it clears every field. Unbind may run only once.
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

public class ProcessPickScanActivity_ViewBinding implements Unbinder {

    private ProcessPickScanActivity target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View layoutLeftView;

    /**
     * Kept only so that unbind can remove the touch listener.
     */
    private View layoutTouchView;

    /**
     * Suppresses the lint check for a touch listener that never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ProcessPickScanActivity_ViewBinding(final ProcessPickScanActivity target,
                                               View source) {
        this.target = target;
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        // The view is fetched untyped first so it can keep the listener, then cast to LinearLayout
        // for the field.
        View layoutLeftView1 = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(layoutLeftView1, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        this.layoutLeftView = layoutLeftView1;
        // The debouncing listener ignores repeat clicks until it resets, so a quick double tap
        // does not call back() twice.
        layoutLeftView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mRvPickDetailList = Utils.findRequiredViewAsType(source, R.id.rv_pick_detail_list, "field 'mRvPickDetailList'", RecyclerView.class);
        View layoutTouchView1 = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
        target.mLayoutTouch = layoutTouchView1;
        this.layoutTouchView = layoutTouchView1;
        layoutTouchView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result of hideKeyboard becomes the touch result, and a true value consumes
                // the event so views behind the layout do not receive it.
                return target.hideKeyboard(v);
            }
        });
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
        target.mTvInvProp = Utils.findRequiredViewAsType(source, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
    }

    @Override
    public void unbind() {
        ProcessPickScanActivity target = this.target;
        // Only the first unbind succeeds, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mLayoutRight = null;
        target.mToolbar = null;
        target.mTvLocator = null;
        target.mRvPickDetailList = null;
        target.mLayoutTouch = null;
        target.mEtScanCode = null;
        target.mTvInvProp = null;

        // Both listener views are non-null here because the constructor always sets them.
        // Detaching the listeners stops them from calling back into the activity that was
        // released.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
        this.layoutTouchView.setOnTouchListener(null);
        this.layoutTouchView = null;
    }
}
