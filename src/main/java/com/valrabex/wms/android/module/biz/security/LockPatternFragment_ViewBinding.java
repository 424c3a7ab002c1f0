/*
 * Connects LockPatternFragment's six view fields to the layout by id through ButterKnife's Utils.
 * It also wires the login and reset text views to loginByPassword and resetLockPattern through
 * debouncing click listeners. Each lookup fails when the view is missing or has another type.
 * unbind works once: it nulls the fields, detaches both listeners and drops the stored views, and
 * a second call throws.
 */
package com.valrabex.wms.android.module.biz.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.security.LockPatternView;
import com.valrabex.wms.android.R;

public class LockPatternFragment_ViewBinding implements Unbinder {
    private LockPatternFragment target;

    /**
     * Kept only so that unbind can remove the click listeners set on these views.
     */
    private View loginView;
    private View resetView;

    public LockPatternFragment_ViewBinding(final LockPatternFragment target, View source) {
        this.target = target;

        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);

        View loginView = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'loginByPassword'");
        target.mTvLogin = Utils.castView(loginView, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        this.loginView = loginView;
        // The debouncing listener filters rapid repeated clicks before calling the fragment.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginByPassword();
            }
        });

        View resetView = Utils.findRequiredView(source, R.id.tv_reset_lock_pattern, "field 'mTvResetLockPattern' and method 'resetLockPattern'");
        target.mTvResetLockPattern = Utils.castView(resetView, R.id.tv_reset_lock_pattern, "field 'mTvResetLockPattern'", TextView.class);
        this.resetView = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetLockPattern();
            }
        });
    }

    @Override
    public void unbind() {
        LockPatternFragment target = this.target;

        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a repeated unbind hit the check above.
        this.target = null;

        target.mIvLogo = null;
        target.mTvMessage = null;
        target.mTvAccount = null;
        target.mLockPatternView = null;
        target.mTvLogin = null;
        target.mTvResetLockPattern = null;

        // Listeners are removed so that the views no longer call into the fragment after
        // unbinding.
        loginView.setOnClickListener(null);
        this.loginView = null;

        resetView.setOnClickListener(null);
        this.resetView = null;
    }
}
