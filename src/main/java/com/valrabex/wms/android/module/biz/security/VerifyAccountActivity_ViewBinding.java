/*
 * Binds the views of a VerifyAccountActivity layout to the activity's fields and sends clicks on
 * four of those views to the activity's back, changeAccount, send and submit methods. The
 * constructor looks up every view in the given source hierarchy, assigns it to the matching target
 * field and, for clickable views, also keeps the view in a field of this class. unbind() undoes
 * this by nulling the target's fields, then detaching the listeners through those kept references.
 * The constructor must run before unbind(), and unbind() works once: a second call throws.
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

public class VerifyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), so a null value marks this binding as already
   * cleared.
   */
  private VerifyAccountActivity target;

  /**
   * These four views are kept here as well as on the target, because unbind() nulls the target's
   * fields before it detaches listeners and needs its own references to do so.
   */
  private View viewLayoutLeft;

  private View viewLayoutAccountList;

  private View viewSend;

  private View viewSubmit;

  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if source has no view with this id, or the view has the wrong type, it
    // throws, and the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click from
    // such a listener is still pending, so a quick double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_account_list, "field 'mLayoutAccountList' and method 'changeAccount'");
    target.mLayoutAccountList = view;
    viewLayoutAccountList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeAccount();
      }
    });
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'send'");
    // The view is found once and then cast, so the same object is both the target's TextView field
    // and the view that carries the send listener.
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'submit'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyAccountActivity target = this.target;
    // Guards against a second unbind(), where the saved views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to the views, so the activity does not hold on to its view
    // hierarchy after unbinding.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutAccountList = null;
    target.mTvAccount = null;
    target.mTvChange = null;
    target.mEtVerificationCode = null;
    target.mTvSend = null;
    target.mTvSubmit = null;

    // The listener of each view is cleared before its reference is dropped, so a stale click
    // cannot reach the unbound activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutAccountList.setOnClickListener(null);
    viewLayoutAccountList = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
