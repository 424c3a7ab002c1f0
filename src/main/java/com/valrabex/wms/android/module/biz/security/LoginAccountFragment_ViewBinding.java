/*
 * Connects LoginAccountFragment to its layout with ButterKnife: the constructor looks up each view
 * by id, stores those the fragment declares as fields, and routes clicks on eight views to the
 * fragment's handlers through debouncing listeners. Each click target is also kept in its own
 * field so that unbind can detach its listener. unbind reverses both steps and may run only once
 * per binding.
 */
package com.valrabex.wms.android.module.biz.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LoginAccountFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private LoginAccountFragment target;

  private View view2131296798;

  private View view2131296973;

  private View view2131296603;

  private View view2131296565;

  private View view2131296334;

  private View view2131296333;

  private View view2131297670;

  private View view2131297666;

  public LoginAccountFragment_ViewBinding(final LoginAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", ExecutableEditText.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    // layout_password is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.layout_password, "field 'mLayoutPassword' and method 'chooseInput'");
    target.mLayoutPassword = view;
    view2131296798 = view;
    // DebouncingOnClickListener drops a tap that arrives before its shared flag is reset on the
    // main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseInput(v);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", ExecutableEditText.class);
    target.mIvPasswordVisibility = Utils.findRequiredViewAsType(source, R.id.iv_password_visibility, "field 'mIvPasswordVisibility'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_verification_code, "field 'mLayoutVerificationCode' and method 'chooseInput'");
    target.mLayoutVerificationCode = view;
    view2131296973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseInput(v);
      }
    });
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", ExecutableEditText.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mTvLockPattern = Utils.findRequiredViewAsType(source, R.id.tv_lock_pattern, "field 'mTvLockPattern'", TextView.class);
    // layout_account is not a field of the fragment; it is looked up only to attach chooseInput.
    view = Utils.findRequiredView(source, R.id.layout_account, "method 'chooseInput'");
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseInput(v);
      }
    });
    // iv_password_visibility and tv_send are looked up again for their click handlers after being
    // bound as fields above.
    view = Utils.findRequiredView(source, R.id.iv_password_visibility, "method 'togglePasswordVisibility'");
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePasswordVisibility();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'send'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    // changeSecurityMode's annotation names no id, so tv_change is the view that reaches it.
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'changeSecurityMode'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSecurityMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view2131297670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock_pattern, "method 'loginByLockPattern'");
    view2131297666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByLockPattern();
      }
    });
  }

  @Override
  public void unbind() {
    LoginAccountFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding these views after unbind.
    target.mIvLogo = null;
    target.mTvMessage = null;
    target.mEtAccount = null;
    target.mTvAccount = null;
    target.mLayoutPassword = null;
    target.mEtPassword = null;
    target.mIvPasswordVisibility = null;
    target.mLayoutVerificationCode = null;
    target.mEtVerificationCode = null;
    target.mTvSend = null;
    target.mTvChange = null;
    target.mTvLogin = null;
    target.mTvLockPattern = null;

    // Detaching the listeners removes the references from the views back to the fragment.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131297670.setOnClickListener(null);
    view2131297670 = null;
    view2131297666.setOnClickListener(null);
    view2131297666 = null;
  }
}
