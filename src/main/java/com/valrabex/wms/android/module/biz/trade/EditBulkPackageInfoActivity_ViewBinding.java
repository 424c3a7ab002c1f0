/*
 * Binds EditBulkPackageInfoActivity's views from the given root and wires its handlers: the left
 * layout calls back, the right layout calls submit, and touches on layout_content call
 * hideKeyboard. Each lookup is required and fails with a message naming the field or method if the
 * id is missing or has the wrong type. The three wired views are kept so unbind can detach their
 * listeners; unbind clears every bound field and can run only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class EditBulkPackageInfoActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private EditBulkPackageInfoActivity target;

    /**
     * The wired views are kept only so unbind can remove the listeners set on them.
     */
    private View leftLayoutView;

    private View rightLayoutView;

    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public EditBulkPackageInfoActivity_ViewBinding(EditBulkPackageInfoActivity target, View view) {
        this.target = target;
        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        View view1 = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view1, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        leftLayoutView = view1;
        // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
        // does not run back or submit twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = Utils.castView(view2, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        rightLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvWeightCalculate = Utils.findRequiredViewAsType(view, R.id.tv_weight_calculate, "field 'mTvWeightCalculate'", TextView.class);
        target.mTvVolumeCalculate = Utils.findRequiredViewAsType(view, R.id.tv_volume_calculate, "field 'mTvVolumeCalculate'", TextView.class);
        target.mEtWeight = Utils.findRequiredViewAsType(view, R.id.et_weight, "field 'mEtWeight'", ExecutableEditText.class);
        target.mEtVolume = Utils.findRequiredViewAsType(view, R.id.et_volume, "field 'mEtVolume'", ExecutableEditText.class);
        target.mEtLength = Utils.findRequiredViewAsType(view, R.id.et_length, "field 'mEtLength'", ExecutableEditText.class);
        target.mEtWidth = Utils.findRequiredViewAsType(view, R.id.et_width, "field 'mEtWidth'", ExecutableEditText.class);
        target.mEtHeight = Utils.findRequiredViewAsType(view, R.id.et_height, "field 'mEtHeight'", ExecutableEditText.class);
        View view3 = Utils.findRequiredView(view, R.id.layout_content, "method 'hideKeyboard'");
        hideKeyboardView = view3;
        // hideKeyboard returns false, so the layout still handles the touch as usual.
        view3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditBulkPackageInfoActivity target = this.target;
        // target is cleared before the fields, so any repeat call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mLayoutRight = null;
        target.mToolbar = null;
        target.mTvWeightCalculate = null;
        target.mTvVolumeCalculate = null;
        target.mEtWeight = null;
        target.mEtVolume = null;
        target.mEtLength = null;
        target.mEtWidth = null;
        target.mEtHeight = null;

        // Detaching the listeners stops the views from holding the activity through these
        // anonymous classes.
        leftLayoutView.setOnClickListener(null);
        leftLayoutView = null;
        rightLayoutView.setOnClickListener(null);
        rightLayoutView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
