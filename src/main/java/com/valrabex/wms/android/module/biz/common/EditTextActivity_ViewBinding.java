/*
 * Connects the views of an EditTextActivity layout to the activity's fields and attaches its click
 * handling, then undoes both in unbind(). The constructor finds each view by id under the source
 * view and fails if one is missing. Clicks on the left layout go to back(), and clicks on the
 * right layout go to submit(). Both clickable views are kept in fields so unbind() can later
 * remove their listeners. unbind() may run only once; a second call finds target null and throws.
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

public class EditTextActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value marks the binding as already cleared.
   */
  private EditTextActivity target;

  /**
   * Left layout view, kept so that unbind() can remove its click listener.
   */
  private View view2131296744;

  /**
   * Right layout view, kept for the same reason.
   */
  private View view2131296861;

  public EditTextActivity_ViewBinding(final EditTextActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    view2131296744 = view;
    // The listener is debounced, so rapid repeated taps do not each trigger back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    view2131296861 = view;
    // Debounced in the same way, so one quick double tap does not call submit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mEtText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mEtText'", EditText.class);
    target.mLayoutLimit = Utils.findRequiredView(source, R.id.layout_limit, "field 'mLayoutLimit'");
    target.mTvCurrentLength = Utils.findRequiredViewAsType(source, R.id.tv_current_length, "field 'mTvCurrentLength'", TextView.class);
    target.mTvMaxLength = Utils.findRequiredViewAsType(source, R.id.tv_max_length, "field 'mTvMaxLength'", TextView.class);
  }

  @Override
  public void unbind() {
    EditTextActivity target = this.target;
    // Stops a second unbind() from running against an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mEtText = null;
    target.mLayoutLimit = null;
    target.mTvCurrentLength = null;
    target.mTvMaxLength = null;

    // Removing the listeners drops the reference to the activity that each anonymous listener
    // holds.
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
