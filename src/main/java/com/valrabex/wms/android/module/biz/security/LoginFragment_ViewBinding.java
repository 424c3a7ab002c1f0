/*
 * Wires LoginFragment to its inflated layout: the constructor finds each required view by id,
 * stores it in the fragment's fields and sets click listeners that forward to the fragment's
 * handler methods. Every view that gets a listener is also kept in this object's own fields so
 * unbind can detach it. unbind clears the fragment's view fields and all listeners and may run
 * only once; a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * The switch and row views have no field in the fragment, so these references are the only way
     * unbind can reach their listeners.
     */
    private View passwordVisibilityView;
    private View loginView;
    private View lockPatternView;
    private View switchLoginView;
    private View companyInputView;
    private View userInputView;
    private View passwordInputView;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;
        
        // Each lookup fails when the id is absent or the view there is of another type, so the
        // layout has to contain every one of these ids.
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.fragment_login_iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.fragment_login_tv_message, "field 'mTvMessage'", TextView.class);
        target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.fragment_login_et_company, "field 'mEtCompany'", ExecutableEditText.class);
        target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.fragment_login_tv_company, "field 'mTvCompany'", TextView.class);
        target.mEtUser = Utils.findRequiredViewAsType(source, R.id.fragment_login_et_user, "field 'mEtUser'", ExecutableEditText.class);
        target.mTvUser = Utils.findRequiredViewAsType(source, R.id.fragment_login_tv_user, "field 'mTvUser'", TextView.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.fragment_login_et_password, "field 'mEtPassword'", ExecutableEditText.class);
        View iv_password_visibility;
        // One lookup serves both the field and the click handler; the description names both, so a
        // failure message shows what needed the view.
        target.mIvPasswordVisibility = Utils.castView(iv_password_visibility = Utils.findRequiredView(source,
                R.id.fragment_login_iv_password_visibility, "field 'mIvPasswordVisibility' and method 'togglePasswordVisibility'"),
                R.id.fragment_login_iv_password_visibility, "field 'mIvPasswordVisibility'", ImageView.class);
        passwordVisibilityView = iv_password_visibility;
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // fast double tap reaches togglePasswordVisibility once.
        iv_password_visibility.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.togglePasswordVisibility();
            }
        });
        View tv_login;
        target.mTvLogin = Utils.castView(tv_login = Utils.findRequiredView(source,
                R.id.fragment_login_tv_login, "field 'mTvLogin' and method 'login'"),
                R.id.fragment_login_tv_login, "field 'mTvLogin'", TextView.class);
        loginView = tv_login;
        tv_login.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The button calls the same login() as the Done and Enter keys, so validation and
                // the pending-request check apply to every way of submitting.
                target.login();
            }
        });
        View tv_lock_pattern;
        target.mTvLockPattern = Utils.castView(tv_lock_pattern = Utils.findRequiredView(source,
                R.id.fragment_login_tv_lock_pattern, "field 'mTvLockPattern' and method 'lockPattern'"),
                R.id.fragment_login_tv_lock_pattern, "field 'mTvLockPattern'", TextView.class);
        lockPatternView = tv_lock_pattern;
        tv_lock_pattern.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lockPattern();
            }
        });
        (switchLoginView = Utils.findRequiredView(source, R.id.fragment_login_tv_switch, "method 'switchLogin'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.switchLogin();
            }
        });
        (companyInputView = Utils.findRequiredView(source, R.id.fragment_login_layout_company, "method 'chooseInput'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked row is passed on so chooseInput can pick the input by the row's id.
                target.chooseInput(view);
            }
        });
        (userInputView = Utils.findRequiredView(source, R.id.fragment_login_layout_user, "method 'chooseInput'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseInput(view);
            }
        });
        (passwordInputView = Utils.findRequiredView(source, R.id.fragment_login_layout_password, "method 'chooseInput'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseInput(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind fails at the null check above instead of
        // touching released views.
        this.target = null;
        
        target.mIvLogo = null;
        target.mTvMessage = null;
        target.mEtCompany = null;
        target.mTvCompany = null;
        target.mEtUser = null;
        target.mTvUser = null;
        target.mEtPassword = null;
        target.mIvPasswordVisibility = null;
        target.mTvLogin = null;
        target.mTvLockPattern = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the fragment.
        passwordVisibilityView.setOnClickListener(null);
        passwordVisibilityView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        lockPatternView.setOnClickListener(null);
        lockPatternView = null;
        switchLoginView.setOnClickListener(null);
        switchLoginView = null;
        companyInputView.setOnClickListener(null);
        companyInputView = null;
        userInputView.setOnClickListener(null);
        userInputView = null;
        passwordInputView.setOnClickListener(null);
        passwordInputView = null;
    }
}
