/*
 * Connects the bind-account screen to its layout: the constructor finds the toolbar, title, back
 * area, both input fields and the two buttons by id, assigns them to the activity's fields, and
 * wires back, send and submit to the activity's methods through debouncing click listeners. unbind
 * clears those fields and removes the three listeners. It can run only once, because target is
 * nulled and a second call throws. Every lookup is required, so source must contain every id used.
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
 * 设置登录账号视图绑定器
 */

public class BindAccountActivity_ViewBinding implements Unbinder {

    private BindAccountActivity target;

    /**
     * Kept so unbind can detach the back listener after the activity field is cleared.
     */
    private View viewLayoutLeft;

    private View viewTvSend;

    private View viewTvSubmit;

    public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.viewLayoutLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Both fields are the custom ExecutableEditText type; a plain EditText at these ids fails
        // the typed lookup.
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", ExecutableEditText.class);
        target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", ExecutableEditText.class);
        // Found as a View for the listener and cast separately for the typed field.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'send'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        this.viewTvSend = view;
        // Debouncing drops rapid repeat taps, so one quick double tap cannot start send twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.send();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'submit'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        this.viewTvSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        BindAccountActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mEtAccount = null;
        target.mEtVerificationCode = null;
        target.mTvSend = null;
        target.mTvSubmit = null;

        // Listeners are removed through the kept views because the activity's fields are already
        // null here.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
    }

}
