/*
 * Binds EditableSubmitDialog's number view, buttons and tip, and routes touches on layout_content
 * to hideKeyboard. Each lookup is required and fails with a message naming the missing field or
 * method. unbind clears the fields and removes the touch listener; a second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.CustomEditableNumView;

public class EditableSubmitDialog_ViewBinding implements Unbinder {

    private EditableSubmitDialog target;

    /**
     * Kept so unbind can remove its touch listener.
     */
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public EditableSubmitDialog_ViewBinding(EditableSubmitDialog target, View view) {
        this.target = target;
        target.mViewEditNum = Utils.findRequiredViewAsType(view, R.id.view_edit_num, "field 'mViewEditNum'", CustomEditableNumView.class);
        target.mTvNegative = Utils.findRequiredViewAsType(view, R.id.tv_negative, "field 'mTvNegative'", TextView.class);
        target.mTvPositive = Utils.findRequiredViewAsType(view, R.id.tv_positive, "field 'mTvPositive'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        View view1 = Utils.findRequiredView(view, R.id.layout_content, "method 'hideKeyboard'");
        hideKeyboardView = view1;
        view1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // hideKeyboard returns false, so the touch is not consumed.
                return target.hideKeyboard();
            }
        });
    }

    @Override
    public void unbind() {
        EditableSubmitDialog target = this.target;
        // target is cleared before the fields, so any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewEditNum = null;
        target.mTvNegative = null;
        target.mTvPositive = null;
        target.mTvTip = null;

        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
