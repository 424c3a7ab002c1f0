/*
 * Connects the account centre activity to its layout. The constructor looks up each view by id in
 * source, stores it in the activity's fields, and wires nine clickable views to the activity's
 * back, account, password, gesture, setting, tools, about, company-switch and logout methods.
 * unbind reverses this by clearing those fields and detaching every listener. A binding can be
 * unbound only once, because unbind nulls target and throws on a second call. Every lookup is
 * required, so source must already contain all the listed ids.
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

/**
 * 账户中心视图绑定器
 */

public class AccountActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled here; set to null by unbind, which is how a repeated unbind
     * is detected.
     */
    private AccountActivity target;

    /**
     * Each view that gets a click listener is also kept in a field of its own like this one, so
     * unbind can detach the listener after the activity's field has been nulled.
     */
    private View viewLayoutLeft;

    private View viewLayoutAccount;

    private View viewLayoutPassword;

    private View viewLayoutGesture;

    private View viewLayoutSetting;

    private View viewLayoutTools;

    private View viewLayoutAbout;

    private View viewLayoutSwitchCompany;

    private View viewTvLogout;

    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        // Butterknife's required lookups fail with an exception naming the quoted field when the
        // id is missing or the view has the wrong type, rather than leaving the field null.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The same local view is reused for every clickable view: it is assigned to the activity
        // field, kept for unbind, and given a listener.
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // Butterknife's debouncing listener ignores rapid repeat clicks, so a double tap cannot
        // open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvLoginAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'mTvLoginAccount'", TextView.class);
        target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_account, "field 'mLayoutAccount' and method 'gotoBindAccount'");
        target.mLayoutAccount = view;
        viewLayoutAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoBindAccount();
            }
        });
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.mTvAccountHint = Utils.findRequiredViewAsType(source, R.id.tv_account_hint, "field 'mTvAccountHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_password, "field 'mLayoutPassword' and method 'gotoModifyPassword'");
        target.mLayoutPassword = view;
        viewLayoutPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoModifyPassword();
            }
        });
        target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mTvPassword'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_gesture, "field 'mLayoutGesture' and method 'gotoModifyGesture'");
        target.mLayoutGesture = view;
        viewLayoutGesture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoModifyGesture();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_setting, "field 'mLayoutSetting' and method 'gotoSetting'");
        target.mLayoutSetting = view;
        viewLayoutSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_tools, "field 'mLayoutTools' and method 'gotoTools'");
        target.mLayoutTools = view;
        viewLayoutTools = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoTools();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_about, "field 'mLayoutAbout' and method 'gotoAbout'");
        target.mLayoutAbout = view;
        viewLayoutAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoAbout();
            }
        });
        // Choosing a company goes through the activity's chooseCompany, the same way the other
        // rows reach their own methods.
        view = Utils.findRequiredView(source, R.id.layout_switch_company, "field 'mLayoutSwitchCompany' and method 'chooseCompany'");
        target.mLayoutSwitchCompany = view;
        viewLayoutSwitchCompany = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseCompany();
            }
        });
        // The logout view is found as a plain View for the listener, then cast to TextView for the
        // typed field.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'logout'");
        // castView checks the type separately, so a non-TextView at this id fails here with the
        // field description.
        target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        viewTvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
    }

    /**
     * Nulls the activity's view fields so it no longer holds the layout, then removes the click
     * listeners, whose anonymous classes capture the activity.
     */
    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind finds target already null and fails fast instead of clearing fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so any later call hits the check above even if a step below throws.
        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mTvLoginAccount = null;
        target.mTvCompany = null;
        target.mLayoutAccount = null;
        target.mTvAccount = null;
        target.mTvAccountHint = null;
        target.mLayoutPassword = null;
        target.mTvPassword = null;
        target.mLayoutGesture = null;
        target.mLayoutSetting = null;
        target.mLayoutTools = null;
        target.mLayoutAbout = null;
        target.mLayoutSwitchCompany = null;
        target.mTvLogout = null;

        // Listeners are removed through the kept views because the activity fields above are
        // already null at this point.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutAccount.setOnClickListener(null);
        viewLayoutAccount = null;
        viewLayoutPassword.setOnClickListener(null);
        viewLayoutPassword = null;
        viewLayoutGesture.setOnClickListener(null);
        viewLayoutGesture = null;
        viewLayoutSetting.setOnClickListener(null);
        viewLayoutSetting = null;
        viewLayoutTools.setOnClickListener(null);
        viewLayoutTools = null;
        viewLayoutAbout.setOnClickListener(null);
        viewLayoutAbout = null;
        viewLayoutSwitchCompany.setOnClickListener(null);
        viewLayoutSwitchCompany = null;
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
    }

}
