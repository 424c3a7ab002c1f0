/*
 * Connects ModifyPasswordActivity to its layout. It looks up each view by id within the given
 * source view, stores it in the activity's fields, and attaches click listeners: the left layout
 * calls back, the right layout calls submit, and each of the three eye icons calls
 * togglePasswordVisibility with itself as an ImageView. unbind undoes both the field assignments
 * and the listeners, and only one unbind is allowed per binding.
 */
package com.valrabex.wms.android.module.biz.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
     */
    private ModifyPasswordActivity target;

    /**
     * Keeps each clickable view so unbind can remove its listener after the activity's fields are
     * nulled.
     */
    private View leftView;
    private View rightView;
    private View oldToggleView;
    private View newToggleView;
    private View againToggleView;

    /**
     * Each lookup carries a description naming the field or method that needs the view, used when
     * a required id is missing from source.
     */
    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
        View layout_left = Utils.findRequiredView(source, R.id.mLayoutLeft,
                "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layout_left;
        leftView = layout_left;
        // DebouncingOnClickListener ignores rapid repeated clicks, which adds to the loading guard
        // in submit.
        layout_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.mIvLeft, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
        View layout_right = Utils.findRequiredView(source, R.id.mLayoutRight,
                "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = layout_right;
        rightView = layout_right;
        layout_right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.mTvRight, "field 'mTvRight'", TextView.class);
        target.mLayoutOldPassword = Utils.findRequiredView(source, R.id.mLayoutOldPassword,
                "field 'mLayoutOldPassword'");
        target.mEtPasswordOld = Utils.findRequiredViewAsType(source, R.id.mEtPasswordOld,
                "field 'mEtPasswordOld'", ExecutableEditText.class);
        target.mEtPasswordNew = Utils.findRequiredViewAsType(source, R.id.mEtPasswordNew,
                "field 'mEtPasswordNew'", ExecutableEditText.class);
        target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.mEtPasswordAgain,
                "field 'mEtPasswordAgain'", ExecutableEditText.class);

        // The eye icons are not stored in activity fields; they are reached only through these
        // listeners and the fields kept here for unbind.
        View toggle_old = Utils.findRequiredView(source, R.id.mIvOldPassword, "method 'togglePasswordVisibility'");
        oldToggleView = toggle_old;
        toggle_old.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Casts the clicked view to ImageView so togglePasswordVisibility can switch its
                // icon and tag.
                target.togglePasswordVisibility(Utils.castParam(view, "doClick", 0,
                        "togglePasswordVisibility", 0, ImageView.class));
            }
        });
        View toggle_new = Utils.findRequiredView(source, R.id.mIvNewPassword, "method 'togglePasswordVisibility'");
        newToggleView = toggle_new;
        toggle_new.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togglePasswordVisibility(Utils.castParam(view, "doClick", 0,
                        "togglePasswordVisibility", 0, ImageView.class));
            }
        });
        View toggle_again = Utils.findRequiredView(source, R.id.mIvAgainPassword, "method 'togglePasswordVisibility'");
        againToggleView = toggle_again;
        toggle_again.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togglePasswordVisibility(Utils.castParam(view, "doClick", 0,
                        "togglePasswordVisibility", 0, ImageView.class));
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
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
        target.mLayoutOldPassword = null;
        target.mEtPasswordOld = null;
        target.mEtPasswordNew = null;
        target.mEtPasswordAgain = null;

        // Removing the listeners stops any later click from calling into the activity after its
        // view fields have been set to null.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;

        oldToggleView.setOnClickListener(null);
        oldToggleView = null;
        newToggleView.setOnClickListener(null);
        newToggleView = null;
        againToggleView.setOnClickListener(null);
        againToggleView = null;
    }

}
