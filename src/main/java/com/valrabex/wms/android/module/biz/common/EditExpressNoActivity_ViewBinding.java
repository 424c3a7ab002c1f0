/*
 * Connects EditExpressNoActivity's annotated fields to views in a source view and sends taps on
 * the left and right layouts to the activity's back and submit methods. The constructor assigns
 * every field in one pass and keeps the two clickable views in its own fields. unbind reverses
 * this by clearing the target's fields, removing both click listeners and dropping those
 * references. A second unbind call throws, since the first one nulls target.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class EditExpressNoActivity_ViewBinding implements Unbinder {
  private EditExpressNoActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  public EditExpressNoActivity_ViewBinding(EditExpressNoActivity target, View source) {
    this.target = target;

    // One local is reused for each view that both fills a field and gets a click listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // Debounced so a quick double tap on back does not call back() again before the first click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // Lookups without a listener assign the typed view straight into the target; a missing id or a
    // view of another type makes the lookup throw.
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mTvCurrentLength = Utils.findRequiredViewAsType(source, R.id.tv_current_length, "field 'mTvCurrentLength'", TextView.class);
    target.mTvMaxLength = Utils.findRequiredViewAsType(source, R.id.tv_max_length, "field 'mTvMaxLength'", TextView.class);
  }

  @Override
  public void unbind() {
    EditExpressNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mEtRemark = null;
    target.mTvCurrentLength = null;
    target.mTvMaxLength = null;

    // The listeners are detached through the saved references because the target's matching fields
    // are already null at this point.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
  }
}
