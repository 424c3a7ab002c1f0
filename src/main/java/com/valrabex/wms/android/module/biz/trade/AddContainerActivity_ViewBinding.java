/*
 * The constructor looks up each required view under source and stores it in the activity's fields,
 * then wires layout_left so that a debounced click calls back(). unbind() nulls target first,
 * clears every field and detaches that click listener. A second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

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
 * Binds AddContainerActivity's view fields and handlers to the views under source; unbind() undoes it. Each
 * view that gets a listener is also kept here so unbind() can detach the listener.
 */
public class AddContainerActivity_ViewBinding implements Unbinder {
  private AddContainerActivity target;

  private View viewLayoutLeft;

  public AddContainerActivity_ViewBinding(final AddContainerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTaskNo = Utils.findRequiredViewAsType(source, R.id.tv_task_no, "field 'mTvTaskNo'", TextView.class);
    target.mEtContainerCode = Utils.findRequiredViewAsType(source, R.id.et_container_code, "field 'mEtContainerCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    AddContainerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the fields means a repeated unbind() hits the check above instead of
    // clearing twice.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvTaskNo = null;
    target.mEtContainerCode = null;

    // Detaching the listener stops the kept view from holding the activity through the callback.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
  }
}
